package content.presenter;

/**
 * <p> 视频类别搜索请求接口 </p>
 */

public interface VideoCollectOps {

    /**
     * VideoCollectRepository reports page 1 and later pages through separate callbacks.
     */
    void searchVideos(int page, String keyword);

}
