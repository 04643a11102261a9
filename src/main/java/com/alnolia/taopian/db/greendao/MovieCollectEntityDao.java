/*
 * Persists MovieCollectEntity through greenDAO's AbstractDao hooks in MOVIE_COLLECT_ENTITY, a
 * table whose only column is the _id key. bindValues, readKey and readEntity all work on that
 * single column at position 0, and the entity's whole state is its id.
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

import com.alnolia.ttkk.mine.mycollection.model.entity.MovieCollectEntity;

/**
 * DAO for table "MOVIE_COLLECT_ENTITY".
 */
public class MovieCollectEntityDao extends AbstractDao<MovieCollectEntity, Long> {

    public static final String TABLENAME = "MOVIE_COLLECT_ENTITY";

    /**
     * Properties of entity MovieCollectEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public MovieCollectEntityDao(DaoConfig config) {
        super(config);
    }

    public MovieCollectEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY, the SQLite rowid. A row inserted without an id is given one,
        // and updateKeyAfterInsert copies that value back.
        db.execSQL("CREATE TABLE " + constraint + "\"MOVIE_COLLECT_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY );"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true the statement becomes DROP TABLE IF EXISTS, which does not fail when
        // the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MOVIE_COLLECT_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MovieCollectEntity entity) {
        // With a null id nothing is bound after clearing, so the insert leaves the key to SQLite
        // instead of reusing the last bound id.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MovieCollectEntity entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MovieCollectEntity readEntity(Cursor cursor, int offset) {
        // Key and entity come from the same column, offset + 0, because the key is the whole
        // entity.
        return new MovieCollectEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
    }

    @Override
    public void readEntity(Cursor cursor, MovieCollectEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected final Long updateKeyAfterInsert(MovieCollectEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MovieCollectEntity entity) {
        // A null entity gives a null key, not an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MovieCollectEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
