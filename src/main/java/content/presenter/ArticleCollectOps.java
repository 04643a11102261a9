package content.presenter;

/**
 * <p> 资讯类别搜索请求接口 </p>
 */

public interface ArticleCollectOps {

    /**
     * ArticleCollectRepository reports page 1 and later pages through separate callbacks.
     */
    void searchArticles(int page, String keyword);

}
