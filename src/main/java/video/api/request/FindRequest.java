/*
 * Requests the find-page list and the hot search words through TtkkApi and hands each response to
 * one FindCallback. Both requests apply SchedulerProvider.applySchedulers() and subscribe with a
 * success action and an error action. On success the entity is forwarded unchanged. On error the
 * same callback method gets a ResponseEntity built with false and a fixed network-error message.
 * Responses that arrive while no listener is set are dropped.
 */
package video.api.request;

import com.alnolia.ttkk.utils.networkutils.ResponseEntity;

import api.TtkkApi;
import rx.functions.Action1;
import scheduler.SchedulerProvider;

/**
 * Description : Find页面Model接口
 *      Find页面：
 *      加载Find页数据
 *      加载热搜词
 */
public class FindRequest implements FindApi {
    /**
     * Set through setListener and read only when a response arrives, so clearing it stops delivery
     * of pending results too.
     */
    private FindCallback listener;

    public void setListener(FindCallback listener) {
        this.listener = listener;
    }

    /**
     * The result, success or error, always goes to onFindLoaded.
     */
    @Override
    public void requestFind() {
        TtkkApi.getInstance().getActTwoList()
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(new Action1<ResponseEntity>() {
                    @Override
                    public void call(ResponseEntity entity) {
                        onSuccess(entity);
                    }
                    private void onSuccess(ResponseEntity entity) {
                        if (listener != null) {
                            listener.onFindLoaded(entity);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onError(throwable);
                    }
                    private void onError(Throwable throwable) {
                        if (listener != null) {
                            // The error becomes a failed entity, so the listener only needs isFail
                            // to tell the outcomes apart.
                            listener.onFindLoaded(new ResponseEntity(false, "哎呀，网络出现异常了~"));
                        }
                    }
                });
    }

    /**
     * Hot words use their own callback method, so this request and requestFind can be in flight
     * together and their results never get mixed up.
     */
    @Override
    public void requestHotWords() {
        TtkkApi.getInstance().getHotSearchWords()
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(new Action1<ResponseEntity>() {
                    @Override
                    public void call(ResponseEntity entity) {
                        onSuccess(entity);
                    }
                    private void onSuccess(ResponseEntity entity) {
                        if (listener != null) {
                            listener.onHotWordsLoaded(entity);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onError(throwable);
                    }
                    private void onError(Throwable throwable) {
                        if (listener != null) {
                            listener.onHotWordsLoaded(new ResponseEntity(false, "哎呀，网络出现异常了~"));
                        }
                    }
                });
    }

    /**
     * Each request has its own method here; each method gets exactly one call per completed
     * request while a listener is set.
     */
    public interface FindCallback {
        void onFindLoaded(ResponseEntity entity);
        void onHotWordsLoaded(ResponseEntity entity);
    }
}
