/*
 * Loads and deletes a user's published items through TtkkApi. Each request is subscribed on an io
 * scheduler, and its result is delivered on the main thread to one registered callback. Every
 * method first returns when no callback is set, and the delete methods also stop with a login
 * toast when the user is logged out. Each request has its own success and failure callbacks. A
 * request error, a null result and a non-zero code all count as failure, and loading reports an
 * empty page separately from loaded data.
 */
package publishmodel;

import api.TtkkApi;

import com.alnolia.ttkk.mine.loginandregister.LoginManager;
import com.alnolia.ttkk.mine.mycollection.model.entity.MyCollectionRemovePL;
import com.alnolia.ttkk.mine.publish.model.entity.MyPublishInfo;
import com.alnolia.ttkk.mine.publish.model.entity.MyPublishPlayListWrapper;
import com.alnolia.ttkk.mine.publish.model.entity.MyPublishWrapper;
import com.alnolia.ttkk.utils.networkutils.ResponseEntity;

import schedulers.SchedulerProvider;
import threading.RxSchedulers;
import rx.Subscriber;
import share.ToastUtil;

public class PublishListModel implements PublishListContract {

    /**
     * Checked again inside every handler, so clearing it while a request is running drops that
     * result.
     */
    private PublishListCallback callback;

    @Override
    public void loadUserPublishes(int userId, String resType, final int page) {
        if (callback == null) {
            return;
        }

        TtkkApi.getInstance().getUserPublishes(userId, resType, page)
                .subscribeOn(RxSchedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new Subscriber<MyPublishWrapper>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onLoadFailed();
                        }
                    }

                    @Override
                    public void onNext(MyPublishWrapper result) {
                        handlePublishes(result);
                    }

                    public void handlePublishes(MyPublishWrapper wrapper) {
                        if (callback != null) {
                            // Success needs a non-null wrapper with code 0. A missing data object,
                            // a missing list or zero items then all go to onEmpty, so
                            // onPublishesLoaded only ever receives data with at least one
                            // resource.
                            if (wrapper != null && wrapper.code == 0) {
                                if (wrapper.data == null || wrapper.data.resources == null || wrapper.data.resources.size() <= 0) {
                                    callback.onEmpty();
                                } else {
                                    callback.onPublishesLoaded(wrapper.data);
                                }
                            } else {
                                callback.onLoadFailed();
                            }
                        }
                    }

                });
    }

    @Override
    public void deletePlayList(int playlistId) {
        if (callback == null) {
            return;
        }

        // The login check comes after the callback check, so with no callback even the login toast
        // is skipped.
        if (!LoginManager.getInstance().isLoggedIn()) {
            ToastUtil.getInstance().show("请先登录");
            return;
        }

        TtkkApi.getInstance().deletePlaylist(playlistId)
                .subscribeOn(RxSchedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new Subscriber<MyPublishPlayListWrapper>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onPlayListFailed();
                        }
                    }

                    @Override
                    public void onNext(MyPublishPlayListWrapper result) {
                        handlePlayListResult(result);
                    }

                    public void handlePlayListResult(MyPublishPlayListWrapper wrapper) {
                        if (callback != null) {
                            // A null wrapper or any non-zero code is treated the same as a request
                            // error.
                            if (wrapper == null || wrapper.code != 0) {
                                callback.onPlayListFailed();
                            } else {
                                callback.onPlayListDeleted();
                            }
                        }
                    }

                });
    }

    @Override
    public void deleteShortVideos(String videoIds) {
        if (callback == null) {
            return;
        }

        if (!LoginManager.getInstance().isLoggedIn()) {
            ToastUtil.getInstance().show("请先登录");
            return;
        }

        // Short video removal reports through onRemoveSuccess and onRemoveFailed, not the delete
        // pair used for publishes.
        TtkkApi.getInstance().removeVideosFromCollection(videoIds)
                .subscribeOn(RxSchedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new Subscriber<MyCollectionRemovePL>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onRemoveFailed();
                        }
                    }

                    @Override
                    public void onNext(MyCollectionRemovePL result) {
                        handleRemoveResult(result);
                    }

                    public void handleRemoveResult(MyCollectionRemovePL removeResult) {
                        if (callback != null) {
                            if (removeResult == null || removeResult.code != 0) {
                                callback.onRemoveFailed();
                            } else {
                                callback.onRemoveSuccess();
                            }
                        }
                    }

                });
    }

    @Override
    public void deletePublish(String id) {
        if (callback == null) {
            return;
        }

        if (!LoginManager.getInstance().isLoggedIn()) {
            ToastUtil.getInstance().show("请先登录");
            return;
        }

        // Deleting a publish by id calls deleteArticle. Success is read from isSuccess() rather
        // than from a code field.
        TtkkApi.getInstance().deleteArticle(id)
                .subscribeOn(RxSchedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new Subscriber<ResponseEntity>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onDeleteFailed();
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity result) {
                        handleDeleteResult(result);
                    }

                    public void handleDeleteResult(ResponseEntity responseEntity) {
                        if (callback != null) {
                            // A null entity or one that is not successful counts as failure, the
                            // same as a request error.
                            if (responseEntity == null || !responseEntity.isSuccess()) {
                                callback.onDeleteFailed();
                            } else {
                                callback.onDeleteSuccess();
                            }
                        }
                    }


                });
    }

    public void setCallback(PublishListCallback callback) {
        this.callback = callback;
    }

    /**
     * Loading reports through onPublishesLoaded, onEmpty or onLoadFailed. Play list deletion uses
     * onPlayListDeleted and onPlayListFailed, short video removal uses onRemoveSuccess and
     * onRemoveFailed, and publish deletion uses onDeleteSuccess and onDeleteFailed.
     */
    public interface PublishListCallback {

        void onLoadFailed();

        void onPublishesLoaded(MyPublishInfo info);

        void onEmpty();

        void onPlayListFailed();

        void onPlayListDeleted();

        void onRemoveSuccess();

        void onRemoveFailed();

        void onDeleteSuccess();

        void onDeleteFailed();
    }
}
