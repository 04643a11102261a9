/*
 * Keeps the device's collected videos in step with the server. fetchList reads the whole local
 * table, and collectOnServer uploads ids and deletes those rows only after the server accepts
 * them. fetchPage and cancelCollect work on the server's collection. cancelCollect remembers its
 * ids in cancelledIds, so a later refreshCache can drop the same rows locally; refreshCache has no
 * effect before the first cancelCollect.
 */
package collectmodel;

import com.alnolia.taopian.db.greendao.VideoCollectEntityDao;
import com.alnolia.ttkk.data.common.collect.CancelCollect;
import com.alnolia.ttkk.data.common.collect.CollectMovieWrapper;
import com.alnolia.ttkk.mine.mycollection.model.entity.VideoCollectEntity;
import com.alnolia.ttkk.utils.networkutils.ResponseEntity;

import java.util.ArrayList;
import java.util.List;

import api.TtkkApi;
import database.AppDatabase;
import rx.functions.Action1;
import scheduler.SchedulerProvider;

/**
 * The local videos live in the greenDAO table VIDEO_COLLECT_ENTITY; the server's come from
 * /collect/video. Results reach the callback on the main thread; a failed request is reported as
 * a null result, and with no callback results are dropped.
 */
public class VideoCollectModel implements VideoCollectContract {

    /**
     * Sent as the first argument of the collect and cancel requests.
     */
    private static final String TAG = "VideoCollectModel";

    private VideoCollectCallback callback;
    /**
     * Holds the ids of the latest cancelCollect call. It is set before the request is sent and
     * whatever its result, and refreshCache reads it.
     */
    private String cancelledIds;

    public void setCallback(VideoCollectCallback callback) {
        this.callback = callback;
    }

    private static VideoCollectEntityDao dao() {
        return AppDatabase.getInstance().getDaoSession().getVideoCollectEntityDao();
    }

    /**
     * Splits a comma-separated id string into greenDAO keys, trimming each piece, so "12, 34"
     * gives [12, 34]. A piece that is not a decimal number makes Long.valueOf throw
     * NumberFormatException.
     */
    private static List<Long> keys(String ids) {
        List<Long> keys = new ArrayList<>();
        for (String id : ids.split(",")) {
            keys.add(Long.valueOf(id.trim()));
        }
        return keys;
    }

    @Override
    public void fetchList(int first) {
        // The table is read before the callback check. A value of 1 routes to onVideosLoaded, and
        // any other value, not only 0, goes to onMoreVideosLoaded.
        List<VideoCollectEntity> videos = dao().loadAll();
        if (callback == null) {
            return;
        } else if (first == 1) {
            callback.onVideosLoaded(videos);
        } else {
            callback.onMoreVideosLoaded(videos);
        }
    }

    @Override
    public void collectOnServer(final String ids) {
        TtkkApi.getInstance().collectVideos(TAG, ids).compose(SchedulerProvider.applySchedulers())
                .subscribe(new Action1<CollectMovieWrapper>() {
                    @Override
                    public void call(CollectMovieWrapper result) {
                        if (result != null && result.code == 0) {
                            // Deletion happens only on code 0 and before the callback runs, so a
                            // fetchList issued from onCollectResult no longer sees the uploaded
                            // rows. The delete runs even when no callback is set.
                            dao().deleteByKeyInTx(keys(ids));
                        }
                        collected(result);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        collected(null);
                    }
                });
    }

    private void collected(CollectMovieWrapper result) {
        if (callback != null) {
            callback.onCollectResult(result);
        }
    }

    @Override
    public void refreshCache() {
        // There is nothing to delete until cancelCollect has stored ids. A second call deletes the
        // same keys again, which removes nothing more.
        if (cancelledIds != null) {
            dao().deleteByKeyInTx(keys(cancelledIds));
        }
    }

    /** Page 1 answers onVideoListResponse, later pages onMoreVideoResponse. */
    @Override
    public void fetchPage(final int page) {
        TtkkApi.getInstance().getCollectedVideos(page).compose(SchedulerProvider.applySchedulers())
                .subscribe(new Action1<ResponseEntity>() {
                    @Override
                    public void call(ResponseEntity response) {
                        // page is final so the anonymous actions can pass it on; paged() uses it
                        // to choose between the first-page and later-page callbacks.
                        paged(page, response);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        paged(page, null);
                    }
                });
    }

    private void paged(int page, ResponseEntity response) {
        if (callback == null) {
            return;
        } else if (page == 1) {
            callback.onVideoListResponse(response);
        } else {
            callback.onMoreVideoResponse(response);
        }
    }

    @Override
    public void cancelCollect(String ids) {
        // Stored before the request, so refreshCache can act on these ids even while the reply is
        // still pending.
        cancelledIds = ids;
        TtkkApi.getInstance().cancelCollectVideos(TAG, ids).compose(SchedulerProvider.applySchedulers())
                .subscribe(new Action1<CancelCollect>() {
                    @Override
                    public void call(CancelCollect result) {
                        cancelled(result);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        cancelled(null);
                    }
                });
    }

    private void cancelled(CancelCollect result) {
        if (callback != null) {
            callback.onCancelCollect(result);
        }
    }

    public interface VideoCollectCallback {

        void onVideosLoaded(List<VideoCollectEntity> videos);

        void onCollectResult(CollectMovieWrapper response);

        void onMoreVideosLoaded(List<VideoCollectEntity> videos);

        void onCancelCollect(CancelCollect response);

        void onVideoListResponse(ResponseEntity response);

        void onMoreVideoResponse(ResponseEntity response);
    }
}
