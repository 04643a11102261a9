package video.api.request;

/**
 * Description : 类型列表页Model接口
 */
public interface TypeListApi {

    /**加载类型列表**/
    void loadTypeList();

    /**加载搜索数据**/
    void loadTypeItems(int page, String filter);
}
