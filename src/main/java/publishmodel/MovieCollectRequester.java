package publishmodel;

/**
 * Requests one page of movie search results for a tag; page 1 and later pages are reported
 * separately.
 */
public interface MovieCollectRequester {

    void requestMovieCollect(int allMoviePage, String tag);
}
