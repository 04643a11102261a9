package database;

import android.content.Context;

import com.alnolia.taopian.db.greendao.DaoMaster;
import com.alnolia.taopian.db.greendao.DaoSession;
import com.alnolia.ttkk.app.KankanPlayerSDK;

/**
 * The app's local database (search history, collections, statistic records), opened once on
 * the application context.
 */
public class AppDatabase {

    private static final String DB_NAME = "ttkk.db";

    private static AppDatabase instance;

    private final Context context;
    private final DaoSession daoSession;

    private AppDatabase(Context context) {
        this.context = context;
        // A schema version change drops and recreates every table.
        DaoMaster.DropAllOpenHelper helper = new DaoMaster.DropAllOpenHelper(context, DB_NAME);
        this.daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    /**
     * Opened on first use. A new application context (a new app process under test) opens its
     * own database.
     */
    public static synchronized AppDatabase getInstance() {
        Context context = KankanPlayerSDK.getInstance().getContext();
        if (instance == null || instance.context != context) {
            instance = new AppDatabase(context);
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
