/*
 * Sends keyword searches and user follow requests to the remote API, and reports each outcome to
 * one view set through setView. Every request observes on the main thread. When a view is set,
 * each success path and each failure path ends in exactly one view callback, and a failure becomes
 * a failed entity carrying a network error message. Follow and unfollow share onFollowResult and
 * are told apart by its boolean. Their FocusUser replies are converted to ResponseEntity before
 * delivery.
 */
package content.presenter;

import com.alnolia.ttkk.data.common.focus.FocusUser;
import com.alnolia.ttkk.utils.networkutils.JsonUtils;
import com.alnolia.ttkk.utils.networkutils.ResponseEntity;
import com.alnolia.ttkk.utils.networkutils.StatusResponseEntity;

import api.TtkkApi;
import log.Logger;
import rx.functions.Action1;
import schedulers.SchedulerProvider;

/**
 * <p> 远程搜索与关注请求处理 </p>
 */

public class SearchRemoteRepository implements SearchRemoteOps {

    /**
     * May be null. Every handler checks it at delivery time and drops the result when it is null.
     */
    private SearchRemoteView view;

    public void setView(SearchRemoteView view) {
        this.view = view;
    }

    @Override
    public void searchAll(String keyword) {
        // Passes page 0 and a null category, where the collect repositories pass a page and a
        // category name. Failures are logged, then reported as a failed entity rather than null.
        TtkkApi.getInstance().searchWords(keyword, 0, null).observeOn(SchedulerProvider.mainThread()).subscribe(new Action1<StatusResponseEntity>() {
            @Override
            public void call(StatusResponseEntity statusResponseEntity) {
                handleResult(statusResponseEntity);
            }

            private void handleResult(StatusResponseEntity statusResponseEntity) {
                if (view != null) {
                    view.onSearchAllLoaded(statusResponseEntity);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            private void handleError(Throwable throwable) {
                // Only searchAll logs its failure before reporting it.
                Logger.e("getSearchAllData", "Throwable:" + throwable.toString());
                if (view != null) {
                    view.onSearchAllLoaded(new StatusResponseEntity(false, "哎呀，网络出现异常了~"));
                }
            }
        });
    }

    @Override
    public void loadFollowStates(String ids) {
        // The ids string is sent unchanged along with the fixed second argument 1, and the reply
        // is passed through as a ResponseEntity.
        TtkkApi.getInstance().followExists(ids, 1).observeOn(SchedulerProvider.mainThread()).subscribe(new Action1<ResponseEntity>() {
            @Override
            public void call(ResponseEntity responseEntity) {
                handleResult(responseEntity);
            }

            private void handleResult(ResponseEntity responseEntity) {
                if (view != null) {
                    view.onFollowStatesLoaded(responseEntity);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            private void handleError(Throwable throwable) {
                if (view != null) {
                    view.onFollowStatesLoaded(new ResponseEntity(false, "哎呀，网络出现异常了~"));
                }
            }
        });
    }

    @Override
    public void followUser(int userId) {
        // The first argument is this class's simple name, SearchRemoteRepository, read at run
        // time, so renaming the class changes what is sent.
        TtkkApi.getInstance().followUser(getClass().getSimpleName(), userId).observeOn(SchedulerProvider.mainThread()).subscribe(new Action1<FocusUser>() {
            @Override
            public void call(FocusUser focusUser) {
                handleResult(focusUser);
            }

            private void handleResult(FocusUser focusUser) {
                if (view != null) {
                    // A null FocusUser leaves entity null, so onFollowResult can receive null data
                    // on a successful call.
                    ResponseEntity entity = null;
                    if (focusUser != null) {
                        // Converts the FocusUser by serializing it to JSON and reading that text
                        // back as a ResponseEntity.
                        String json = JsonUtils.toJson(focusUser);
                        entity = JsonUtils.fromJson(json, ResponseEntity.class);
                    }
                    // The true flag marks a follow attempt. It is passed on failure too, so it
                    // says which action ran, not whether it succeeded.
                    view.onFollowResult(true, entity);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            private void handleError(Throwable throwable) {
                if (view != null) {
                    view.onFollowResult(true, new ResponseEntity(false, "哎呀，网络出现异常了~"));
                }
            }
        });
    }

    @Override
    public void unfollowUser(int userId) {
        TtkkApi.getInstance().unfollowUser(getClass().getSimpleName(), userId).observeOn(SchedulerProvider.mainThread()).subscribe(new Action1<FocusUser>() {
            @Override
            public void call(FocusUser focusUser) {
                handleResult(focusUser);
            }

            private void handleResult(FocusUser focusUser) {
                if (view != null) {
                    ResponseEntity entity = null;
                    if (focusUser != null) {
                        String json = JsonUtils.toJson(focusUser);
                        entity = JsonUtils.fromJson(json, ResponseEntity.class);
                    }
                    // false marks an unfollow, on success and on failure alike.
                    view.onFollowResult(false, entity);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            private void handleError(Throwable throwable) {
                if (view != null) {
                    view.onFollowResult(false, new ResponseEntity(false, "哎呀，网络出现异常了~"));
                }
            }
        });
    }

    /**
     * All three callbacks arrive on the main thread.
     */
    public interface SearchRemoteView {

        void onSearchAllLoaded(StatusResponseEntity data);

        void onFollowStatesLoaded(ResponseEntity data);

        /**
         * isFollow is true for followUser and false for unfollowUser. Read success or failure from
         * data, which can be null even after a successful call.
         */
        void onFollowResult(boolean isFollow, ResponseEntity data);

    }

}
