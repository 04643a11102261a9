package publishmodel;

/**
 * Requests one page of movie search results for a keyword; page 1 and later pages are reported
 * separately.
 */
public interface MovieCollectRequester {

    void searchMovies(int page, String keyword);
}
