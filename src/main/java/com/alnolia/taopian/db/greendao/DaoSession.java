/*
 * Holds one DAO per entity type, all bound to the same database and built together when a session
 * is created. The constructor copies each DaoConfig from the master's map, gives the copy an
 * identity scope of the requested type, builds the DAO on that copy and registers it under its
 * entity class so the generic session methods can find it. Because the configs are copies, each
 * session has its own entity cache, and clearIdentityScopes empties the caches of this session
 * only. The getters return the same DAO instances for the whole life of the session.
 */
package com.alnolia.taopian.db.greendao;

import com.alnolia.ttkk.db.entity.User;
import com.alnolia.ttkk.mine.mycollection.model.entity.ArticleCollectEntity;
import com.alnolia.ttkk.mine.mycollection.model.entity.MovieCollectEntity;
import com.alnolia.ttkk.mine.mycollection.model.entity.PlayListCollectEntity;
import com.alnolia.ttkk.mine.mycollection.model.entity.VideoCollectEntity;
import com.alnolia.ttkk.search.model.entity.SearchAllHistoryEntity;
import com.alnolia.ttkk.start.model.entity.StartPageEntity;
import com.alnolia.ttkk.statistics.kk.model.entity.KkStatisticSqlEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session config copies; each one carries this session's identity scope.
     */
    private final DaoConfig userConfig;
    private final DaoConfig articleCollectConfig;
    private final DaoConfig movieCollectConfig;
    private final DaoConfig playListCollectConfig;
    private final DaoConfig videoCollectConfig;
    private final DaoConfig searchAllHistoryConfig;
    private final DaoConfig startPageConfig;
    private final DaoConfig kkStatisticSqlConfig;

    /**
     * Built once in the constructor on the matching config above and shared by every caller of the
     * getters.
     */
    private final UserDao userDao;
    private final ArticleCollectEntityDao articleCollectEntityDao;
    private final MovieCollectEntityDao movieCollectEntityDao;
    private final PlayListCollectEntityDao playListCollectEntityDao;
    private final VideoCollectEntityDao videoCollectEntityDao;
    private final SearchAllHistoryEntityDao searchAllHistoryEntityDao;
    private final StartPageEntityDao startPageEntityDao;
    private final KkStatisticSqlEntityDao kkStatisticSqlEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        // The parent keeps the database handle used by the session-level insert, update, delete
        // and query methods.
        super(db);

        // Cloning gives this session its own identity scope; a config missing from the map throws
        // NullPointerException here.
        userConfig = daoConfigMap.get(UserDao.class).clone();
        // The scope type decides caching: Session keeps one object per key, None keeps none.
        userConfig.initIdentityScope(type);

        articleCollectConfig = daoConfigMap.get(ArticleCollectEntityDao.class).clone();
        articleCollectConfig.initIdentityScope(type);

        movieCollectConfig = daoConfigMap.get(MovieCollectEntityDao.class).clone();
        movieCollectConfig.initIdentityScope(type);

        playListCollectConfig = daoConfigMap.get(PlayListCollectEntityDao.class).clone();
        playListCollectConfig.initIdentityScope(type);

        videoCollectConfig = daoConfigMap.get(VideoCollectEntityDao.class).clone();
        videoCollectConfig.initIdentityScope(type);

        searchAllHistoryConfig = daoConfigMap.get(SearchAllHistoryEntityDao.class).clone();
        searchAllHistoryConfig.initIdentityScope(type);

        startPageConfig = daoConfigMap.get(StartPageEntityDao.class).clone();
        startPageConfig.initIdentityScope(type);

        kkStatisticSqlConfig = daoConfigMap.get(KkStatisticSqlEntityDao.class).clone();
        kkStatisticSqlConfig.initIdentityScope(type);

        // DAOs are built only after every config has its scope, since each DAO takes the cache
        // from its config when constructed.
        userDao = new UserDao(userConfig, this);
        articleCollectEntityDao = new ArticleCollectEntityDao(articleCollectConfig, this);
        movieCollectEntityDao = new MovieCollectEntityDao(movieCollectConfig, this);
        playListCollectEntityDao = new PlayListCollectEntityDao(playListCollectConfig, this);
        videoCollectEntityDao = new VideoCollectEntityDao(videoCollectConfig, this);
        searchAllHistoryEntityDao = new SearchAllHistoryEntityDao(searchAllHistoryConfig, this);
        startPageEntityDao = new StartPageEntityDao(startPageConfig, this);
        kkStatisticSqlEntityDao = new KkStatisticSqlEntityDao(kkStatisticSqlConfig, this);

        // Registering by entity class lets inherited generic methods such as insert or load pick
        // the DAO from an entity object or class.
        registerDao(User.class, userDao);
        registerDao(ArticleCollectEntity.class, articleCollectEntityDao);
        registerDao(MovieCollectEntity.class, movieCollectEntityDao);
        registerDao(PlayListCollectEntity.class, playListCollectEntityDao);
        registerDao(VideoCollectEntity.class, videoCollectEntityDao);
        registerDao(SearchAllHistoryEntity.class, searchAllHistoryEntityDao);
        registerDao(StartPageEntity.class, startPageEntityDao);
        registerDao(KkStatisticSqlEntity.class, kkStatisticSqlEntityDao);
    }

    public void clearIdentityScopes() {
        // Only the caches are emptied; database rows stay, and entities already handed out keep
        // their values but are no longer returned by later loads.
        userConfig.clearIdentityScope();
        articleCollectConfig.clearIdentityScope();
        movieCollectConfig.clearIdentityScope();
        playListCollectConfig.clearIdentityScope();
        videoCollectConfig.clearIdentityScope();
        searchAllHistoryConfig.clearIdentityScope();
        startPageConfig.clearIdentityScope();
        kkStatisticSqlConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the instance built in the constructor, never a new one.
     */
    public UserDao getUserDao() {
        return userDao;
    }

    public ArticleCollectEntityDao getArticleCollectEntityDao() {
        return articleCollectEntityDao;
    }

    public MovieCollectEntityDao getMovieCollectEntityDao() {
        return movieCollectEntityDao;
    }

    public PlayListCollectEntityDao getPlayListCollectEntityDao() {
        return playListCollectEntityDao;
    }

    public VideoCollectEntityDao getVideoCollectEntityDao() {
        return videoCollectEntityDao;
    }

    public SearchAllHistoryEntityDao getSearchAllHistoryEntityDao() {
        return searchAllHistoryEntityDao;
    }

    public StartPageEntityDao getStartPageEntityDao() {
        return startPageEntityDao;
    }

    public KkStatisticSqlEntityDao getKkStatisticSqlEntityDao() {
        return kkStatisticSqlEntityDao;
    }


}
