/*
 * Checks that RecordBuffer holds statistic records in memory until save writes them to the
 * statistic table, and that remove acts on whichever side holds the record. Rows are read back
 * either through the shared database's DAO or through a fresh connection on the same database
 * file.
 */
package statisticsstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alnolia.taopian.db.greendao.DaoMaster;
import com.alnolia.taopian.db.greendao.KkStatisticSqlEntityDao;
import com.alnolia.ttkk.statistics.kk.model.entity.KkStatisticEntity;
import com.alnolia.ttkk.statistics.kk.model.entity.KkStatisticSqlEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import database.AppDatabase;

@RunWith(RobolectricTestRunner.class)
public class RecordBufferTest {

    private KkStatisticSqlEntityDao dao() {
        return AppDatabase.getInstance().getDaoSession().getKkStatisticSqlEntityDao();
    }

    @Test
    public void savedRecordsStayForANewBufferAndUnsavedOnesDoNot() {
        // Two records are added, but the table stays empty until save.
        RecordBuffer buffer = new RecordBuffer();
        buffer.add(KkStatisticEntity.get().type(4).targetId(7).fromPage("tags_play")
                .playSuccess(true).playLength(30).playOver(1).getStatisticEntity());
        buffer.add(KkStatisticEntity.get().type(3).clickType("focus").getStatisticEntity());
        assertEquals(0, dao().count());

        // Saving twice must not write the records twice, since the reopened table still holds two
        // rows. The record added to another buffer and never saved is not written.
        buffer.save();
        buffer.save();
        new RecordBuffer().add(KkStatisticEntity.get().type(3).getStatisticEntity());

        // A new connection on the database file, as after a restart.
        KkStatisticSqlEntityDao reopened = new DaoMaster(new DaoMaster.DropAllOpenHelper(
                RuntimeEnvironment.getApplication(), "ttkk.db").getWritableDb())
                .newSession().getKkStatisticSqlEntityDao();
        // Ordered by id, rows come back in the order they were saved, so the play record with all
        // its fields is first and the click record second.
        List<KkStatisticSqlEntity> rows = reopened.queryBuilder()
                .orderAsc(KkStatisticSqlEntityDao.Properties.Id).list();
        assertEquals(2, rows.size());
        KkStatisticSqlEntity play = rows.get(0);
        assertEquals(4, play.getType());
        assertEquals(7, play.getTargetId());
        assertEquals("tags_play", play.getFromPage());
        assertTrue(play.getPlaySuccess());
        assertEquals(30, play.getPlayLength());
        assertEquals(1, play.getPlayOver());
        assertEquals("focus", rows.get(1).getClickType());
    }

    @Test
    public void removeDropsAPendingRecordOrDeletesASavedOne() {
        RecordBuffer buffer = new RecordBuffer();
        KkStatisticEntity pending = KkStatisticEntity.get().type(1);
        // Each builder's getStatisticEntity is called again below to name the same record for
        // remove.
        KkStatisticEntity saved = KkStatisticEntity.get().type(2);
        buffer.add(saved.getStatisticEntity());
        buffer.save();
        buffer.add(pending.getStatisticEntity());

        // The pending record was never saved, so removing it drops it from the buffer, and the
        // next save writes nothing new: one row remains.
        buffer.remove(pending.getStatisticEntity());
        buffer.save();
        assertEquals(1, dao().count());
        // The saved record is deleted from the table at once, without another save.
        buffer.remove(saved.getStatisticEntity());
        assertEquals(0, dao().count());
    }
}
