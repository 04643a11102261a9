package interactor;

import com.alnolia.ttkk.video.comment.model.entity.Comments;
import com.alnolia.ttkk.video.detail.nocopyright.model.entity.VideoSource;
import com.alnolia.ttkk.video.introduce.model.entity.MovieInfo;

import java.util.List;

/**
 * The movie detail screen's requests: info, short comments, play sources and the play right,
 * liking a comment, collecting and following the movie. Each answers through its callback.
 */
public interface VideoDetailInteractor {

    interface MovieInfoCallback {
        void onSuccess(MovieInfo movieInfo);

        void onFailure();
    }

    interface CommentCallback {
        void onSuccess(Comments comments);

        void onFailure();
    }

    /**
     * The first state is the movie's collected state, the second whether the toggle can be used
     * (off while a change is on its way).
     */
    interface CollectStateCallback {
        void onFirstStateOn();

        void onFirstStateOff();

        void onSecondStateOn();

        void onSecondStateOff();
    }

    /**
     * As CollectStateCallback, for following the movie.
     */
    interface FocusStateCallback {
        void onFirstStateOn();

        void onFirstStateOff();

        void onSecondStateOn();

        void onSecondStateOff();
    }

    interface CollectCallback {
        void onResult(boolean isSuccess, boolean isCollected);
    }

    interface FocusCallback {
        void onResult(boolean isSuccess, boolean isFocused);
    }

    interface RightCallback {
        void onRightGranted(int sourcePosition);

        void onNoRight(int id);
    }

    interface PlaySourceCallback {
        void onPlaySource(boolean isSuccess, List<VideoSource> sources);
    }

    interface VideoSourceCallback {
        void onSourceLoaded(List<VideoSource> sourceList);

        void onSourceFailed();
    }

    /** Loads the movie and checks whether the user has collected and followed it. */
    void loadMovieInfo(int id);

    void loadComments(int id, int perPage, int page, int hot);

    /** Loads the play sources and selects the first. */
    void checkPlaySource(int id);

    /** Loads the play sources again and selects the one at sourcePos. */
    void loadVideoSource(int id, int sourcePos);

    /** Likes the comment, then loads the last comment page again. */
    void likeComment(int id);

    /** Granted when the selected source can be played. */
    void checkVideoRight(int episode);

    void collect(int id);

    void cancelCollect(int id);

    void focus(int id);

    void cancelFocus(int id);

    /** Loads the movie and the last comment page again, e.g. after a login. */
    void refresh();

    /** Drops every request on its way. */
    void release();
}
