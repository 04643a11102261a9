/*
 * Connects the video detail view to a VideoDetailInteractor. Each kind of interactor result has a
 * callback field that forwards it to the IntroduceView, sometimes after reducing it to a success
 * flag or a slot index. The public methods check the network through NetworkMonitor and then start
 * interactor work. Results come back only through those callbacks. release cuts the links both
 * ways, and after it most guarded methods do nothing.
 */
package video.detail.presenter;

import android.support.annotation.NonNull;

import com.alnolia.ttkk.app.KankanBaseStartupActivity;
import com.alnolia.ttkk.video.comment.model.entity.Comments;
import com.alnolia.ttkk.video.detail.nocopyright.model.entity.VideoSource;
import com.alnolia.ttkk.video.introduce.model.entity.MovieInfo;
import com.alnolia.ttkk.video.introduce.view.IntroduceView;
import com.alnolia.yiplayer.NetworkMonitor;

import java.util.List;

import interactor.VideoDetailInteractor;
import interactor.VideoDetailInteractorImpl;
import rx.Observable;

/**
 * Description : 视频详情页面Presenter接口实现类
 */
public class IntroducePresenterImpl implements IntroducePresenter {
    /**
     * Number of comments asked for in the first load of the detail page.
     */
    private static final int PAGE_SIZE = 3;
    private static final int FIRST_PAGE = 1;

    private IntroduceView view;
    private VideoDetailInteractor interactor;

    /**
     * The callback fields are set up by their initializers, which run before this constructor
     * body, so all of them are non-null when passed to the interactor. lifecycle is passed through
     * to the interactor.
     */
    public IntroducePresenterImpl(@NonNull IntroduceView view, Observable<KankanBaseStartupActivity.ActivityEvent> lifecycle) {
        this.view = view;
        interactor = new VideoDetailInteractorImpl(movieInfoCallback, commentCallback, collectStateCallback,
                focusStateCallback, collectCallback, focusCallback, rightCallback, playSourceCallback,
                videoSourceCallback, lifecycle);
    }

    /**
     * Forwards movie info on success and a plain failure signal otherwise.
     */
    private VideoDetailInteractor.MovieInfoCallback movieInfoCallback = new VideoDetailInteractor.MovieInfoCallback() {
        @Override
        public void onSuccess(MovieInfo movieInfo) {
            view.onLoadSucceed(movieInfo);
        }

        @Override
        public void onFailure() {
            view.onLoadFailed();
        }
    };

    private VideoDetailInteractor.CommentCallback commentCallback = new VideoDetailInteractor.CommentCallback() {
        @Override
        public void onSuccess(Comments comments) {
            // A comment result counts as a success only when comments and its misc field are both
            // non-null. Otherwise the view gets false, together with whatever comments value came
            // in.
            boolean isSuccess = false;
            if (comments != null && comments.misc != null) {
                isSuccess = true;
            }
            view.onCommentChecked(isSuccess, comments);
        }

        @Override
        public void onFailure() {
            view.onCommentChecked(false, null);
        }
    };

    /**
     * Maps the two collect-state slots to indexes 0 and 1 for onCollectStateChange. For example,
     * onSecondStateOff becomes (1, false).
     */
    private VideoDetailInteractor.CollectStateCallback collectStateCallback = new VideoDetailInteractor.CollectStateCallback() {
        @Override
        public void onFirstStateOn() {
            view.onCollectStateChange(0, true);
        }

        @Override
        public void onFirstStateOff() {
            view.onCollectStateChange(0, false);
        }

        @Override
        public void onSecondStateOn() {
            view.onCollectStateChange(1, true);
        }

        @Override
        public void onSecondStateOff() {
            view.onCollectStateChange(1, false);
        }
    };

    /**
     * The same slot mapping as collectStateCallback, sent to onFocusStateChange.
     */
    private VideoDetailInteractor.FocusStateCallback focusStateCallback = new VideoDetailInteractor.FocusStateCallback() {
        @Override
        public void onFirstStateOn() {
            view.onFocusStateChange(0, true);
        }

        @Override
        public void onFirstStateOff() {
            view.onFocusStateChange(0, false);
        }

        @Override
        public void onSecondStateOn() {
            view.onFocusStateChange(1, true);
        }

        @Override
        public void onSecondStateOff() {
            view.onFocusStateChange(1, false);
        }
    };

    /**
     * Passes the collect action's outcome and the resulting state through unchanged.
     */
    private VideoDetailInteractor.CollectCallback collectCallback = new VideoDetailInteractor.CollectCallback() {
        @Override
        public void onResult(boolean isSuccess, boolean isCollected) {
            view.onCollectChecked(isSuccess, isCollected);
        }
    };

    private VideoDetailInteractor.FocusCallback focusCallback = new VideoDetailInteractor.FocusCallback() {
        @Override
        public void onResult(boolean isSuccess, boolean isFocused) {
            view.onFocusChecked(isSuccess, isFocused);
        }
    };

    /**
     * A granted right carries a source position for playback. A refusal carries an id, which is
     * passed to onNoVideoRight.
     */
    private VideoDetailInteractor.RightCallback rightCallback = new VideoDetailInteractor.RightCallback() {
        @Override
        public void onRightGranted(int sourcePosition) {
            view.playWithRight(sourcePosition);
        }

        @Override
        public void onNoRight(int id) {
            view.onNoVideoRight(id);
        }
    };

    /**
     * The view is checked for null because release sets it to null, and a result can still arrive
     * afterwards.
     */
    private VideoDetailInteractor.PlaySourceCallback playSourceCallback = new VideoDetailInteractor.PlaySourceCallback() {
        @Override
        public void onPlaySource(boolean isSuccess, List<VideoSource> sources) {
            if (view != null) {
                view.onPlaySourceChecked(isSuccess, sources);
            }
        }
    };

    /**
     * Reports source loading to the view and also checks for a view cleared by release.
     */
    private VideoDetailInteractor.VideoSourceCallback videoSourceCallback = new VideoDetailInteractor.VideoSourceCallback() {
        @Override
        public void onSourceLoaded(List<VideoSource> sourceList) {
            if (view != null) {
                view.onVideoSourceLoadSucceed(sourceList);
            }
        }

        @Override
        public void onSourceFailed() {
            if (view != null) {
                view.onVideoSourceLoadFailed();
            }
        }
    };

    /**
     * With a network, three requests start together: movie info, the first PAGE_SIZE comments, and
     * the play-source check. Their results come back separately through the callbacks. Without a
     * network the view is told at once, and nothing is requested.
     */
    @Override
    public void loadDetail(int id) {
        if (NetworkMonitor.getInstance().isNetworkAvailable()) {
            interactor.loadMovieInfo(id);
            interactor.loadComments(id, PAGE_SIZE, FIRST_PAGE, 1);
            interactor.checkPlaySource(id);
        } else {
            view.onNoNetwork();
        }
    }

    /**
     * Without a network, or after release, this returns and the view hears nothing.
     */
    @Override
    public void selectSource(int id, int sourcePos) {
        if (NetworkMonitor.getInstance().isNetworkAvailable() && interactor != null) {
            interactor.loadVideoSource(id, sourcePos);
        }
    }

    @Override
    public void loadPlaySource(int id) {
        if (NetworkMonitor.getInstance().isNetworkAvailable() && interactor != null) {
            interactor.checkPlaySource(id);
        }
    }

    /**
     * Like selectSource, this does nothing when offline or when the interactor has been released.
     */
    @Override
    public void likeComment(int id) {
        if (NetworkMonitor.getInstance().isNetworkAvailable() && interactor != null) {
            interactor.likeComment(id);
        }
    }

    /**
     * Playing goes through the right check. rightCallback then either starts playback at a source
     * position or reports that there is no right.
     */
    @Override
    public void playVideo(int episode) {
        if (NetworkMonitor.getInstance().isNetworkAvailable()) {
            if (interactor != null) {
                interactor.checkVideoRight(episode);
            }
        } else {
            if (view != null) {
                view.onNoNetwork();
            }
        }
    }

    /**
     * check picks between collect and cancelCollect. The result comes back through
     * collectCallback.
     */
    @Override
    public void setCollected(boolean check, int id) {
        if (check) {
            interactor.collect(id);
        } else {
            interactor.cancelCollect(id);
        }
    }

    /**
     * The same switch as setCollected, for focus. The result comes back through focusCallback.
     */
    @Override
    public void setFocused(boolean check, int id) {
        if (check) {
            interactor.focus(id);
        } else {
            interactor.cancelFocus(id);
        }
    }

    /** Choosing an episode plays it, through the right check. */
    @Override
    public void selectEpisode(int episode) {
        interactor.checkVideoRight(episode);
    }

    @Override
    public void refresh() {
        interactor.refresh();
    }

    /**
     * The interactor is released first and then set to null, so later guarded methods skip it. The
     * callbacks and the view are set to null so this presenter no longer holds them.
     */
    @Override
    public void release() {
        if (interactor != null) {
            interactor.release();
            interactor = null;
        }
        movieInfoCallback = null;
        commentCallback = null;
        collectCallback = null;
        focusCallback = null;
        collectStateCallback = null;
        focusStateCallback = null;
        rightCallback = null;
        view = null;
    }
}
