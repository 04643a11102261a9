package home.model;

/**
 * The "more" lists by page. Page 1 answers through onRefreshResponse, later pages through
 * onLoadMoreResponse.
 */
public interface HomeMoreModel {

    void requestHotTvList(int page);

    void requestColumnList(int page, int blockId);

    void requestSubColumnList(int page, int blockId);

    void requestColumn4List(int page);

    void requestColumn6List(int page);
}
