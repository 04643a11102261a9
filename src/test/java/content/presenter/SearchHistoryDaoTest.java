/*
 * Saves search history through HistoryInsertModel and reads it back with the greenDAO entity DAO
 * from the shared database. Four inserts, two with the same keyword, leave three rows, which the
 * test then filters by type and time and deletes by type.
 */
package content.presenter;

import static org.junit.Assert.assertEquals;

import com.alnolia.taopian.db.greendao.SearchAllHistoryEntityDao;
import com.alnolia.ttkk.search.model.entity.SearchAllHistoryEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import database.AppDatabase;

@RunWith(RobolectricTestRunner.class)
public class SearchHistoryDaoTest {

    @Test
    public void historyIsReplacedByKeywordAndQueriedByTypeAndTime() {
        HistoryInsertModel model = new HistoryInsertModel();
        model.insertHistory(new SearchAllHistoryEntity("老友记", 1, 1000L));
        model.insertHistory(new SearchAllHistoryEntity("up主", 2, 2000L));
        model.insertHistory(new SearchAllHistoryEntity("旧词", 2, 500L));
        // Same keyword as the first insert: the row left behind has type 2 and time 3000, so the
        // old type-1 row is gone.
        model.insertHistory(new SearchAllHistoryEntity("老友记", 2, 3000L));

        SearchAllHistoryEntityDao dao = AppDatabase.getInstance().getDaoSession().getSearchAllHistoryEntityDao();
        // Clears the DAO's cache of loaded entities, so the query below builds them from the
        // stored rows.
        dao.detachAll();
        assertEquals(3, dao.count());

        // Type 2 with time at least 1000 keeps the rows at 3000 and 2000, newest first, and drops
        // the row at 500.
        List<SearchAllHistoryEntity> recent = dao.queryBuilder()
                .where(SearchAllHistoryEntityDao.Properties.Type.eq(2))
                .where(SearchAllHistoryEntityDao.Properties.Time.ge(1000L))
                .orderDesc(SearchAllHistoryEntityDao.Properties.Time).list();
        assertEquals(2, recent.size());
        assertEquals("老友记", recent.get(0).getKeyword());
        assertEquals(3000L, recent.get(0).getTime());
        assertEquals("up主", recent.get(1).getKeyword());

        // Deleting every type-2 row leaves nothing, which holds only because the type-1 row was
        // replaced.
        dao.queryBuilder().where(SearchAllHistoryEntityDao.Properties.Type.eq(2))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        assertEquals(0, dao.count());
    }
}
