package comment;

/**
 * Loads a movie's film comments for FilmCommentView and opens the one clicked.
 */
public interface FilmCommentPresenter {

    void loadComments(int movieId);

    /** Opens the comment at that row of the last list shown, or reports that it can't. */
    void clickItem(int position);

    void detach();
}
