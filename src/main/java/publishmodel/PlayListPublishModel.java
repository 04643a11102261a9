/*
 * Sends play list create, update and content requests through TtkkApi and delivers results on the
 * main thread to one registered callback. Create and update run on an io scheduler and handle
 * results the same way. Code 0 shows a success toast and passes the wrapper on. Any other code
 * shows the server message, or a default toast when that message is empty, and passes the code. A
 * request error passes -1. Content loads return a ResponseEntity, and errors become a failed
 * entity.
 */
package publishmodel;

import android.text.TextUtils;

import com.alnolia.ttkk.mine.publish.model.entity.MyPublishPlayListInfo;
import com.alnolia.ttkk.mine.publish.model.entity.MyPublishPlayListWrapper;
import com.alnolia.ttkk.utils.networkutils.ResponseEntity;

import api.TtkkApi;
import schedulers.SchedulerProvider;
import threading.RxSchedulers;
import rx.Subscriber;
import rx.functions.Action1;
import share.ToastUtil;

public class PlayListPublishModel implements PlayListPublishContract {

    /**
     * Checked again inside every handler, so setCallback(null) while a request is running drops
     * its result.
     */
    private PlayListPublishCallback callback;

    @Override
    public void loadPlayListContent(int playListId) {
        TtkkApi.getInstance().getPlaylistContent(playListId)
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new Action1<ResponseEntity>() {

                              @Override
                              public void call(ResponseEntity responseEntity) {
                                  handleResponse(responseEntity);
                              }

                              public void handleResponse(ResponseEntity responseEntity) {
                                  if (callback != null) {
                                      callback.onFetchResult(responseEntity);
                                  }
                              }

                          }, new Action1<Throwable>() {

                              @Override
                              public void call(final Throwable e) {
                                  handleError(e);
                              }

                              public void handleError(final Throwable e) {
                                  if (callback != null) {
                                      // Errors come back through the same onFetchResult as real
                                      // responses, as an entity built with false and a fixed
                                      // message. The receiver must inspect the entity rather than
                                      // expect a separate error call.
                                      callback.onFetchResult(new ResponseEntity(false, "哎呀，网络出现异常了~"));
                                  }
                              }

                          }

                );
    }

    @Override
    public void publishPlayList(MyPublishPlayListInfo info) {
        // Returning before subscribing means no create request is subscribed when nobody would
        // receive the result.
        if (callback == null) {
            return;
        }

        TtkkApi.getInstance().createPlaylist(info)
                .subscribeOn(RxSchedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new Subscriber<MyPublishPlayListWrapper>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            ToastUtil.getInstance().show("发布失败了");
                            callback.onPublishError(-1);
                        }
                    }

                    @Override
                    public void onNext(MyPublishPlayListWrapper wrapper) {
                        handlePublishResult(wrapper);
                    }

                    public void handlePublishResult(MyPublishPlayListWrapper result) {
                        if (callback != null) {
                            // For example, code 3 with an empty message shows the default failure
                            // toast and then calls onPublishError(3).
                            if (result.code == 0) {
                                ToastUtil.getInstance().show("发布成功");
                                callback.onPublishSuccess(result);
                            } else {
                                if (TextUtils.isEmpty(result.message)) {
                                    ToastUtil.getInstance().show("发布失败了");
                                } else {
                                    ToastUtil.getInstance().show(result.message);
                                }
                                callback.onPublishError(result.code);
                            }
                        }
                    }

                });
    }

    @Override
    public void updatePlayList(MyPublishPlayListInfo info) {
        // Same guard as publishPlayList: with no callback, no update is subscribed.
        if (callback == null) {
            return;
        }

        TtkkApi.getInstance().updatePlaylist(info)
                .subscribeOn(RxSchedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new Subscriber<MyPublishPlayListWrapper>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Here the failure toast is shown before the callback check, so it still
                        // appears after the callback has been cleared.
                        ToastUtil.getInstance().show("发布失败了");
                        if (callback != null) {
                            callback.onPublishError(-1);
                        }
                    }

                    @Override
                    public void onNext(MyPublishPlayListWrapper wrapper) {
                        handlePublishResult(wrapper);
                    }

                    public void handlePublishResult(MyPublishPlayListWrapper result) {
                        if (callback != null) {
                            if (result.code == 0) {
                                ToastUtil.getInstance().show("发布成功");
                                callback.onPublishSuccess(result);
                            } else {
                                if (TextUtils.isEmpty(result.message)) {
                                    ToastUtil.getInstance().show("发布失败了");
                                } else {
                                    ToastUtil.getInstance().show(result.message);
                                }
                                callback.onPublishError(result.code);
                            }
                        }
                    }

                });
    }

    public void setCallback(PlayListPublishCallback callback) {
        this.callback = callback;
    }

    public interface PlayListPublishCallback {

        /**
         * code is -1 for a request error; otherwise it is the server's non-zero code.
         */
        void onPublishError(int code);

        /**
         * Called only when the server code is 0, after the success toast.
         */
        void onPublishSuccess(MyPublishPlayListWrapper playList);

        /**
         * Receives both real play list content and failures, which arrive as a failed entity.
         */
        void onFetchResult(ResponseEntity responseEntity);
    }
}
