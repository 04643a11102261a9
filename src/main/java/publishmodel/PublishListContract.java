/*
 * Loading a user's published items by type and page, and deleting play lists, short videos or
 * publishes.
 */
package publishmodel;

public interface PublishListContract {

    void loadUserPublishes(int userId, String resType, int page);

    void deletePlayList(int playlistId);

    void deleteShortVideos(String videoIds);

    void deletePublish(String id);

}
