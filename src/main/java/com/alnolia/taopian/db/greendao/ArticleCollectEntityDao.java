/*
 * Maps ArticleCollectEntity objects to rows of ARTICLE_COLLECT_ENTITY for greenDAO's AbstractDao,
 * which calls these hooks when it inserts, loads or updates. Properties fixes the column order (0
 * id, 1 title, 2 poster), and bindValues, readKey and both readEntity methods rely on it. Adding
 * or reordering a column therefore means changing all of them together with createTable.
 * CollectPublishModel reads this table with loadAll and empties it with deleteAll.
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

import com.alnolia.ttkk.mine.mycollection.model.entity.ArticleCollectEntity;

/**
 * DAO for table "ARTICLE_COLLECT_ENTITY".
 */
public class ArticleCollectEntityDao extends AbstractDao<ArticleCollectEntity, Long> {

    public static final String TABLENAME = "ARTICLE_COLLECT_ENTITY";

    /**
     * Properties of entity ArticleCollectEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Poster = new Property(2, String.class, "poster", false, "POSTER");
    }

    public ArticleCollectEntityDao(DaoConfig config) {
        super(config);
    }

    public ArticleCollectEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so in SQLite it is the rowid. An
        // insert with no id gets one assigned, and ids of deleted rows may be reused. title and
        // poster accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ARTICLE_COLLECT_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"POSTER\" TEXT);"); // 2: poster
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ARTICLE_COLLECT_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ArticleCollectEntity entity) {
        // The statement is reused, so clearing first means a null field left unbound is written as
        // NULL instead of the previous entity's value. Statement indexes are 1-based, one more
        // than the Property ordinals.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String poster = entity.getPoster();
        if (poster != null) {
            stmt.bindString(3, poster);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ArticleCollectEntity entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so the key is the first of
        // them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ArticleCollectEntity readEntity(Cursor cursor, int offset) {
        // The isNull check on _id keeps a NULL key from being read as 0 by getLong.
        return new ArticleCollectEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // poster
        );
    }

    @Override
    public void readEntity(Cursor cursor, ArticleCollectEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPoster(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(ArticleCollectEntity entity, long rowId) {
        // Copies the rowid SQLite assigned back into the entity, so an entity inserted with a null
        // id has its key afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ArticleCollectEntity entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ArticleCollectEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
