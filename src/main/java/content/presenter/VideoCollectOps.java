package content.presenter;

/**
 * <p> 视频类别搜索请求接口 </p>
 */

public interface VideoCollectOps {

    /**
     * VideoCollectRepository uses the int as a type that selects the callback.
     */
    void collectVideo(int id, String url);

}
