package video.detail.presenter;

/**
 * Description : 视频详情页面Presenter接口
 */
public interface IntroducePresenter {

    /**加载详情页信息**/
    void loadDetail(int id);

    /**加载播放源**/
    void selectSource(int id, int sourcePos);

    /**查看某之星的播放源**/
    void loadPlaySource(int id);

    /**评论点赞**/
    void likeComment(int id);

    /**播放视频**/
    void playVideo(int episode);

    /**设置收藏**/
    void setCollected(boolean check, int id);

    /**关注演员**/
    void setFocused(boolean check, int id);

    /**选择集数**/
    void selectEpisode(int episode);

    /**刷新页面信息**/
    void refresh();

    /**释放资源**/
    void release();
}
