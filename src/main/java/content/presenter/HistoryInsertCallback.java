/*
 * Declares a single operation that stores one search history entity.
 */
package content.presenter;

import com.alnolia.ttkk.search.model.entity.SearchAllHistoryEntity;

/**
 * <p> 搜索记录写入接口 </p>
 */

public interface HistoryInsertCallback {

    void insertHistory(SearchAllHistoryEntity data);
}
