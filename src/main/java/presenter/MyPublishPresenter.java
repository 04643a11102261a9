/*
 * Loads the current user's published items and deletes play lists, short videos and image-text
 * posts, passing each outcome to the view or a toast. The constructor creates a PublishListModel,
 * registers this presenter as its callback and reads the user id, so userId is set before any
 * request. Requests go to the model, and its replies come back through the callback methods, which
 * pick the view update. detach clears the callback and nulls model and view, so no request method
 * may be called after it.
 */
package presenter;

import com.alnolia.ttkk.mine.loginandregister.LoginManager;
import com.alnolia.ttkk.mine.publish.model.entity.MyPublishInfo;
import com.alnolia.ttkk.mine.publish.view.MyShortVideoView;
import com.alnolia.yiplayer.NetworkMonitor;

import share.ToastUtil;

import publishmodel.PublishListContract;
import publishmodel.PublishListModel;

/**
 * Loads the user's published items page by page and deletes them, showing the results as toasts
 * or view updates.
 */
public class MyPublishPresenter implements PublishListModel.PublishListCallback {
    private MyShortVideoView view;
    private PublishListContract model;
    /**
     * "-1" when no logged-in user is found, otherwise that user's id string; reread by loadUserId.
     */
    public String userId;

    public MyPublishPresenter(MyShortVideoView view) {
        this.view = view;
        model = new PublishListModel();
        ((PublishListModel) model).setCallback(this);
        loadUserId();
    }

    /**
     * Clears the model's callback before dropping the references to model and view.
     */
    public void detach() {
        ((PublishListModel) model).setCallback(null);
        model = null;
        view = null;
    }

    public void loadUserId() {
        // Each link of the chain is checked, so a missing manager, a logged-out state and a null
        // user all end in "-1".
        if (LoginManager.getInstance() == null || !LoginManager.getInstance().isLoggedIn()
                || LoginManager.getInstance().getUser() == null) {
            userId = "-1";
        } else {
            userId = LoginManager.getInstance().getUser().id;
        }
    }

    public void loadUserPublishes(int callerUserId, String resType, int page) {
        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
            ToastUtil.getInstance().show("请连接网络");
            // The view hears of the failure here, so it can leave its loading state when offline.
            view.onLoadFailed();
        } else {
            // The id is reread just before the request (callerUserId is not used), so a login
            // change since construction is picked up. userId must parse as an int, and "-1" gives
            // -1.
            loadUserId();
            model.loadUserPublishes(Integer.valueOf(userId), resType, page);
        }
    }

    /**
     * Offline, only a toast is shown and the view is not told.
     */
    public void deleteById(int id) {
        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
            ToastUtil.getInstance().show("请连接网络");
        } else {
            model.deletePlayList(id);
        }
    }

    @Override
    public void onLoadFailed() {
        view.onLoadFailed();
    }

    @Override
    public void onEmpty() {
        view.onLoadEmpty();
    }

    @Override
    public void onPublishesLoaded(MyPublishInfo info) {
        // A successful reply with a null or empty resource list is shown as empty, the same as
        // onEmpty.
        if (info.resources == null || info.resources.size() <= 0) {
            view.onLoadEmpty();
        } else {
            view.onPublishesLoaded(info);
        }
    }

    @Override
    public void onPlayListFailed() {
        ToastUtil.getInstance().show("删除看单失败");
    }

    @Override
    public void onPlayListDeleted() {
        view.onDeleteSuccess();
        ToastUtil.getInstance().show("删除看单成功");
    }

    /**
     * Unlike deleteById, no network check is made before the request.
     */
    public void deleteShortVideo(String ids){
        model.deleteShortVideos(ids);
    }

    @Override
    public void onRemoveSuccess() {
        view.onDeleteSuccess();
        ToastUtil.getInstance().show("删除短视频成功");
    }

    @Override
    public void onRemoveFailed() {
        ToastUtil.getInstance().show("删除短视频失败");
    }

    /**
     * Also sent without a network check; the id is passed on as a string.
     */
    public void deleteGraphic(String id){
        model.deletePublish(id);
    }

    @Override
    public void onDeleteSuccess() {
        view.onDeleteSuccess();
        ToastUtil.getInstance().show("删除图文成功");
    }

    @Override
    public void onDeleteFailed() {
        ToastUtil.getInstance().show("删除图文失败");
    }

}
