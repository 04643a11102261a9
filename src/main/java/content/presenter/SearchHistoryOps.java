package content.presenter;

/**
 * <p> 搜索历史记录操作接口 </p>
 */

public interface SearchHistoryOps {

    void loadHistory(int size);

    void loadRecentHistory();

    /**
     * In SearchHistoryRepository, the ByType methods only touch records with type 2.
     */
    void loadHistoryByType(int size);

    void loadRecentHistoryByType();

    void deleteHistoryByType();

    void clearAllHistory();

    void fetchHotWords();

}
