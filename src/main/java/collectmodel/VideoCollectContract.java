package collectmodel;

/**
 * The collected short videos: the local ones (kept on this device while logged out) and the
 * server's, paged.
 */
public interface VideoCollectContract {

    /** Reads the local videos: 1 for the first load, 0 for the read after a sync. */
    void fetchList(int first);

    /** Collects the local videos' ids on the server; once it has them, they leave the device. */
    void collectOnServer(String ids);

    /** Drops the videos last cancelled from the local collection. */
    void refreshCache();

    /** One page of the server's collection. */
    void fetchPage(int page);

    void cancelCollect(String ids);
}
