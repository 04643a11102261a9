package content.presenter;

/**
 * <p> 搜索历史记录操作接口 </p>
 */

public interface SearchHistoryOps {

    void loadHistory(int size);

    void loadRecentHistory();

    /**
     * In SearchHistoryRepository, the Up methods only touch the uploader searches, records with
     * type 2.
     */
    void loadUpHistory(int size);

    void loadRecentUpHistory();

    void deleteUpHistory();

    void clearAllHistory();

    void fetchHotWords();

}
