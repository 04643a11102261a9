/*
 * Connects a collection view to CollectPublishModel. The constructor builds the model and
 * registers this presenter as its callback. View requests go to the model, and model results come
 * back through the callback methods, which show toasts and update the view. When the user is
 * logged in, items given to onPublishesLoaded are uploaded as JSON, and a successful upload clears
 * the cache and then requests server page 1. When logged out, those items are shown as one page.
 * release() must be called last.
 */
package collectpresenter;

import collectmodel.CollectPublishContract;
import collectmodel.CollectPublishModel;

import com.alnolia.ttkk.mine.mycollection.model.entity.PostCollectEntity;
import com.alnolia.ttkk.mine.mycollection.view.PublishCollectView;
import com.alnolia.ttkk.mine.publish.model.entity.MyPublish;
import com.alnolia.ttkk.mine.publish.model.entity.MyPublishInfo;
import com.alnolia.ttkk.utils.networkutils.JsonUtils;
import com.alnolia.ttkk.utils.networkutils.ResponseEntity;
import com.alnolia.ttkk.mine.loginandregister.LoginManager;
import com.alnolia.yiplayer.NetworkMonitor;

import share.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class PublishCollectPresenter implements CollectPublishModel.CollectPublishCallback {

    private PublishCollectView view;
    /**
     * Typed as the contract, but the constructor and release() cast it to CollectPublishModel to
     * set the callback, so it must stay that class.
     */
    private CollectPublishContract model;

    public PublishCollectPresenter(PublishCollectView view) {
        this.view = view;
        model = new CollectPublishModel();
        ((CollectPublishModel) model).setCallback(this);
    }

    /**
     * The callback is detached before the references are dropped, so results that arrive later no
     * longer reach this presenter. After this call, any other method throws NullPointerException
     * because model and view are null.
     */
    public void release() {
        ((CollectPublishModel) model).setCallback(null);
        model = null;
        view = null;
    }

    /**
     * When offline, a toast is shown and the view gets the failure. Page 1 goes to loadLocalCollection; any
     * other value goes to loadServerPage.
     */
    public void loadCollectList(int page) {
        if (!NetworkMonitor.getInstance().isConnected()) {
            ToastUtil.getInstance().show("请连接网络");
            view.onLoadFailed();
        } else {
            if (page == 1) {
                // Page 1 goes through loadLocalCollection first. Server page 1 is requested later,
                // from onPublishesLoaded or onCollectResult.
                model.loadLocalCollection(1);
            } else {
                model.loadServerPage(page);
            }
        }
    }

    /**
     * The id string is passed to the model unchanged. Success and failure for each kind of
     * collection arrive as separate callbacks below.
     */
    public void removePlayListCollect(String ids) {
        model.removePlayList(ids);
    }

    public void removeArticleCollect(String ids) {
        model.removeArticle(ids);
    }

    public void removeVideoCollect(String ids) {
        model.removeVideo(ids);
    }

    // impl CollectPublishCallback
    @Override
    public void onLoadFailed() {
        view.onLoadFailed();
    }

    @Override
    public void onEmpty() {
        view.onEmpty();
    }

    @Override
    public void showPublishInfo(MyPublishInfo info) {
        view.showPublishInfo(info);
    }


    @Override
    public void onPlayListCancelled() {
        ToastUtil.getInstance().show("取消收藏看单成功");
        view.onPlayListCancelled();
    }

    /**
     * Failure callbacks only show a toast. The view is not told, so its list stays as it was.
     */
    @Override
    public void onPlayListCancelFailed() {
        ToastUtil.getInstance().show("取消收藏看单失败");
    }

    @Override
    public void onArticleCancelled() {
        ToastUtil.getInstance().show("取消收藏图文成功");
        view.onArticleCancelled();
    }

    @Override
    public void onArticleCancelFailed() {
        ToastUtil.getInstance().show("取消收藏图文失败");
    }

    @Override
    public void onVideoCancelled() {
        ToastUtil.getInstance().show("取消收藏短视频成功");
        view.onVideoCancelled();
    }

    @Override
    public void onVideoCancelFailed() {
        ToastUtil.getInstance().show("取消收藏短视频失败");
    }

    @Override
    public void onCollectResult(ResponseEntity responseEntity) {
        // A null or failed upload reports failure to the view and shows a network toast. On
        // success the cache is cleared before server page 1 is requested.
        if (responseEntity == null || responseEntity.isFail()) {
            onLoadFailed();
            ToastUtil.getInstance().show("哎呀，网络出现异常了~");
        } else {
            model.clearCache();
            model.loadServerPage(1);
        }
    }

    @Override
    public void onPublishesLoaded(List<MyPublish> resources) {
        if (LoginManager.getInstance().isLoggedIn()) {
            // Each item becomes a PostCollectEntity of its type and id, so two items give a JSON
            // array of two entries. A null or empty list skips the upload and requests server page
            // 1 directly.
            if (resources != null && resources.size() > 0) {
                List<PostCollectEntity> collectEntities = new ArrayList<>();
                for (MyPublish mp : resources) {
                    collectEntities.add(new PostCollectEntity(mp.type, mp.id));
                }

                // 上传收藏
                String json = JsonUtils.toJson(collectEntities);
                model.collectPublishes(json);
            } else {
                model.loadServerPage(1);
            }
        } else {
            // 未登录
            if (resources != null && resources.size() > 0) {
                // The local list is wrapped as one complete page. For example, three items give
                // total 3, current_page 1 and has_next_page 0, so no further page is offered.
                MyPublishInfo info = new MyPublishInfo();
                info.total = resources.size();
                info.current_page = 1;
                info.has_next_page = 0;
                info.resources = resources;
                showPublishInfo(info);
            } else {
                onEmpty();
            }
        }
    }


}
