/*
 * Defines a schema of version 5 with eight entity tables and builds sessions over an open
 * database. createAllTables and dropAllTables run each DAO's own DDL in one fixed order, and the
 * constructor registers the same eight DAO classes so their configs land in the inherited
 * daoConfigMap. newSession hands that map to a DaoSession. CreateTablesOpenHelper builds the
 * tables for a new database file, and DropAllOpenHelper also wipes and rebuilds them when the
 * stored version is older.
 */
package com.alnolia.taopian.db.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {

    /**
     * Passed to both the master and the open helpers; raising it makes existing databases go
     * through onUpgrade, which with DropAllOpenHelper deletes every row.
     */
    public static final int SCHEMA_VERSION = 5;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false, the CREATE statement fails on a table that already exists.
        UserDao.createTable(db, ifNotExists);
        ArticleCollectEntityDao.createTable(db, ifNotExists);
        MovieCollectEntityDao.createTable(db, ifNotExists);
        PlayListCollectEntityDao.createTable(db, ifNotExists);
        VideoCollectEntityDao.createTable(db, ifNotExists);
        SearchAllHistoryEntityDao.createTable(db, ifNotExists);
        StartPageEntityDao.createTable(db, ifNotExists);
        KkStatisticSqlEntityDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true, a table that was never created is skipped instead of making the drop
        // fail.
        UserDao.dropTable(db, ifExists);
        ArticleCollectEntityDao.dropTable(db, ifExists);
        MovieCollectEntityDao.dropTable(db, ifExists);
        PlayListCollectEntityDao.dropTable(db, ifExists);
        VideoCollectEntityDao.dropTable(db, ifExists);
        SearchAllHistoryEntityDao.dropTable(db, ifExists);
        StartPageEntityDao.dropTable(db, ifExists);
        KkStatisticSqlEntityDao.dropTable(db, ifExists);
    }
    
    /**
     * WARNING: Drops all table on Upgrade!
     * Convenience method using a {@link DropAllOpenHelper}.
     */
    public static DaoSession openSession(Context context, String name) {
        // getWritableDb runs onCreate or onUpgrade before returning, so the session is built over
        // the current schema.
        DatabaseOpenHelper helper = new DropAllOpenHelper(context, name);
        Database db = helper.getWritableDb();
        return new DaoMaster(db).newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // Each registered class gets a DaoConfig in daoConfigMap; a DAO left out here makes the
        // DaoSession constructor fail on a null lookup.
        super(db, SCHEMA_VERSION);
        registerDaoClass(UserDao.class);
        registerDaoClass(ArticleCollectEntityDao.class);
        registerDaoClass(MovieCollectEntityDao.class);
        registerDaoClass(PlayListCollectEntityDao.class);
        registerDaoClass(VideoCollectEntityDao.class);
        registerDaoClass(SearchAllHistoryEntityDao.class);
        registerDaoClass(StartPageEntityDao.class);
        registerDaoClass(KkStatisticSqlEntityDao.class);
    }

    public DaoSession newSession() {
        // Session scope caches loaded entities, so loading the same key twice returns the same
        // object until the cache is cleared.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Drops all tables on upgrade and creates them again. */
    public static class DropAllOpenHelper extends DaoMaster.CreateTablesOpenHelper {
        public DropAllOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DropAllOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version "+ oldVersion +" to "+ newVersion +" by dropping all tables");
            // No rows are migrated: going from version 4 to 5 drops every table and onCreate
            // rebuilds them empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public static abstract class CreateTablesOpenHelper extends DatabaseOpenHelper {
        public CreateTablesOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public CreateTablesOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version "+ SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

}
