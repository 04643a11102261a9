/*
 * Drives a movie detail screen: it fetches the movie's info, comments and play sources, checks and
 * changes whether the user has collected and followed the movie, and reports each outcome to the
 * matching callback given to the constructor. Every request takes one path through request(), and
 * the answers fill shared state: loadMovieInfo keeps the movie id and episode count, loadComments
 * the last query, and the source calls the source list and selected position. checkVideoRight
 * reads that state without a request, so it relies on an earlier checkPlaySource or
 * loadVideoSource. refresh and likeComment replay the stored movie id and comment query. While a
 * collect or follow request is out, that toggle's second state is switched off, and showCollected
 * or showFocused switches it back on.
 */
package interactor;

import android.text.TextUtils;

import com.alnolia.ttkk.app.KankanBaseStartupActivity.ActivityEvent;
import com.alnolia.ttkk.data.common.collect.CancelCollect;
import com.alnolia.ttkk.data.common.collect.CollectCheckWrapper;
import com.alnolia.ttkk.data.common.collect.CollectMovieWrapper;
import com.alnolia.ttkk.focus.model.entity.FocusCheckWrapper;
import com.alnolia.ttkk.focus.model.entity.FocusMovie;
import com.alnolia.ttkk.video.comment.model.entity.CommentVote;
import com.alnolia.ttkk.video.comment.model.entity.CommentsWrapper;
import com.alnolia.ttkk.video.detail.nocopyright.model.entity.VideoSource;
import com.alnolia.ttkk.video.detail.nocopyright.model.entity.VideoSourceWrapper;
import com.alnolia.ttkk.video.introduce.model.entity.MovieInfoWrapper;

import java.util.List;

import api.TtkkApi;
import log.Logger;
import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;
import scheduler.SchedulerProvider;

/**
 * Runs the detail screen's requests on the io scheduler and answers on the main thread; every
 * request on its way is dropped when the activity is destroyed or on release().
 */
public class VideoDetailInteractorImpl implements VideoDetailInteractor {

    /**
     * Also passed as the first argument of every api call made here, besides being the log tag.
     */
    private static final String TAG = "VideoDetailInteractor";
    /** The resource type of a movie in /collect/exist and /focus/exist. */
    private static final int COLLECT_TYPE_MOVIE = 1;
    private static final int FOCUS_TYPE_MOVIE = 2;

    private final MovieInfoCallback movieInfoCallback;
    private final CommentCallback commentCallback;
    private final CollectStateCallback collectStateCallback;
    private final FocusStateCallback focusStateCallback;
    private final CollectCallback collectCallback;
    private final FocusCallback focusCallback;
    private final RightCallback rightCallback;
    private final PlaySourceCallback playSourceCallback;
    private final VideoSourceCallback videoSourceCallback;
    /**
     * Emits only the DESTROY events of the lifecycle, so takeUntil in request() ends each request
     * at the first destroy.
     */
    private final Observable<ActivityEvent> destroyed;
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private final TtkkApi api = TtkkApi.getInstance();

    /**
     * Set by loadMovieInfo before its request goes out; refresh reloads it and onNoRight reports
     * it, and it stays 0 if loadMovieInfo was never called.
     */
    private int movieId;
    /**
     * Size of the movie's subs list from the last successful info answer; a failed answer keeps
     * the previous count.
     */
    private int episodeCount;
    /** The last comment request: id, perPage, page, hot. */
    private int[] commentQuery;
    /**
     * Null until checkPlaySource or loadVideoSource succeeds; checkVideoRight grants nothing while
     * it is null.
     */
    private List<VideoSource> sources;
    /**
     * Index into sources: checkPlaySource resets it to 0, loadVideoSource sets it only after
     * checking it against the new list.
     */
    private int sourcePosition;

    public VideoDetailInteractorImpl(MovieInfoCallback movieInfoCallback, CommentCallback commentCallback,
                                     CollectStateCallback collectStateCallback, FocusStateCallback focusStateCallback,
                                     CollectCallback collectCallback, FocusCallback focusCallback,
                                     RightCallback rightCallback, PlaySourceCallback playSourceCallback,
                                     VideoSourceCallback videoSourceCallback, Observable<ActivityEvent> lifecycle) {
        this.movieInfoCallback = movieInfoCallback;
        this.commentCallback = commentCallback;
        this.collectStateCallback = collectStateCallback;
        this.focusStateCallback = focusStateCallback;
        this.collectCallback = collectCallback;
        this.focusCallback = focusCallback;
        this.rightCallback = rightCallback;
        this.playSourceCallback = playSourceCallback;
        this.videoSourceCallback = videoSourceCallback;
        // The filter runs on each lifecycle event; only DESTROY passes, so earlier events such as
        // pause leave requests running.
        this.destroyed = lifecycle.filter(new Func1<ActivityEvent, Boolean>() {
            @Override
            public Boolean call(ActivityEvent event) {
                return event == ActivityEvent.DESTROY;
            }
        });
    }

    /**
     * Shared by every request in this class: the call runs on the io scheduler, answers come on
     * the main thread, the request stops at DESTROY, and its subscription joins the composite that
     * release() clears.
     */
    private <T> void request(Observable<T> call, Action1<T> onResult, Action1<Throwable> onError) {
        Subscription subscription = call.compose(SchedulerProvider.<T>applySchedulers())
                .takeUntil(destroyed)
                .subscribe(onResult, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        // Every error is logged before the caller's handler runs, so no handler
                        // here needs to log.
                        Logger.e(TAG, String.valueOf(error));
                        onError.call(error);
                    }
                });
        // Added after subscribing, so clearing the composite also unsubscribes requests that are
        // still running.
        subscriptions.add(subscription);
    }

    @Override
    public void loadMovieInfo(int id) {
        // Stored first so refresh() and checkVideoRight() see this id even if the info request
        // fails.
        movieId = id;
        request(api.getMovieInfo(TAG, id), new Action1<MovieInfoWrapper>() {
            @Override
            public void call(MovieInfoWrapper wrapper) {
                if (wrapper != null && wrapper.code == 0 && wrapper.data != null) {
                    // A film with no subs counts 0 episodes; checkVideoRight still treats that as
                    // one playable episode.
                    episodeCount = wrapper.data.subs == null ? 0 : wrapper.data.subs.size();
                    movieInfoCallback.onSuccess(wrapper.data);
                } else {
                    movieInfoCallback.onFailure();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
                movieInfoCallback.onFailure();
            }
        });
        // The toggles wait for the user's state; a guest is answered "not collected" and "not followed".
        collectStateCallback.onSecondStateOff();
        focusStateCallback.onSecondStateOff();
        // Collect and follow checks run beside the info request, not after it, so their answers
        // may arrive in any order.
        request(api.checkCollectExist(TAG, id, COLLECT_TYPE_MOVIE),
                new Action1<CollectCheckWrapper>() {
                    @Override
                    public void call(CollectCheckWrapper wrapper) {
                        // Only exist == 1 counts as collected; a missing data object or any other
                        // value shows not collected.
                        showCollected(wrapper.data != null && wrapper.data.exist == 1);
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        showCollected(false);
                    }
                });
        request(api.checkFocusExist(TAG, id, FOCUS_TYPE_MOVIE),
                new Action1<FocusCheckWrapper>() {
                    @Override
                    public void call(FocusCheckWrapper wrapper) {
                        showFocused(wrapper.data != null && wrapper.data.exist == 1);
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        showFocused(false);
                    }
                });
    }

    @Override
    public void loadComments(int id, int perPage, int page, int hot) {
        // Stored before the request goes out, so likeComment and refresh repeat this exact query
        // even if it fails.
        commentQuery = new int[]{id, perPage, page, hot};
        request(api.getMovieComments(TAG, id, perPage, page, hot), new Action1<CommentsWrapper>() {
            @Override
            public void call(CommentsWrapper wrapper) {
                if (wrapper != null && wrapper.code == 0) {
                    commentCallback.onSuccess(wrapper.data);
                } else {
                    commentCallback.onFailure();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
                commentCallback.onFailure();
            }
        });
    }

    @Override
    public void checkPlaySource(int id) {
        request(api.getVideoSource(TAG, id), new Action1<VideoSourceWrapper>() {
            @Override
            public void call(VideoSourceWrapper wrapper) {
                boolean isSuccess = wrapper != null && wrapper.code == 0 && wrapper.data != null;
                if (isSuccess) {
                    // On success the list replaces the old one and the selection goes back to the
                    // first source.
                    sources = wrapper.data;
                    sourcePosition = 0;
                }
                // The list goes to the callback only on success; any failure hands it null.
                playSourceCallback.onPlaySource(isSuccess, isSuccess ? wrapper.data : null);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
                playSourceCallback.onPlaySource(false, null);
            }
        });
    }

    @Override
    public void loadVideoSource(int id, int sourcePos) {
        request(api.getVideoSource(TAG, id), new Action1<VideoSourceWrapper>() {
            @Override
            public void call(VideoSourceWrapper wrapper) {
                // A position outside the new list counts as failure: e.g. sourcePos 3 with 3
                // sources calls onSourceFailed and leaves the stored list and position as they
                // were.
                if (wrapper != null && wrapper.code == 0 && wrapper.data != null
                        && sourcePos >= 0 && sourcePos < wrapper.data.size()) {
                    sources = wrapper.data;
                    sourcePosition = sourcePos;
                    videoSourceCallback.onSourceLoaded(sources);
                } else {
                    videoSourceCallback.onSourceFailed();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
                videoSourceCallback.onSourceFailed();
            }
        });
    }

    @Override
    public void likeComment(int id) {
        // The comment id goes to the api as a string, with fixed "movie" and "like" arguments.
        request(api.voteComment(TAG, String.valueOf(id), "movie", "like"), new Action1<CommentVote>() {
            @Override
            public void call(CommentVote vote) {
                // On success the last comment page is reloaded so the new vote shows; nothing
                // reloads if loadComments never ran, and a failed vote is dropped without telling
                // any callback.
                if (vote != null && vote.code == 0 && commentQuery != null) {
                    loadComments(commentQuery[0], commentQuery[1], commentQuery[2], commentQuery[3]);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
            }
        });
    }

    /**
     * Granted when the selected source has an address and the episode is one of the movie's (a
     * film has the one episode 0).
     */
    @Override
    public void checkVideoRight(int episode) {
        // Playable needs a loaded source list, a position inside it and a non-empty url on the
        // selected source.
        boolean playable = sources != null && sourcePosition < sources.size()
                && !TextUtils.isEmpty(sources.get(sourcePosition).url);
        // The episode must lie in 0 to max(1, episodeCount) - 1: with 3 subs episodes 0, 1 and 2
        // pass, with none only episode 0 passes.
        if (playable && episode >= 0 && episode < Math.max(1, episodeCount)) {
            rightCallback.onRightGranted(sourcePosition);
        } else {
            rightCallback.onNoRight(movieId);
        }
    }

    @Override
    public void collect(int id) {
        // Switched off before the request; whichever answer arrives, onCollected goes through
        // showCollected, which switches it back on.
        collectStateCallback.onSecondStateOff();
        request(api.collectMovies(TAG, String.valueOf(id)), new Action1<CollectMovieWrapper>() {
            @Override
            public void call(CollectMovieWrapper wrapper) {
                // The answer is read with no null check on the wrapper, unlike the check calls.
                onCollected(wrapper.code == 0, true);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
                onCollected(false, true);
            }
        });
    }

    @Override
    public void cancelCollect(int id) {
        collectStateCallback.onSecondStateOff();
        request(api.cancelCollectMovie(TAG, id), new Action1<CancelCollect>() {
            @Override
            public void call(CancelCollect wrapper) {
                onCollected(wrapper.code == 0, false);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
                onCollected(false, false);
            }
        });
    }

    @Override
    public void focus(int id) {
        focusStateCallback.onSecondStateOff();
        request(api.followMovie(TAG, id), new Action1<FocusMovie>() {
            @Override
            public void call(FocusMovie wrapper) {
                onFocused(wrapper.code == 0, true);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
                onFocused(false, true);
            }
        });
    }

    @Override
    public void cancelFocus(int id) {
        focusStateCallback.onSecondStateOff();
        request(api.unfollowMovie(TAG, id), new Action1<FocusMovie>() {
            @Override
            public void call(FocusMovie wrapper) {
                onFocused(wrapper.code == 0, false);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
                onFocused(false, false);
            }
        });
    }

    /** A failed change leaves the former state. */
    private void onCollected(boolean isSuccess, boolean wanted) {
        // Shown state is isSuccess == wanted: collect succeeds (true, true) gives collected,
        // collect fails (false, true) gives not collected, cancel succeeds (true, false) gives not
        // collected, cancel fails (false, false) gives collected.
        showCollected(isSuccess == wanted);
        // The second argument is that same resulting state, so the callback learns both whether
        // the request worked and where the toggle now stands.
        collectCallback.onResult(isSuccess, isSuccess == wanted);
    }

    private void onFocused(boolean isSuccess, boolean wanted) {
        showFocused(isSuccess == wanted);
        focusCallback.onResult(isSuccess, isSuccess == wanted);
    }

    /**
     * Shared by the initial check and by every collect change, so the toggle always ends with its
     * second state on.
     */
    private void showCollected(boolean collected) {
        if (collected) {
            collectStateCallback.onFirstStateOn();
        } else {
            collectStateCallback.onFirstStateOff();
        }
        // Runs after the first state is set, so the toggle shows the final state as it becomes
        // active again.
        collectStateCallback.onSecondStateOn();
    }

    private void showFocused(boolean focused) {
        if (focused) {
            focusStateCallback.onFirstStateOn();
        } else {
            focusStateCallback.onFirstStateOff();
        }
        focusStateCallback.onSecondStateOn();
    }

    @Override
    public void refresh() {
        // Reloads info and the collect and follow checks with the stored id, then the last comment
        // page if one was ever requested.
        loadMovieInfo(movieId);
        if (commentQuery != null) {
            loadComments(commentQuery[0], commentQuery[1], commentQuery[2], commentQuery[3]);
        }
    }

    @Override
    public void release() {
        // clear() unsubscribes every pending request but leaves the composite usable, so later
        // calls on this object still run.
        subscriptions.clear();
    }
}
