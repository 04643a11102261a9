package collectmodel;

/**
 * The collection of playlists, articles and short videos: the local one (kept on this device
 * while logged out) and the server's, paged.
 */
public interface CollectPublishContract {

    /** Reads the local collection of playlists and articles. */
    void loadLocalCollection(int page);

    /** One page of the server's collection. */
    void loadServerPage(int page);

    void removePlayList(String ids);

    void removeArticle(String ids);

    void removeVideo(String ids);

    /** Empties the local collection. */
    void clearCache();

    /** Collects on the server a JSON list of {type, id}. */
    void collectPublishes(String json);
}
