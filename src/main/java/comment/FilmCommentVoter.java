package comment;

/**
 * Casts the user's vote on a film comment.
 */
public interface FilmCommentVoter {

    void voteUseful(String id);

    void voteUseless(String id);
}
