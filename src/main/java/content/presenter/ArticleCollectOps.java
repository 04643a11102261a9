package content.presenter;

/**
 * <p> 资讯类别搜索请求接口 </p>
 */

public interface ArticleCollectOps {

    /**
     * ArticleCollectRepository uses the int as a type that selects the callback.
     */
    void collectArticle(int id, String url);

}
