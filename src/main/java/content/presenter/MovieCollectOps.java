package content.presenter;

/**
 * <p> 影视类别搜索请求接口 </p>
 */

public interface MovieCollectOps {

    /**
     * MovieCollectRepository uses the int as a type that selects the callback.
     */
    void collectMovie(int id, String url);

}
