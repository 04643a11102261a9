package cv;

/**
 * Loads the related movies of a row's video and hands them to the row.
 */
public interface RelateMovieHelper {
    void loadRelateMovies(String ids);
}
