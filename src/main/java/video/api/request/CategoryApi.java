package video.api.request;

/**
 * Description : 湖湘风韵页面Model接口
 */
public interface CategoryApi {

    /**湖湘风韵-查看分页内容**/
    void loadCategoryPage(int type, int page, int cateId, String orderType);

    /**湖湘风韵页**/
    void loadCategory(String tab);
}
