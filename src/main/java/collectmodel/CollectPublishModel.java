/*
 * Serves the collection screen from two sources. loadLocalCollection merges the greenDAO playlist
 * and article rows into MyPublish items. loadServerPage, the three remove methods and
 * collectPublishes send requests through TtkkApi and turn each reply into a callback. Every
 * network call is composed with SchedulerProvider.applySchedulers() and subscribed with a success
 * action and an error action, and both paths end at the single callback field. Removals share
 * remove() and removed(), which map the type constant to the matching pair of cancelled/failed
 * callbacks.
 */
package collectmodel;

import com.alnolia.taopian.db.greendao.DaoSession;
import com.alnolia.ttkk.mine.mycollection.model.entity.ArticleCollectEntity;
import com.alnolia.ttkk.mine.mycollection.model.entity.MyCollectionRemovePL;
import com.alnolia.ttkk.mine.mycollection.model.entity.PlayListCollectEntity;
import com.alnolia.ttkk.mine.publish.model.entity.MyPublish;
import com.alnolia.ttkk.mine.publish.model.entity.MyPublishInfo;
import com.alnolia.ttkk.mine.publish.model.entity.MyPublishWrapper;
import com.alnolia.ttkk.utils.networkutils.ResponseEntity;

import java.util.ArrayList;
import java.util.List;

import api.TtkkApi;
import database.AppDatabase;
import rx.Observable;
import rx.functions.Action1;
import scheduler.SchedulerProvider;

/**
 * The local collection of playlists (MyPublish type 9) and articles (type 2) lives in the greenDAO
 * tables; local short videos are VideoCollectModel's. The server's collection of all three (type 1
 * short videos) comes from /collect/resources. Results reach the callback on the
 * main thread; with no callback they are dropped.
 */
public class CollectPublishModel implements CollectPublishContract {

    /**
     * Type codes written into MyPublish.type and used by removed() to pick the callback pair.
     * Video is the fallback branch there, so any code other than 9 or 2 reports as a video
     * removal.
     */
    private static final int TYPE_VIDEO = 1, TYPE_ARTICLE = 2, TYPE_PLAYLIST = 9;

    /**
     * Read when a result arrives, not when the request starts, so replacing or clearing it in
     * between redirects or drops a pending result.
     */
    private CollectPublishCallback callback;

    public void setCallback(CollectPublishCallback callback) {
        this.callback = callback;
    }

    @Override
    public void loadLocalCollection(int page) {
        // Builds the list in a fixed order: every playlist row first, then every article row. With
        // both tables empty the callback still receives an empty list.
        DaoSession session = AppDatabase.getInstance().getDaoSession();
        List<MyPublish> publishes = new ArrayList<>();
        for (PlayListCollectEntity e : session.getPlayListCollectEntityDao().loadAll()) {
            publishes.add(publish(TYPE_PLAYLIST, e.getId(), e.getTitle(), e.getPoster()));
        }
        for (ArticleCollectEntity e : session.getArticleCollectEntityDao().loadAll()) {
            publishes.add(publish(TYPE_ARTICLE, e.getId(), e.getTitle(), e.getPoster()));
        }
        // The tables are read before this check, so the database work happens even when no
        // callback is set.
        if (callback != null) {
            callback.onPublishesLoaded(publishes);
        }
    }

    /**
     * Maps one local row to a MyPublish, narrowing the Long key with intValue(), so a key of 7L
     * becomes id 7.
     */
    private static MyPublish publish(int type, Long id, String title, String poster) {
        MyPublish publish = new MyPublish();
        publish.type = type;
        publish.id = id.intValue();
        publish.title = title;
        publish.poster = poster;
        return publish;
    }

    /** A reply without resources is empty; a failed or missing reply is a failure. */
    @Override
    public void loadServerPage(int page) {
        TtkkApi.getInstance().getCollectedResources(page).compose(SchedulerProvider.applySchedulers())
                .subscribe(new Action1<MyPublishWrapper>() {
                    @Override
                    public void call(MyPublishWrapper wrapper) {
                        if (callback == null) {
                            return;
                        }
                        // Three cases collapse into one null: a null wrapper, a non-zero code, or
                        // a null data field. For example, code 0 with an empty resources list goes
                        // to onEmpty, while code 1 goes to onLoadFailed whatever data holds.
                        MyPublishInfo info = wrapper == null || wrapper.code != 0 ? null : wrapper.data;
                        if (info == null) {
                            callback.onLoadFailed();
                        } else if (info.resources == null || info.resources.isEmpty()) {
                            callback.onEmpty();
                        } else {
                            callback.showPublishInfo(info);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A thrown error reports the same onLoadFailed as a bad reply, so the
                        // callback cannot tell the two apart.
                        if (callback != null) {
                            callback.onLoadFailed();
                        }
                    }
                });
    }

    @Override
    public void removePlayList(String ids) {
        remove(TtkkApi.getInstance().removeCollectedPlaylists(ids), TYPE_PLAYLIST);
    }

    @Override
    public void removeArticle(String ids) {
        remove(TtkkApi.getInstance().removeCollectedArticles(ids), TYPE_ARTICLE);
    }

    @Override
    public void removeVideo(String ids) {
        remove(TtkkApi.getInstance().removeCollectedVideos(ids), TYPE_VIDEO);
    }

    /**
     * Shared by the three remove methods. The ids reach the API call chosen by the caller
     * unchanged, and only the type tag travels with the subscription to choose the callback.
     */
    private void remove(Observable<MyCollectionRemovePL> request, int type) {
        request.compose(SchedulerProvider.applySchedulers())
                .subscribe(new Action1<MyCollectionRemovePL>() {
                    @Override
                    public void call(MyCollectionRemovePL result) {
                        // Success means a non-null reply with code 0. A null reply or any other
                        // code counts as failure, the same as a thrown error.
                        removed(type, result != null && result.code == 0);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        removed(type, false);
                    }
                });
    }

    /**
     * For example, type 9 with success false calls onPlayListCancelFailed, and type 1 with success
     * true calls onVideoCancelled.
     */
    private void removed(int type, boolean success) {
        if (callback == null) {
            return;
        }
        if (type == TYPE_PLAYLIST) {
            if (success) {
                callback.onPlayListCancelled();
            } else {
                callback.onPlayListCancelFailed();
            }
        } else if (type == TYPE_ARTICLE) {
            if (success) {
                callback.onArticleCancelled();
            } else {
                callback.onArticleCancelFailed();
            }
        } else if (success) {
            callback.onVideoCancelled();
        } else {
            callback.onVideoCancelFailed();
        }
    }

    @Override
    public void clearCache() {
        // Only the playlist and article tables are emptied; the local video table belongs to
        // VideoCollectModel and stays. Nothing is reported to the callback.
        DaoSession session = AppDatabase.getInstance().getDaoSession();
        session.getPlayListCollectEntityDao().deleteAll();
        session.getArticleCollectEntityDao().deleteAll();
    }

    /** A failed request is reported as a null response. */
    @Override
    public void collectPublishes(String json) {
        TtkkApi.getInstance().collectResources(json).compose(SchedulerProvider.applySchedulers())
                .subscribe(new Action1<ResponseEntity>() {
                    @Override
                    public void call(ResponseEntity response) {
                        if (callback != null) {
                            // The reply is forwarded unchecked, so judging its code is left to the
                            // callback.
                            callback.onCollectResult(response);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callback != null) {
                            callback.onCollectResult(null);
                        }
                    }
                });
    }

    public interface CollectPublishCallback {

        void onLoadFailed();

        void onEmpty();

        void showPublishInfo(MyPublishInfo info);

        void onPlayListCancelled();

        void onPlayListCancelFailed();

        void onArticleCancelled();

        void onArticleCancelFailed();

        void onVideoCancelled();

        void onVideoCancelFailed();

        void onCollectResult(ResponseEntity response);

        void onPublishesLoaded(List<MyPublish> publishes);
    }
}
