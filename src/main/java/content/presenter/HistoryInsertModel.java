/*
 * Stores search history entities in the app's local database through one insert method.
 */
package content.presenter;

import com.alnolia.ttkk.search.model.entity.SearchAllHistoryEntity;

import database.AppDatabase;

/**
 * <p> 搜索记录写入本地数据库 </p>
 */

public class HistoryInsertModel  implements HistoryInsertCallback{

    private HistoryInsertListener listener;

    public void setListener(HistoryInsertListener listener) {
        this.listener = listener;
    }

    @Override
    public void insertHistory(SearchAllHistoryEntity data) {
        // insertOrReplace replaces the row when the entity's key already exists, instead of adding
        // a second row.
        AppDatabase.getInstance().getDaoSession().getSearchAllHistoryEntityDao().insertOrReplace(data);
    }


    public interface HistoryInsertListener {

    }

}
