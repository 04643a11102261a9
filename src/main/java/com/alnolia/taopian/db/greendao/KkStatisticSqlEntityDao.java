/*
 * Stores statistics records (KkStatisticSqlEntity) in KK_STATISTIC_SQL_ENTITY through greenDAO's
 * AbstractDao. AbstractDao calls these hooks to bind an entity into an insert or update statement
 * and to rebuild it from a cursor. The eleven Property ordinals fix the column order shared by
 * createTable, bindValues, readKey and both readEntity methods, so a column change has to touch
 * all of them in step. The id and the four text fields are nullable, while the six int and boolean
 * fields are primitives stored in NOT NULL columns.
 */
package com.alnolia.taopian.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.alnolia.ttkk.statistics.kk.model.entity.KkStatisticSqlEntity;

/**
 * DAO for table "KK_STATISTIC_SQL_ENTITY".
 */
public class KkStatisticSqlEntityDao extends AbstractDao<KkStatisticSqlEntity, Long> {

    public static final String TABLENAME = "KK_STATISTIC_SQL_ENTITY";

    /**
     * Properties of entity KkStatisticSqlEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals are 0-based and match cursor offsets, and the statement index for a property is
         * its ordinal plus one. For example, PlaySuccess is ordinal 8 and is bound at index 9.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        public final static Property TargetType = new Property(2, int.class, "targetType", false, "TARGET_TYPE");
        public final static Property TargetId = new Property(3, int.class, "targetId", false, "TARGET_ID");
        public final static Property ClickType = new Property(4, String.class, "clickType", false, "CLICK_TYPE");
        public final static Property FromPage = new Property(5, String.class, "fromPage", false, "FROM_PAGE");
        public final static Property CurrentPage = new Property(6, String.class, "currentPage", false, "CURRENT_PAGE");
        public final static Property TargetPage = new Property(7, String.class, "targetPage", false, "TARGET_PAGE");
        public final static Property PlaySuccess = new Property(8, boolean.class, "playSuccess", false, "PLAY_SUCCESS");
        public final static Property PlayLength = new Property(9, int.class, "playLength", false, "PLAY_LENGTH");
        public final static Property PlayOver = new Property(10, int.class, "playOver", false, "PLAY_OVER");
    }

    public KkStatisticSqlEntityDao(DaoConfig config) {
        super(config);
    }

    public KkStatisticSqlEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite hand out ids larger than any used before in this table, so
        // ids of deleted rows are not reused. The NOT NULL columns match the primitive fields,
        // which bindValues always binds.
        db.execSQL("CREATE TABLE " + constraint + "\"KK_STATISTIC_SQL_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TYPE\" INTEGER NOT NULL ," + // 1: type
                "\"TARGET_TYPE\" INTEGER NOT NULL ," + // 2: targetType
                "\"TARGET_ID\" INTEGER NOT NULL ," + // 3: targetId
                "\"CLICK_TYPE\" TEXT," + // 4: clickType
                "\"FROM_PAGE\" TEXT," + // 5: fromPage
                "\"CURRENT_PAGE\" TEXT," + // 6: currentPage
                "\"TARGET_PAGE\" TEXT," + // 7: targetPage
                "\"PLAY_SUCCESS\" INTEGER NOT NULL ," + // 8: playSuccess
                "\"PLAY_LENGTH\" INTEGER NOT NULL ," + // 9: playLength
                "\"PLAY_OVER\" INTEGER NOT NULL );"); // 10: playOver
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KK_STATISTIC_SQL_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, KkStatisticSqlEntity entity) {
        // Clearing matters because the statement is reused: a null id or text field is skipped
        // below and must end up as NULL, not the previous record's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves index 1 unbound, so the insert receives the next AUTOINCREMENT id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The primitive fields are bound without a null check because they cannot be null, which
        // matches their NOT NULL columns.
        stmt.bindLong(2, entity.getType());
        stmt.bindLong(3, entity.getTargetType());
        stmt.bindLong(4, entity.getTargetId());

        String clickType = entity.getClickType();
        if (clickType != null) {
            stmt.bindString(5, clickType);
        }

        String fromPage = entity.getFromPage();
        if (fromPage != null) {
            stmt.bindString(6, fromPage);
        }

        String currentPage = entity.getCurrentPage();
        if (currentPage != null) {
            stmt.bindString(7, currentPage);
        }

        String targetPage = entity.getTargetPage();
        if (targetPage != null) {
            stmt.bindString(8, targetPage);
        }
        // SQLite has no boolean type, so playSuccess is stored as 1 for true and 0 for false.
        // readEntity turns any non-zero value back into true.
        stmt.bindLong(9, entity.getPlaySuccess() ? 1L : 0L);
        stmt.bindLong(10, entity.getPlayLength());
        stmt.bindLong(11, entity.getPlayOver());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, KkStatisticSqlEntity entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public KkStatisticSqlEntity readEntity(Cursor cursor, int offset) {
        // Reads columns at offset plus the ordinal, so the entity can be taken from a cursor whose
        // earlier columns belong to something else. Only the id and text columns are null-checked;
        // the NOT NULL int columns are read directly.
        return new KkStatisticSqlEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // type
                cursor.getInt(offset + 2), // targetType
                cursor.getInt(offset + 3), // targetId
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // clickType
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // fromPage
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // currentPage
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // targetPage
                cursor.getShort(offset + 8) != 0, // playSuccess
                cursor.getInt(offset + 9), // playLength
                cursor.getInt(offset + 10) // playOver
        );
    }

    @Override
    public void readEntity(Cursor cursor, KkStatisticSqlEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setTargetType(cursor.getInt(offset + 2));
        entity.setTargetId(cursor.getInt(offset + 3));
        entity.setClickType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFromPage(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCurrentPage(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTargetPage(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // Decodes the flag the same way as the constructor path: a stored 1 becomes true and 0
        // becomes false.
        entity.setPlaySuccess(cursor.getShort(offset + 8) != 0);
        entity.setPlayLength(cursor.getInt(offset + 9));
        entity.setPlayOver(cursor.getInt(offset + 10));
    }

    @Override
    protected final Long updateKeyAfterInsert(KkStatisticSqlEntity entity, long rowId) {
        // Writes the assigned rowid back, so after an insert the entity carries its new key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(KkStatisticSqlEntity entity) {
        // A null entity gives a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(KkStatisticSqlEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
