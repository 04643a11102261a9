/*
 * Fetches a playlist and turns the answer into the view's error, empty or success state before
 * handing it the title and list; follow and collect requests report back through followResult and
 * collectResult. Every request goes through subscribe, which runs on the io scheduler, answers on
 * the main thread and keeps the subscription so destroy can cancel it before dropping the view.
 * Collect state lives in two places: on the server, and in the local PlayListCollectEntity table
 * reached through dao(), whose rows are keyed by playlist id. loadPlayList reads the local table
 * only for a logged-out user, and collectLocally and uncollectLocally write it without any
 * request.
 */
package presenter;

import android.content.Context;
import android.content.Intent;

import com.alnolia.taopian.db.greendao.PlayListCollectEntityDao;
import com.alnolia.ttkk.focus.model.entity.FocusMovie;
import com.alnolia.ttkk.home.playlist.model.entity.PlayListWrapper;
import com.alnolia.ttkk.home.playlist.view.PlayListView;
import com.alnolia.ttkk.mine.loginandregister.LoginManager;
import com.alnolia.ttkk.mine.mycollection.model.entity.PlayListCollectEntity;
import com.alnolia.ttkk.statistics.kk.model.entity.KkStatisticEntity;
import com.alnolia.ttkk.up.view.UpActivity;
import com.alnolia.ttkk.utils.networkutils.JsonUtils;
import com.alnolia.ttkk.utils.networkutils.ResponseEntity;

import api.TtkkApi;
import app.stat.StatisticsManager;
import database.AppDatabase;
import rx.Observable;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;
import schedulers.SchedulerProvider;
import threading.RxSchedulers;

/**
 * PlayListActivity's presenter: loads the playlist, follows its movies and collects it, on the
 * server when the user is logged in and in the local PlayListCollectEntity table when not.
 */
public class PlayListPresenter {

    /**
     * Message of the failed ResponseEntity given to subscribe for errors, and the error text when
     * a body can't be parsed.
     */
    private static final String NETWORK_ERROR = "哎呀，网络出现异常了~";

    private PlayListView view;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public PlayListPresenter(PlayListView view) {
        this.view = view;
    }

    /**
     * Records one action on the playlist: 1 view, 2 collect, 3 share, 4 comment.
     */
    public void reportAction(String from, int action, int playListId) {
        // The entry has the action as its type, the playlist id as target, the caller's page as
        // from and this screen as current page.
        StatisticsManager.getInstance().saveStatisticEntity(KkStatisticEntity.get().type(action).targetType(7)
                .targetId(playListId).fromPage(from).currentPage("playlist_details"), true);
    }

    /**
     * Opens the uploader's page with this screen named as where the user came from.
     */
    public Intent getUserPageIntent(Context context, int upId) {
        Intent intent = new Intent(context, UpActivity.class);
        intent.putExtra("user_id", upId);
        intent.putExtra("statistics_from", "playlist_details");
        return intent;
    }

    /**
     * For a logged-out user the collect state is the local one.
     */
    public void loadPlayList(final int playListId) {
        subscribe(TtkkApi.getInstance().getPlaylistContent(playListId), new Action1<ResponseEntity>() {
            @Override
            public void call(ResponseEntity response) {
                // Null both when the server reports failure and when parsing the body gives null;
                // the line below tells the two apart for the error text.
                PlayListWrapper wrapper = response.isFail() ? null : JsonUtils.fromJson(response.getStringData(), PlayListWrapper.class);
                if (wrapper == null) {
                    // A server failure shows the server's message; a body that would not parse
                    // shows NETWORK_ERROR.
                    view.showErrorView(response.isFail() ? response.getMessage() : NETWORK_ERROR);
                    return;
                }
                if (!LoginManager.getInstance().isLoggedIn()) {
                    // The server's is_collected is overwritten: 1 when a local row with this
                    // playlist id exists, else 0.
                    wrapper.is_collected = dao().load((long) playListId) != null ? 1 : 0;
                }
                // Empty content still refreshes the title and list below, so the header shows even
                // on the empty view.
                if (wrapper.getContent() == null || wrapper.getContent().isEmpty()) {
                    view.showEmptyView();
                } else {
                    view.showSuccessView();
                }
                view.refreshTitle(wrapper);
                view.refreshList(wrapper.getContent());
            }
        }, new ResponseEntity(false, NETWORK_ERROR));
    }

    public void follow(int movieId) {
        // The presenter is passed as the api's first argument.
        follow(TtkkApi.getInstance().followMovie(this, movieId), true);
    }

    public void unfollow(int movieId) {
        follow(TtkkApi.getInstance().unfollowMovie(this, movieId), false);
    }

    /**
     * subscribe gets null for errors, so an error reaches this callback as a null result and shows
     * as a failed follow.
     */
    private void follow(Observable<FocusMovie> request, final boolean focus) {
        subscribe(request, new Action1<FocusMovie>() {
            @Override
            public void call(FocusMovie result) {
                view.followResult(result != null && result.code == 0, focus);
            }
        }, null);
    }

    public void collect(int playListId) {
        collect(TtkkApi.getInstance().collectPlaylists(String.valueOf(playListId)), true);
    }

    public void uncollect(int playListId) {
        collect(TtkkApi.getInstance().cancelCollectPlaylists(String.valueOf(playListId)), false);
    }

    /**
     * Errors reach this same callback with the failed ResponseEntity built here, so the view gets
     * one result path.
     */
    private void collect(Observable<ResponseEntity> request, final boolean collected) {
        subscribe(request, new Action1<ResponseEntity>() {
            @Override
            public void call(ResponseEntity response) {
                view.collectResult(response.isSuccess(), collected);
            }
        }, new ResponseEntity(false, NETWORK_ERROR));
    }

    public void collectLocally(int playListId, PlayListWrapper wrapper) {
        // insertOrReplace keys on the playlist id, so collecting twice leaves one row; the view
        // hears success at once since no request is made.
        dao().insertOrReplace(new PlayListCollectEntity((long) playListId, wrapper.getTitle(), wrapper.getPoster()));
        view.collectResult(true, true);
    }

    public void uncollectLocally(int playListId, PlayListWrapper wrapper) {
        // Deleting a row that doesn't exist still reports success to the view.
        dao().deleteByKey((long) playListId);
        view.collectResult(true, false);
    }

    /**
     * Subscriptions are cleared before the view is dropped, so pending answers are cancelled
     * first.
     */
    public void destroy() {
        subscriptions.clear();
        view = null;
    }

    /**
     * Looked up through the database singleton on every call rather than held in a field.
     */
    private static PlayListCollectEntityDao dao() {
        return AppDatabase.getInstance().getDaoSession().getPlayListCollectEntityDao();
    }

    /**
     * Delivers the answer, or the given stand-in on an error, on the main thread.
     */
    private <T> void subscribe(Observable<T> request, final Action1<T> onResult, final T onError) {
        // Each subscription joins the composite so destroy() can cancel it.
        subscriptions.add(request.subscribeOn(RxSchedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(onResult, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onResult.call(onError);
                    }
                }));
    }
}
