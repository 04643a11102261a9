/*
 * Loads the first page of a movie's "hot" film comments and passes the outcome to FilmCommentView,
 * keeping the last list shown so clickItem can map a row to its comment id. Without a network the
 * view only hears onNoNetwork and nothing is requested. A new load unsubscribes the one before,
 * and detach unsubscribes and drops the view; the reply callbacks do nothing once the view is
 * null.
 */
package comment;

import com.alnolia.ttkk.video.filmcomment.model.entity.FilmCommentWrapper;
import com.alnolia.ttkk.video.filmcomment.model.entity.FilmComments;
import com.alnolia.ttkk.video.filmcomment.view.FilmCommentView;
import com.alnolia.yiplayer.NetworkMonitor;

import api.TtkkApi;
import rx.Subscription;
import rx.functions.Action1;
import scheduler.SchedulerProvider;

/**
 * Asks movie_comment_client for the first page of a movie's most useful film comments.
 */
public class FilmCommentPresenterImpl implements FilmCommentPresenter {

    private static final String TAG = "FilmCommentPresenter";
    /** As many as the preview shows; the view offers "more" when there are others. */
    private static final int PER_PAGE = 5;

    private FilmCommentView view;
    private FilmComments comments;
    private Subscription subscription;

    public FilmCommentPresenterImpl(FilmCommentView view) {
        this.view = view;
    }

    @Override
    public void loadComments(int movieId) {
        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
            view.onNoNetwork();
            return;
        }
        view.onLoading();
        // Only the latest request stays subscribed, so an earlier reply cannot overwrite the newer
        // list.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = TtkkApi.getInstance().getFilmComments(TAG, "hot", movieId, PER_PAGE, 1, "kklist")
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(new Action1<FilmCommentWrapper>() {
                    @Override
                    public void call(FilmCommentWrapper wrapper) {
                        if (view == null) {
                            return;
                        }
                        // A null reply or a nonzero code counts as failed, and comments keeps the
                        // earlier list, which clickItem then still uses.
                        if (wrapper != null && wrapper.code == 0) {
                            comments = wrapper.data;
                            view.showComments(comments);
                        } else {
                            view.onLoadFailed();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        if (view != null) {
                            view.onError();
                        }
                    }
                });
    }

    @Override
    public void clickItem(int position) {
        // Bounds check on the kept list: with 5 comments, positions 0 to 4 open a detail, while 5
        // or -1 report an error.
        if (comments != null && comments.list != null && position >= 0 && position < comments.list.size()) {
            view.openCommentDetail(comments.list.get(position)._id);
        } else {
            view.showItemClickError();
        }
    }

    @Override
    public void detach() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // Replies that still arrive after this are ignored by the null checks.
        view = null;
    }
}
