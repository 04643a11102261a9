/*
 * Loads the category tab list and pages of category content through TtkkApi and passes each result
 * to one registered CategoryCallback. Every request applies SchedulerProvider.applySchedulers()
 * and subscribes with a success action and an error action. On error the listener gets a
 * ResponseEntity built with false and a fixed network-error message, so failures arrive through
 * the same callback method as results. If no listener is set when a response arrives, the response
 * is dropped.
 */
package video.api.request;

import android.text.TextUtils;

import com.alnolia.ttkk.utils.networkutils.ResponseEntity;

import api.TtkkApi;
import rx.functions.Action1;
import scheduler.SchedulerProvider;

/**
 * Description : 湖湘风韵页面Model接口实现类
 */
public class CategoryRequest implements CategoryApi {
    /**
     * The only receiver of results. It is read when a response arrives, not when the request
     * starts, so setting it to null also silences requests already in flight.
     */
    private CategoryCallback listener;

    public void setListener(CategoryCallback listener) {
        this.listener = listener;
    }

    @Override
    public void loadCategory(String tab) {
        // A null or empty tab is sent to getCate as "_ALL_".
        if (TextUtils.isEmpty(tab)) {
            tab = "_ALL_";
        }
        TtkkApi.getInstance().getCate(tab)
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(new Action1<ResponseEntity>() {
                    @Override
                    public void call(ResponseEntity entity) {
                        // The success path passes the entity on unchanged; parsing is left to the
                        // listener.
                        onSuccess(entity);
                    }
                    private void onSuccess(ResponseEntity entity) {
                        if (listener != null) {
                            listener.onCategoryLoaded(entity);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onError(throwable);
                    }
                    private void onError(Throwable throwable) {
                        if (listener != null) {
                            // A network error is reported as a ResponseEntity built with false and
                            // a fixed message, so the presenter can use one code path for both
                            // outcomes.
                            listener.onCategoryLoaded(new ResponseEntity(false, "哎呀，网络出现异常了~"));
                        }
                    }
                });
    }

    /**
     * page is final so the anonymous actions can read it. It chooses the callback for success and
     * error alike: 1 goes to onCategoryPageLoaded, anything above 1 goes to
     * onMoreCategoryPageLoaded, and 0 or below reaches neither.
     */
    @Override
    public void loadCategoryPage(int type, final int page, int cateId, String orderType) {
        TtkkApi.getInstance().getCateView(cateId, page, type, orderType)
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(new Action1<ResponseEntity>() {
                    @Override
                    public void call(ResponseEntity entity) {
                        onSuccess(entity);
                    }
                    private void onSuccess(ResponseEntity entity) {
                        if (listener != null) {
                            if (page == 1) {
                                listener.onCategoryPageLoaded(entity);
                            } else if (page > 1) {
                                listener.onMoreCategoryPageLoaded(entity);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onError(throwable);
                    }
                    private void onError(Throwable throwable) {
                        if (listener != null) {
                            if (page == 1){
                                listener.onCategoryPageLoaded(new ResponseEntity(false, "哎呀，网络出现异常了~"));
                            } else if (page > 1) {
                                listener.onMoreCategoryPageLoaded(new ResponseEntity(false, "哎呀，网络出现异常了~"));
                            }
                        }
                    }
                });
    }

    /**
     * onCategoryLoaded carries tab results. The other two methods carry page results, split by
     * page number, so a first page and an appended page can be handled differently.
     */
    public interface CategoryCallback {
        void onCategoryLoaded(ResponseEntity entity);
        void onCategoryPageLoaded(ResponseEntity entity);
        void onMoreCategoryPageLoaded(ResponseEntity entity);
    }

}
