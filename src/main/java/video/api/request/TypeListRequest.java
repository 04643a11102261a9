/*
 * Loads the top-level type list and pages of type items through TtkkApi and reports them to one
 * TypeListCallback. Both requests apply SchedulerProvider.applySchedulers() and subscribe with
 * separate success and error actions. Errors are turned into a ResponseEntity built with false and
 * a fixed network-error message and sent to the same callback as a success would be. In
 * loadTypeItems the caller builds the whole filter string; the page number only chooses which
 * callback gets the result.
 */
package video.api.request;

import com.alnolia.ttkk.utils.networkutils.ResponseEntity;

import api.TtkkApi;
import rx.functions.Action1;
import scheduler.SchedulerProvider;

/**
 * Description : 类型列表页Model接口实现类
 */
public class TypeListRequest implements TypeListApi {
    /**
     * The single listener for every response. It is read when the response arrives, so a null
     * listener makes late responses vanish.
     */
    private TypeListCallback listener;

    public void setListener(TypeListCallback listener) {
        this.listener = listener;
    }

    /**
     * The type list has no paging, so success and error both end in onTypeListLoaded.
     */
    @Override
    public void loadTypeList() {
        TtkkApi.getInstance().getActZeroList()
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(new Action1<ResponseEntity>() {
                    @Override
                    public void call(ResponseEntity entity) {
                        onSuccess(entity);
                    }
                    private void onSuccess(ResponseEntity entity) {
                        if (listener != null) {
                            listener.onTypeListLoaded(entity);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onError(throwable);
                    }
                    private void onError(Throwable throwable) {
                        if (listener != null) {
                            // The failure keeps the shape of a normal response, so the presenter's
                            // isFail branch handles it.
                            listener.onTypeListLoaded(new ResponseEntity(false, "哎呀，网络出现异常了~"));
                        }
                    }
                });
    }

    /**
     * Page 1 goes to onTypeItemsLoaded and anything above 1 goes to onMoreTypeItemsLoaded, on
     * success and on error alike. A page of 0 or below reaches neither callback. filter is passed
     * to getCommonList as is.
     */
    @Override
    public void loadTypeItems(final int page, String filter) {
        TtkkApi.getInstance().getCommonList(filter)
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(new Action1<ResponseEntity>() {
                    @Override
                    public void call(ResponseEntity entity) {
                        onSuccess(entity);
                    }
                    private void onSuccess(ResponseEntity entity) {
                        // The null check comes before the page check, so a detached listener gets
                        // nothing whatever the page is.
                        if (listener != null) {
                            if (page == 1) {
                                listener.onTypeItemsLoaded(entity);
                            } else if (page > 1) {
                                listener.onMoreTypeItemsLoaded(entity);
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
                            if (page == 1) {
                                // The page is routed the same way on error as on success, so the
                                // presenter can undo a page step it made before sending a page
                                // above 1.
                                listener.onTypeItemsLoaded(new ResponseEntity(false, "哎呀，网络出现异常了~"));
                            } else if (page > 1) {
                                listener.onMoreTypeItemsLoaded(new ResponseEntity(false, "哎呀，网络出现异常了~"));
                            }
                        }
                    }
                });
    }

    /**
     * onTypeListLoaded takes the top-level list. onTypeItemsLoaded takes page 1 and
     * onMoreTypeItemsLoaded takes later pages.
     */
    public interface TypeListCallback {
        void onTypeListLoaded(ResponseEntity entity);
        void onTypeItemsLoaded(ResponseEntity entity);
        void onMoreTypeItemsLoaded(ResponseEntity entity);
    }
}
