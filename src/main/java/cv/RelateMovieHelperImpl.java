/*
 * Requests the related movies for a string of ids and passes the list to the TagItemListener given
 * at construction. Each call first unsubscribes the previous request, so only the latest ids can
 * answer; a null or empty ids string just cancels. Only a reply with code 0 and non-null data
 * reaches the listener; a failure is logged and the listener hears nothing.
 */
package cv;

import com.alnolia.ttkk.tags.view.TagItemListener;
import com.alnolia.ttkk.video.detail.relatemovie.model.entity.RelateMoviesWrapper;

import api.TtkkApi;
import log.Logger;
import rx.Subscriber;
import rx.Subscription;
import scheduler.SchedulerProvider;

/**
 * Fetches movie.php?mod=info for the given ids and hands the movies to the listener on the main
 * thread. A new call drops the reply of the one before, which belonged to the row's earlier video.
 */
public class RelateMovieHelperImpl implements RelateMovieHelper {

    private static final String TAG = "RelateMovieHelperImpl";

    private final TagItemListener listener;
    private Subscription subscription;

    public RelateMovieHelperImpl(TagItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadRelateMovies(String ids) {
        if (subscription != null) {
            subscription.unsubscribe();
            // Cleared so that a call with no ids leaves no old subscription behind to unsubscribe
            // again.
            subscription = null;
        }
        if (ids == null || ids.isEmpty()) {
            return;
        }
        subscription = TtkkApi.getInstance().getRelatedMovies(TAG, ids)
                .compose(SchedulerProvider.<RelateMoviesWrapper>applySchedulers())
                .subscribe(new Subscriber<RelateMoviesWrapper>() {
                    @Override
                    public void onNext(RelateMoviesWrapper wrapper) {
                        if (wrapper != null && wrapper.code == 0 && wrapper.data != null) {
                            listener.onRelateMoviesLoaded(wrapper.data);
                        }
                    }

                    // Nothing to do on completion; the movies were already handed on in onNext.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(TAG, "related movies failed, " + e.getMessage());
                    }
                });
    }
}
