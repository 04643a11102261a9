package content.presenter;

/**
 * <p> 影视类别搜索请求接口 </p>
 */

public interface MovieCollectOps {

    /**
     * MovieCollectRepository reports page 1 and later pages through separate callbacks.
     */
    void searchMovies(int page, String keyword);

}
