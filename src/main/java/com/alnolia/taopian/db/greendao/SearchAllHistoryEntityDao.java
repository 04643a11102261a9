/*
 * Maps SearchAllHistoryEntity objects to the SEARCH_ALL_HISTORY_ENTITY SQLite table for greenDAO.
 * The keyword text is the primary key, and type and time are integer columns. AbstractDao calls
 * bindValues to fill insert and update statements, and calls readKey or readEntity to build
 * objects from query cursors. Both paths rely on one column order: keyword, type, time. The
 * Properties ordinals and the CREATE TABLE statement follow the same order. createTable and
 * dropTable are static and are given a Database handle by schema setup code.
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

import com.alnolia.ttkk.search.model.entity.SearchAllHistoryEntity;

/**
 * DAO for table "SEARCH_ALL_HISTORY_ENTITY".
 */
public class SearchAllHistoryEntityDao extends AbstractDao<SearchAllHistoryEntity, String> {

    public static final String TABLENAME = "SEARCH_ALL_HISTORY_ENTITY";

    /**
     * Properties of entity SearchAllHistoryEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 are each column's position after the cursor offset, and one less than
         * its bind index; only Keyword is marked as primary key.
         */
        public final static Property Keyword = new Property(0, String.class, "keyword", true, "KEYWORD");
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        public final static Property Time = new Property(2, long.class, "time", false, "TIME");
    }

    public SearchAllHistoryEntityDao(DaoConfig config) {
        super(config);
    }

    public SearchAllHistoryEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads "CREATE TABLE IF NOT EXISTS ...", so running
        // it on a database that already has the table does not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_ALL_HISTORY_ENTITY\" (" + //
                "\"KEYWORD\" TEXT PRIMARY KEY NOT NULL ," + // 0: keyword
                "\"TYPE\" INTEGER NOT NULL ," + // 1: type
                "\"TIME\" INTEGER NOT NULL );"); // 2: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_ALL_HISTORY_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchAllHistoryEntity entity) {
        // greenDAO reuses compiled statements, so clearing comes first: a keyword skipped below
        // then binds as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        String keyword = entity.getKeyword();
        // A null keyword leaves parameter 1 as NULL, which the NOT NULL primary key column refuses
        // on insert.
        if (keyword != null) {
            stmt.bindString(1, keyword);
        }
        stmt.bindLong(2, entity.getType());
        stmt.bindLong(3, entity.getTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchAllHistoryEntity entity) {
        // Wraps the raw SQLiteStatement so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so column offset + 0 is the
        // keyword.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public SearchAllHistoryEntity readEntity(Cursor cursor, int offset) {
        return new SearchAllHistoryEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // keyword
                cursor.getInt(offset + 1), // type
                cursor.getLong(offset + 2) // time
        );
    }

    @Override
    public void readEntity(Cursor cursor, SearchAllHistoryEntity entity, int offset) {
        entity.setKeyword(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setTime(cursor.getLong(offset + 2));
    }

    @Override
    protected final String updateKeyAfterInsert(SearchAllHistoryEntity entity, long rowId) {
        // The key is the keyword the entity already carries, so the SQLite row id is not used.
        return entity.getKeyword();
    }

    @Override
    public String getKey(SearchAllHistoryEntity entity) {
        if (entity != null) {
            return entity.getKeyword();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SearchAllHistoryEntity entity) {
        return entity.getKeyword() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
