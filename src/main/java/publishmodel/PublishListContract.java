package publishmodel;

/**
 * Operations on the user's publishes; results return through PublishListModel.PublishListCallback.
 */
public interface PublishListContract {

    void loadPublishesByType(int type, String access_token, int page);

    void loadPublishList(int playlistId);

    void removePlayListCollect(String playlistId);

    void deletePublish(String id);

}
