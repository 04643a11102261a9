package statisticsstore;

import com.alnolia.taopian.db.greendao.KkStatisticSqlEntityDao;
import com.alnolia.ttkk.statistics.kk.model.entity.KkStatisticSqlEntity;

import java.util.ArrayList;
import java.util.List;

import database.AppDatabase;

/**
 * Holds statistic records in memory until save() writes them to the database, where they
 * survive a restart.
 */
public class RecordBuffer {

    private final List<KkStatisticSqlEntity> records = new ArrayList<>();

    public synchronized void add(KkStatisticSqlEntity record) {
        records.add(record);
    }

    /**
     * Drops a record not saved yet, or deletes it from the database once it was saved.
     */
    public synchronized void remove(KkStatisticSqlEntity record) {
        if (!records.remove(record) && record.getId() != null) {
            dao().delete(record);
        }
    }

    public synchronized void save() {
        if (!records.isEmpty()) {
            dao().insertInTx(records);
            records.clear();
        }
    }

    private KkStatisticSqlEntityDao dao() {
        return AppDatabase.getInstance().getDaoSession().getKkStatisticSqlEntityDao();
    }
}
