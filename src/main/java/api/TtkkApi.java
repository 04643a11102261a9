/*
 * Builds URLs, query parameters and request bodies for the app's HTTP endpoints and hands each
 * request to NetworkManager, which returns an rx Observable the caller subscribes to for the
 * parsed response. One shared instance comes from getInstance. Most methods follow the same steps:
 * a UrlBuilder starts from a path alone or from a full base URL and adds query parameters,
 * LoginManager.recordRequestUrl receives the finished URL on user-bound calls, and a
 * NetworkManager method picks the HTTP verb, body encoding and response class. The only state that
 * outlives a call is focusStates, which followUser and unfollowUser write and hasFollows,
 * hasFollowChanges and clearFollowCache read or reset.
 */
package api;

import android.text.TextUtils;

import com.alnolia.phone.data.UpdateInfoWrapper;
import com.alnolia.ttkk.data.common.collect.CancelCollect;
import com.alnolia.ttkk.data.common.collect.CollectCheckWrapper;
import com.alnolia.ttkk.data.common.collect.CollectMovieWrapper;
import com.alnolia.ttkk.data.common.config.ConfigWrapper;
import com.alnolia.ttkk.data.common.favour.FavourOperate;
import com.alnolia.ttkk.data.common.favour.FavourState;
import com.alnolia.ttkk.data.common.focus.FocusUser;
import com.alnolia.ttkk.focus.model.entity.FocusCheckWrapper;
import com.alnolia.ttkk.focus.model.entity.FocusFavourWrapper;
import com.alnolia.ttkk.focus.model.entity.FocusFilmWrapper;
import com.alnolia.ttkk.focus.model.entity.FocusListHeaderWrapper;
import com.alnolia.ttkk.focus.model.entity.FocusMovie;
import com.alnolia.ttkk.focus.model.entity.FocusRecommendVideoData;
import com.alnolia.ttkk.focus.model.entity.RecomUpUserWrapper;
import com.alnolia.ttkk.focus.model.entity.RecommendFocusUpsData;
import com.alnolia.ttkk.mine.loginandregister.LoginManager;
import com.alnolia.ttkk.mine.loginandregister.login.model.entity.UserScreenResponse;
import com.alnolia.ttkk.mine.minemvp.model.entity.User;
import com.alnolia.ttkk.mine.mycollection.model.entity.MyCollectionRemovePL;
import com.alnolia.ttkk.mine.publish.model.entity.MyPublishPlayListInfo;
import com.alnolia.ttkk.mine.publish.model.entity.MyPublishPlayListWrapper;
import com.alnolia.ttkk.mine.publish.model.entity.MyPublishWrapper;
import com.alnolia.ttkk.tags.model.entity.TagEntityWrapper;
import com.alnolia.ttkk.utils.networkutils.ResponseEntity;
import com.alnolia.ttkk.utils.networkutils.StatusResponseEntity;
import com.alnolia.ttkk.utils.networkutils.NetworkManager;
import com.alnolia.ttkk.video.actor.model.entity.ActorBaseIntroduceWrapper;
import com.alnolia.ttkk.video.actor.model.entity.ActorWorksWrapper;
import com.alnolia.ttkk.video.actor.model.entity.MovieActors;
import com.alnolia.ttkk.video.comment.model.entity.CommentVote;
import com.alnolia.ttkk.video.comment.model.entity.CommentsWrapper;
import com.alnolia.ttkk.video.detail.nocopyright.model.entity.TrailerWrapper;
import com.alnolia.ttkk.video.detail.nocopyright.model.entity.VideoSourceWrapper;
import com.alnolia.ttkk.video.detail.relatemovie.model.entity.RelateMoviesWrapper;
import com.alnolia.ttkk.video.detail.shortvideo.model.entity.VideoDetailWrapper;
import com.alnolia.ttkk.video.filmcomment.model.entity.FilmCommentWrapper;
import com.alnolia.ttkk.video.introduce.model.entity.MovieInfoWrapper;
import com.alnolia.ttkk.video.play.model.entity.MovieWrapper;
import com.alnolia.ttkk.video.relate.model.entity.RelateVideosWrapper;
import com.alnolia.ttkk.video.relate.model.entity.TrailersPhotosWrapper;
import com.alnolia.ttkk.video.vote.model.entity.MovieVoteWrapper;
import com.alnolia.ttkk.video.vote.model.entity.VoteResult;
import com.lzy.okgo.model.HttpParams;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import log.Logger;
import rx.Observable;
import rx.Subscriber;

/**
 * Apart from focusStates, each method builds a fresh URL and parameter map per call and keeps
 * nothing afterwards, so the request methods can be called in any order and repeatedly.
 */
public class TtkkApi {

    /* 单例 request */
    private static TtkkApi INSTANCE = null;

    /* collect/exist */
    private static final String PATH_COLLECT_EXIST = "/collect/exist";
    /**
     * Shared key sent by many unrelated endpoints (collect and focus checks, category view, album,
     * article, playlist, comment votes, movie comment content), so renaming it changes all of them
     * at once.
     */
    private static final String KEY_ID = "id";
    private static final String KEY_TYPE = "type";

    /* collect/movie */
    private static final String PATH_COLLECT_MOVIE = "/collect/movie";
    /**
     * Value is a caller-built string passed through untouched, so one request can name several
     * items; cancelCollectVideo also sends a single int under this key.
     */
    private static final String KEY_IDS = "ids";

    /* focus/exist */
    private static final String PATH_FOCUS_EXIST = "/focus/exist";

    /* focus/movie */
    private static final String PATH_FOCUS_MOVIE = "/focus/movie";
    /**
     * Spelled "movie_id"; the movie_comment_client calls use KEY_MOVIE_ID_COMMENT ("movieid")
     * instead, and the two are not interchangeable.
     */
    private static final String KEY_MOVIE_ID = "movie_id";

    /* movie/descant */
    private static final String PATH_MOVIE_DESCANT = "/movie/descant";
    /**
     * Page numbers are forwarded exactly as given; no method here checks or clamps them.
     */
    private static final String KEY_PAGE = "page";

    /* movie/preview */
    private static final String URL_MOVIE_API = "http://api.pad.video.example/movie.php";
    /**
     * movie.php and people.php are each reused for several calls, and within this class only the
     * value under this key (detail, preview, info, demo, vod_detail, subdetail, works, actors)
     * tells those calls apart.
     */
    private static final String KEY_MOD = "mod";
    private static final String VALUE_PREVIEW = "preview";

    /* vote_client */
    public static final int TYPE_DEFAULT = 1;

    /**
     * Sent as the type by voteMovieComment, which posts to the same vote URL as voteComment.
     */
    private static final String VALUE_MOVIE_COMMENT = "movie_comment";

    /* video/related_video */
    private static final String PATH_RELATED_VIDEO = "/video/related_video";
    /**
     * Used for the related-video list and the single-video detail; removeVideosFromCollection uses
     * KEY_VIDEO_IDS on the same /video path instead.
     */
    private static final String KEY_VIDEO_ID = "video_id";

    /* video */
    private static final String PATH_VIDEO = "/video";

    /* video/remove PATH_VIDEO */
    private static final String KEY_VIDEO_IDS = "video_ids";

    /* common_comment_client */
    private static final String URL_COMMON_COMMENT = "http://api.t.video.example/common_comment_client.json";
    /**
     * Full-URL endpoints (common comments, movie comments, weibo list, people works) spell this
     * "perpage", while path-based endpoints use KEY_PER_PAGE ("per_page"); pick the spelling that
     * matches the endpoint.
     */
    private static final String KEY_PERPAGE = "perpage";
    /**
     * getCommonComments sends the video id under this key rather than under KEY_ID or
     * KEY_VIDEO_ID.
     */
    private static final String KEY_SID = "sid";
    private static final String VALUE_TTKK_VIDEO = "ttkk_video";
    /**
     * Forwarded as the int the caller passes; no value is interpreted here.
     */
    private static final String KEY_HOT = "hot";

    /* vote */
    private static final String KEY_SESSIONID = "sessionid";
    /**
     * Filled from the logged-in User's id in postMovieWeibo, voteComment and postVideoWeibo, next
     * to the session id.
     */
    private static final String KEY_USERID = "userid";
    /**
     * Those three login-checked calls always send the same fixed string under this key.
     */
    private static final String KEY_OPERATIONID = "operationid";
    private static final String VALUE_WEIBO = "weibo";

    /* favour */
    private static final String KEY_A = "a";
    /**
     * One path, four verbs: getFavourList POSTs and deleteFavourList DELETEs with object_type and
     * object_id in the query, while addFavour (JSON) and removeFavour (form) carry them in the
     * body.
     */
    private static final String PATH_FAVOUR = "/favour";


    /* movie_comment_client */
    private static final String URL_MOVIE_COMMENT_API = "http://api.t.video.example/movie_comment_client.json";

    /* movie_comment_client - add */
    private static final String URL_MOVIE_COMMENT_BACKEND = "http://backend.t.video.example/movie_comment_client.json";

    /* movie_comment_client - kklist */
    private static final String KEY_JSOBJ = "jsobj";

    /**
     * Used both as a query key by getFilmComments and as a form key by addMovieComment.
     */
    private static final String KEY_MOVIE_ID_COMMENT = "movieid";
    /**
     * getFilmComments fills this with System.currentTimeMillis(), so calls made in different
     * milliseconds produce different URLs.
     */
    private static final String KEY_R = "r";
    /**
     * Value of KEY_A that makes movie_comment_client list comments; VALUE_ADD is the value
     * addMovieComment sends instead.
     */
    private static final String VALUE_KKLIST = "kklist";
    private static final String VALUE_ADD = "add";
    /**
     * addMovieComment sends the int vote here as text, e.g. 4 becomes "4".
     */
    private static final String KEY_APPRAISE = "appraise";
    private static final String KEY_TITLE = "title";
    private static final String KEY_CONTENT = "content";


    /* movie_comment_content_client */
    private static final String URL_MOVIE_COMMENT_CONTENT = "http://api.t.video.example/movie_comment_content_client.json";

    /**
     * Shared by voteComment, which sends JSON with user and session fields, and voteMovieComment,
     * which posts a form without them.
     */
    private static final String URL_VOTE_CLIENT = "http://backend.t.video.example/vote_client.json";

    /**
     * mod value used only by getMovieSubDetail.
     */
    private static final String VALUE_SUBDETAIL = "subdetail";

    /* weibo_new */
    private static final String URL_WEIBO_NEW = "http://backend.t.video.example/weibo_new.json";
    /**
     * postVideoWeibo sends source_id, source_pub_time, source_type and referid as empty strings;
     * postMovieWeibo sends only source_id and source_type, also empty.
     */
    private static final String KEY_SOURCE_ID = "source_id";
    private static final String KEY_SOURCE_PUB_TIME = "source_pub_time";
    private static final String KEY_SOURCE_TYPE = "source_type";
    private static final String KEY_REFER_ID = "referid";
    private static final String KEY_SUBJECT_ID = "subject_id";
    private static final String KEY_SUBJECT_TYPE = "subject_type";

    /**
     * Receives the movie or video name passed to the two weibo posting methods.
     */
    private static final String KEY_SUBJECT_TITLE = "subject_title";

    /**
     * Home, category and ranking paths; each one is also passed as the NetworkManager tag of the
     * request that uses it.
     */
    private static final String PATH_INDEX_HEADER = "/index/header";
    private static final String PATH_INDEX_BLOCK = "/index/block";
    private static final String PATH_CATE = "/cate";
    private static final String PATH_CATE_VIEW = "/cate/view";
    private static final String PATH_INDEX_HOT_MOVIE = "/index/hot_movie";
    private static final String PATH_INDEX_COMING_MOVIE = "/index/coming_movie";
    private static final String PATH_RANKING_HOT_VIDEO = "/ranking/hot_video";
    private static final String PATH_RANKING_TICKETS = "/ranking/tickets";
    private static final String PATH_RANKING_HOT_TV = "/ranking/hot_tv";
    private static final String PATH_RANKING_TOP_UPUSER = "/ranking/top_upuser";
    private static final String PATH_INDEX_HOT_TV = "/index/hot_tv";
    /**
     * Favour target descriptors: query parameters for getFavourStatus, getFavourList and
     * deleteFavourList, body fields for addFavour and removeFavour.
     */
    private static final String KEY_OBJECT_TYPE = "object_type";
    private static final String KEY_OBJECT_ID = "object_id";
    /**
     * Same text as KEY_INFO, but used as a mod value by getRelatedMovies, whereas KEY_INFO is a
     * body key in collectResources.
     */
    private static final String VALUE_INFO = "info";

    /* collect/video */
    private static final String PATH_COLLECT_VIDEO = "/collect/video";
    /**
     * Read by getCollectedResources (GET with page) and written by collectResources (JSON body).
     */
    private static final String PATH_COLLECT_RESOURCES = "/collect/resources";
    /**
     * collectPlaylists posts JSON, cancelCollectPlaylists posts a form with the same map, and
     * removeCollectedPlaylists sends DELETE with ids in the query.
     */
    private static final String PATH_COLLECT_PLAYLIST = "/collect/playlist";
    private static final String PATH_COLLECT_ARTICLE = "/collect/article";

    /* 正版无版权 */
    private static final String KEY_INFO = "info";
    /**
     * Added only by getTrailerBySub; getTrailer sends the same request without it.
     */
    private static final String KEY_SUB_ID = "sub_id";
    private static final String VALUE_DEMO = "demo";
    /**
     * mod value for getVideoSource.
     */
    private static final String VALUE_VOD_DETAIL = "vod_detail";

    /**
     * getCateView sends its orderType string under this key.
     */
    private static final String KEY_CTYPE = "ctype";
    /**
     * Sole parameter of getPlaylistContent.
     */
    private static final String KEY_PLAYLIST_ID = "playlist_id";
    /* search */
    private static final String URL_SEARCH = "http://search.video.example";
    /**
     * Built without URL_SEARCH as base, unlike the suggest and search calls below.
     */
    private static final String PATH_SEARCH_HOT_WORDS = "/search/hot_words";
    /**
     * Both the suggest path and the tag that getSuggest cancels before each new suggest request.
     */
    private static final String PATH_SUGGEST = "/suggest";
    private static final String KEY_QUERY = "q";
    /**
     * Sent by searchWords only when its type argument is non-null.
     */
    private static final String KEY_T = "t";
    /**
     * getSuggest adds this only when the cts argument is non-empty.
     */
    private static final String KEY_CTS = "cts";
    /* focus/user */
    private static final String PATH_FOCUS_USER = "/focus/user";
    /**
     * Recommended up-user list, paged with the fixed DEFAULT_PER_PAGE.
     */
    private static final String PATH_FOCUS_UP_USER = "/focus/up_user";
    /**
     * Feed of videos read by getFocusVideos.
     */
    private static final String PATH_FOCUS_VIDEO = "/focus/video";
    /**
     * One letter longer than PATH_FOCUS_EXIST: followExists uses this one with an ids string,
     * checkFocusExist uses the singular with one id.
     */
    private static final String PATH_FOCUS_EXISTS = "/focus/exists";
    /**
     * Sent in the JSON body by followUser and followUserPost and in the query by unfollowUser.
     */
    private static final String KEY_IDOL_ID = "idol_id";

    /*focus*/
    private static final String PATH_FOCUS = "/focus";
    /**
     * Path-based spelling of the page-size key, used by rankings, articles, comment lists and
     * recommended up users.
     */
    private static final String KEY_PER_PAGE = "per_page";
    /**
     * Page size fixed for getRecommendUpUsers; other paged calls either take the size from the
     * caller or send none.
     */
    private static final int DEFAULT_PER_PAGE = 20;
    /*focus/recommend_video*/
    private static final String PATH_FOCUS_RECOMMEND_VIDEO = "/focus/recommend_video";
    /*block*/
    private static final String PATH_BLOCK_CONTENT = "/block/content";
    /*album*/
    private static final String PATH_ALBUM_CONTENT = "/album/content";
    /*playlist*/
    private static final String PATH_PLAYLIST_ALL = "/playlist/all";
    /**
     * Read by getPlaylistContent with a playlist id.
     */
    private static final String PATH_PLAYLIST_CONTENT = "/playlist/content";
    /*article*/
    private static final String PATH_ARTICLE_ALL = "/article/all";
    /**
     * GET with one id fetches an article; deleteArticle sends DELETE on the same path with an ids
     * string.
     */
    private static final String PATH_ARTICLE = "/article";

    /* comment/list */
    private static final String KEY_COMMENT_TYPE = "comment_type";
    /**
     * Query key in getCommentList and body key in postComment, where the int is converted with
     * String.valueOf.
     */
    private static final String KEY_TARGET_ID = "targetid";
    /**
     * Listed together with comment_type, targetid, per_page and page.
     */
    private static final String PATH_COMMENT_LIST = "/comment/list";
    /* comment/updown */
    private static final String KEY_ACTION = "action";
    /**
     * Posted as JSON with id and action.
     */
    private static final String PATH_COMMENT_UPDOWN = "/comment/updown";
    /* comment/post */
    private static final String PATH_COMMENT = "/comment";
    /*common ttkk list*/
    private static final String URL_COMMON_TTKK_LIST = "http://list.pad.video.example/common_app_list";
    /**
     * Both list paths are appended to URL_COMMON_TTKK_LIST and also serve as their own request
     * tags.
     */
    private static final String PATH_ACT_ZERO = "/act,0/os,az/";
    private static final String PATH_ACT_TWO = "/act,2/os,az/";


    /**
     * Sent as the platform value by getHomeHeader and getIndexBlock only.
     */
    private static final int PLATFORM_ID = 1;
    private static final String KEY_PLATFORM = "platform";
    /**
     * Used by getBlockContent with the page number.
     */
    private static final String KEY_BLOCK_ID = "block_id";


    /*tag/videos*/
    private static final String PATH_TAG_VIDEOS = "/tag/videos";

    /* upgrade */
    private static final String KEY_VER = "ver";
    /**
     * Paired with VALUE_ANDROID; the same value is sent as "from" by the start page calls.
     */
    private static final String KEY_OS = "os";
    private static final String VALUE_ANDROID = "android";



    /* user/screen */
    private static final String PATH_USER_SCREEN = "/user/screen";
    /**
     * Identifies the profile for user info, videos, resources, publishes and screen calls.
     */
    private static final String KEY_USER_ID = "user_id";

    /* start_page */
    private static final String PATH_START_PAGE = "/start_page";
    /**
     * getStartPage and getStartConfig both send "android" under this key.
     */
    private static final String KEY_FROM = "from";

    /* people */
    private static final String URL_PEOPLE_API = "http://api.pad.video.example/people.php";
    /**
     * Shared by people.php (getActorIntro) and movie.php (getMovieInfo) as their mod value.
     */
    private static final String VALUE_DETAIL = "detail";
    private static final String VALUE_WORKS = "works";
    /**
     * getActorIntro and getActorWorks pass the people id as a string, not an int.
     */
    private static final String KEY_PEOPLE_ID = "people_id";
    /**
     * Fixed page size for getActorWorks, sent under KEY_PERPAGE.
     */
    private static final int DEFAULT_PER_PAGE_WORKS = 12;

    /* actors */
    private static final String VALUE_ACTORS = "actors";

    /* movie/vote */
    private static final String PATH_MOVIE_VOTE = "/movie/vote";
    /**
     * submitVote sends the chosen vote as text under this key.
     */
    private static final String KEY_OPTION = "option";

    /* user/resources*/
    private static final String PATH_USER_RESOURCES = "/user/resources";

    //获取推荐的up主
    private static final String PATH_FOCUS_RECOMMEND_USER = "/focus/recommend_user";

    /**
     * GET with user_id returns a profile via getUserInfo.
     */
    private static final String PATH_USER = "/user";

    /**
     * Paged list of a user's videos.
     */
    private static final String PATH_USER_VIDEOS = "/user/videos";

    /**
     * 获取用户信息
     */
    private static final String PATH_USER_ACCOUNT = "/user/account";
    /**
     * Separate upload host; uploadAvatar also uses this URL as its tag.
     */
    private static final String URL_UPLOAD = "http://upload.tt.video.example/upload";

    /**
     * 关注列表
     */
    private static final String PATH_USER_IDOL = "/user/idol";

    /**
     * 用户粉丝列表
     */
    private static final String PATH_USER_FANS = "/user/fans";

    /* upload */
    private static final String KEY_AVATAR = "avatar";
    /**
     * Multipart fields sent by updateAccount, where sex is the only int.
     */
    private static final String KEY_NICKNAME = "nickname";
    private static final String KEY_SEX = "sex";
    private static final String KEY_BIRTHDAY = "birthday";
    private static final String KEY_DESCRIPTION = "description";
    /**
     * The four thumb keys name form fields and are also the keys uploadAvatar reads from the
     * caller's map, so callers must store widths and heights under these exact strings.
     */
    private static final String KEY_THUMB_0_WIDTH = "thumbs[0][width]";
    private static final String KEY_THUMB_0_HEIGHT = "thumbs[0][height]";
    private static final String KEY_THUMB_1_WIDTH = "thumbs[1][width]";
    private static final String KEY_THUMB_1_HEIGHT = "thumbs[1][height]";
    private static final String KEY_FILE_DATA = "Filedata"; //此处大写：Filedata

    /**
     * 检查升级
     */
    private static final String PATH_UPGRADE = "/upgrade";

    /**
     * 标签获取影片
     */
    private static final String KEY_TAG_ID = "tag_id";

    /**
     * 获取点赞状态
     */
    private static final String PATH_FAVOUR_STATUS = "/favour/status";

    /**
     * 发表资源
     */
    private static final String KEY_RES_TYPE = "res_type";
    /**
     * createPlaylist POSTs JSON, updatePlaylist PUTs JSON, and deletePlaylist DELETEs with id in
     * the query.
     */
    private static final String PATH_PLAYLIST = "/playlist";
    private static final String KEY_COMMENT = "comment";
    /**
     * Declared with the playlist keys; none of the playlist methods here put it into their maps.
     */
    private static final String KEY_POSTER = "poster";
    private static final String KEY_CID = "cid";
    /**
     * Taken from MyPublishPlayListInfo.movie_info and sent as is.
     */
    private static final String KEY_MOVIE_INFO = "movie_info";


    /**
     * Target of reportMobile (POST form) and reportMobileGet (query string), both with a single cj
     * field.
     */
    private static final String URL_R2M_GIF = "http://s.tt.video.example/r2m.gif";
    /**
     * Target of reportStats, which returns the raw response text.
     */
    private static final String URL_R_GIF = "http://s.tt.video.example/r.gif";
    /**
     * u through u8 are positional stat fields filled in order by reportStats.
     */
    private static final String KEY_U = "u";
    private static final String KEY_U1 = "u1";
    private static final String KEY_U2 = "u2";
    private static final String KEY_U3 = "u3";
    private static final String KEY_U4 = "u4";
    private static final String KEY_U5 = "u5";
    private static final String KEY_U6 = "u6";
    private static final String KEY_U7 = "u7";
    private static final String KEY_U8 = "u8";

    /**
     * Only field sent to URL_R2M_GIF.
     */
    private static final String KEY_CJ = "cj";

    /**
     * reportStats always sends this under u1.
     */
    private static final int STAT_VERSION = 3;

    /**
     * 启动页配置信息
     */
    private static final String PATH_START_PAGE_CONFIG = "/start_page/config";

    /**
     * Base for getMovieComments, which adds jsobj=scomment and channel=movie.
     */
    private static final String URL_WEIBO_LIST = "http://api.t.video.example/weibo_list_android.json";
    private static final String KEY_CHANNEL = "channel";
    private static final String VALUE_SCOMMENT = "scomment";
    private static final String VALUE_MOVIE = "movie";

    /**
     * 发表影评
     */
    private static final String URL_WEIBO_NEW_CLIENT = "http://backend.t.video.example/weibo_new_client.json";

    /* 本次关注(true)或取消关注(false)的用户id */
    private Map<Integer, Boolean> focusStates = new HashMap<>();

    /**
     * Private so instances come only from getInstance.
     */
    private TtkkApi() {

    }

    /**
     * Returns the one shared instance, so focusStates is shared by every caller.
     */
    public static TtkkApi getInstance() {
        // Unlocked check skips the lock once the instance exists.
        if (INSTANCE == null) {
            synchronized (TtkkApi.class) {
                // Second check inside the lock: a thread that waited here reuses the object the
                // first thread created instead of making another, which would split focusStates.
                if (INSTANCE == null) {
                    INSTANCE = new TtkkApi();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 获取标签列表
     * @param tagId 标签id
     * @param page 页数
     */
    public Observable<TagEntityWrapper> getTagVideos(Object tag, int tagId, int page) {
        // Path-only URL with tag_id and page; the caller's tag goes to NetworkManager unchanged.
        String url = new NetworkManager.UrlBuilder()
                .setPath(PATH_TAG_VIDEOS)
                .addIntParam(KEY_TAG_ID, tagId)
                .addIntParam(KEY_PAGE, page)
                .toUrl();
        return NetworkManager.getInstance().getObservable(url, tag, TagEntityWrapper.class);
    }

    /**
     * movie.php with mod=detail and movie_id.
     */
    public Observable<MovieInfoWrapper> getMovieInfo(Object tag, int movieId) {
        String url = new NetworkManager.UrlBuilder(URL_MOVIE_API)
                .addIntParam(KEY_MOVIE_ID, movieId)
                .addStringParam(KEY_MOD, VALUE_DETAIL)
                .toUrl();
        return NetworkManager.getInstance().getObservable(url, tag, MovieInfoWrapper.class);
    }

    /**
     * 获取影评的列表
     */
    public Observable<CommentsWrapper> getMovieComments(Object tag, int id, int perPage, int page, int hot) {
        // Weibo list endpoint filtered to movie short comments; id, perPage, page and hot are
        // forwarded as ints.
        String url = new NetworkManager.UrlBuilder(URL_WEIBO_LIST)
                .addStringParam(KEY_JSOBJ, VALUE_SCOMMENT)
                .addStringParam(KEY_CHANNEL, VALUE_MOVIE)
                .addIntParam(KEY_ID, id)
                .addIntParam(KEY_PERPAGE, perPage)
                .addIntParam(KEY_PAGE, page)
                .addIntParam(KEY_HOT, hot)
                .toUrl();
        return NetworkManager.getInstance().getObservable(url, tag, CommentsWrapper.class);
    }

    /**
     * 发表影评
     */
    public Observable<String> postMovieWeibo(Object tag, int videoId, String movieName, String content) {
        // Stays null unless both login checks pass; the fallback below depends on that.
        Observable<String> observable = null;
        // The body needs user.id and user.sessionId, so the request is built only when the user is
        // logged in and a User object exists.
        if (LoginManager.getInstance().isLoggedIn()) {
            User user = LoginManager.getInstance().getUser();

            if (user != null) {
                Map<String, String> map = new HashMap<>();
                // Concatenation turns the int into text, e.g. 42 becomes "42".
                map.put(KEY_SUBJECT_ID, "" + videoId);
                map.put(KEY_SUBJECT_TITLE, movieName);
                map.put(KEY_CONTENT, content);
                // Source fields are sent present but empty.
                map.put(KEY_SOURCE_ID, "");
                map.put(KEY_SOURCE_TYPE, "");
                map.put(KEY_SUBJECT_TYPE, VALUE_MOVIE);
                map.put(KEY_USERID, user.id);
                map.put(KEY_SESSIONID, user.sessionId);
                map.put(KEY_OPERATIONID, "28");

                // Parameters travel in the body, so the bare endpoint URL is what gets recorded.
                LoginManager.getInstance().recordRequestUrl(URL_WEIBO_NEW_CLIENT);
                // post sends the map as a form and emits the raw response string.
                observable =  NetworkManager.getInstance()
                        .post(URL_WEIBO_NEW_CLIENT,
                                tag, map);
            }
        }

        // No request is sent on this path; the Observable calls onError each time it is
        // subscribed, so callers see a missing login through their error handler.
        if (observable == null){
            observable = Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(Subscriber<? super String> subscriber) {
                    subscriber.onError(new Throwable("The current user has not log in yet!"));
                }
            });
        }

        return observable;
    }

    /**
     * 检查收藏是否已收藏
     */
    public Observable<CollectCheckWrapper> checkCollectExist(Object tag, int id, int type) {
        String url = new NetworkManager.UrlBuilder()
                .setPath(PATH_COLLECT_EXIST)
                .addIntParam(KEY_ID, id)
                .addIntParam(KEY_TYPE, type)
                .toUrl();
        LoginManager.getInstance().recordRequestUrl(url);
        return NetworkManager.getInstance().getObservable(url, tag, CollectCheckWrapper.class);
    }

    /**
     * 检查订阅是否已订阅
     */
    public Observable<FocusCheckWrapper> checkFocusExist(Object tag, int id, int type) {
        String url = new NetworkManager.UrlBuilder()
                .setPath(PATH_FOCUS_EXIST)
                .addIntParam(KEY_ID, id)
                .addIntParam(KEY_TYPE, type)
                .toUrl();
        LoginManager.getInstance().recordRequestUrl(url);
        return NetworkManager.getInstance().getObservable(url, tag, FocusCheckWrapper.class);
    }

    /**
     * 收藏 影片
     */
    public Observable<CollectMovieWrapper> collectMovies(Object tag, String ids) {
        String url = new NetworkManager.UrlBuilder()
                .setPath(PATH_COLLECT_MOVIE)
                .addStringParam(KEY_IDS, ids)
                .toUrl();
        LoginManager.getInstance().recordRequestUrl(url);
        return NetworkManager.getInstance().postTyped(url, tag, CollectMovieWrapper.class);
    }

    /**
     * 删除收藏
     */
    public Observable<CancelCollect> cancelCollectMovie(Object tag, int id) {
        String url = new NetworkManager.UrlBuilder()
                .setPath(PATH_COLLECT_MOVIE)
                .addIntParam(KEY_ID, id)
                .toUrl();
        LoginManager.getInstance().recordRequestUrl(url);
        return NetworkManager.getInstance().deleteTyped(url, tag, CancelCollect.class);
    }

    public Observable<CancelCollect> cancelCollectMovies(Object tag, String id) {
        String url = new NetworkManager.UrlBuilder()
                .setPath(PATH_COLLECT_MOVIE)
                .addStringParam(KEY_ID, id)
                .toUrl();
        LoginManager.getInstance().recordRequestUrl(url);
        return NetworkManager.getInstance().deleteTyped(url, tag, CancelCollect.class);
    }

    /**
     * 订阅 影片
     */
    public Observable<FocusMovie> followMovie(Object tag, int movieId) {
        String url = new NetworkManager.UrlBuilder()
                .setPath(PATH_FOCUS_MOVIE)
                .addIntParam(KEY_MOVIE_ID, movieId)
                .toUrl();
        LoginManager.getInstance().recordRequestUrl(url);
        return NetworkManager.getInstance().postTyped(url, tag, FocusMovie.class);
    }

    /**
     * 取消订阅
     */
    public Observable<FocusMovie> unfollowMovie(Object tag, int movieId) {
        String url = new NetworkManager.UrlBuilder()
                .setPath(PATH_FOCUS_MOVIE)
                .addIntParam(KEY_MOVIE_ID, movieId)
                .toUrl();
        LoginManager.getInstance().recordRequestUrl(url);
        return NetworkManager.getInstance().deleteTyped(url, tag, FocusMovie.class);
    }

    /**
     * 获取影片间的关联
     */
    public Observable<RelateVideosWrapper> getMovieDescant(Object tag, int movieId, int page) {
        String url = new NetworkManager.UrlBuilder()
                .setPath(PATH_MOVIE_DESCANT)
                .addIntParam(KEY_MOVIE_ID, movieId)
                .addIntParam(KEY_PAGE, page)
                .toUrl();
        return NetworkManager.getInstance().getObservable(url, tag, RelateVideosWrapper.class);
    }

    /**
     * 获取影片的预告片和剧照信息
     */
    public Observable<TrailersPhotosWrapper> getTrailerPhotos(Object tag, int movieId, int page) {
        String url = new NetworkManager.UrlBuilder(URL_MOVIE_API)
                .addIntParam(KEY_MOVIE_ID, movieId)
                .addIntParam(KEY_PAGE, page)
                .addStringParam(KEY_MOD, VALUE_PREVIEW)
                .toUrl();
        return NetworkManager.getInstance().getObservable(url, tag, TrailersPhotosWrapper.class);
    }

    /**
     * 点赞影评
     */
    public Observable<CommentVote> voteComment(Object tag, String id, String type, String action) {
        // Same login gate as postMovieWeibo, but the body is sent as JSON and parsed into
        // CommentVote.
        Observable<CommentVote> observable = null;
        if (LoginManager.getInstance().isLoggedIn()) {
            User user = LoginManager.getInstance().getUser();

            if (user != null) {
                Map<String, String> map = new HashMap<>();
                map.put(KEY_ID, id);
                map.put(KEY_TYPE, type);
                // action goes under "a", the key the movie comment client also uses for its
                // operation.
                map.put(KEY_A, action);
                map.put(KEY_USERID, user.id);
                map.put(KEY_SESSIONID, user.sessionId);
                map.put(KEY_OPERATIONID, "28");

                LoginManager.getInstance().recordRequestUrl(URL_VOTE_CLIENT);
                observable =  NetworkManager.getInstance()
                        .postJsonTyped(URL_VOTE_CLIENT,
                                tag, map, CommentVote.class);
            }
        }

        // Deferred error returned when there is no logged-in user; nothing is sent.
        if (observable == null) {
            observable = Observable.create(new Observable.OnSubscribe<CommentVote>() {
                @Override
                public void call(Subscriber<? super CommentVote> subscriber) {
                    subscriber.onError(new Throwable("The current user has not log in yet!"));
                }
            });
        }

        return observable;
    }

    /**
     * 获取影评列表
     */
    public Observable<FilmCommentWrapper> getFilmComments(Object tag, String type, int movieId, int perPage, int page, String jsobj) {
        // Lists comments from movie_comment_client with a=kklist; type and jsobj are caller
        // strings forwarded unchanged.
        String url = new NetworkManager.UrlBuilder(URL_MOVIE_COMMENT_API)
                .addStringParam(KEY_A, VALUE_KKLIST)
                .addStringParam(KEY_TYPE, type)
                .addIntParam(KEY_MOVIE_ID_COMMENT, movieId)
                .addIntParam(KEY_PERPAGE, perPage)
                .addIntParam(KEY_PAGE, page)
                .addStringParam(KEY_JSOBJ, jsobj)
                .addStringParam(KEY_R, "" + System.currentTimeMillis())
                .toUrl();
        // Logs the full URL, parameters included.
        Logger.d("FilmComment", "url = " + url);
        LoginManager.getInstance().recordRequestUrl(url);
        return NetworkManager.getInstance().getObservable(url, tag, FilmCommentWrapper.class);
    }

    /**
     * 影评点赞
     */
    public Observable<String> voteMovieComment(Object tag, String id, String value) {
        // Unlike voteComment on the same URL, no login check and no user or session fields; the
        // form body has only id, the action under "a" and type=movie_comment.
        Map<String, String> map = new HashMap<>();
        map.put(KEY_ID, id);
        map.put(KEY_A, value);
        map.put(KEY_TYPE, VALUE_MOVIE_COMMENT);

        LoginManager.getInstance().recordRequestUrl(URL_VOTE_CLIENT);
        return NetworkManager.getInstance()
                .post(URL_VOTE_CLIENT,
                        tag, map);
    }

    /**
     * 发表影评
     */
    public Observable<String> addMovieComment(Object tag, int id, int vote, String title, String detail) {
        // Form body with a=add, the movie id as movieid and the vote as appraise, posted to the
        // backend host rather than the api host used for listing.
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_A, VALUE_ADD);
        map.put(KEY_MOVIE_ID_COMMENT, String.valueOf(id));
        map.put(KEY_APPRAISE, String.valueOf(vote));
        map.put(KEY_TITLE, title);
        map.put(KEY_CONTENT, detail);
        // No parameters are added, so the URL is the backend base as UrlBuilder renders it.
        final String url = new NetworkManager.UrlBuilder(URL_MOVIE_COMMENT_BACKEND).toUrl();
        LoginManager.getInstance().recordRequestUrl(url);
        return NetworkManager.getInstance().post(url, tag, map);
    }

    /**
     * 获取影评原文
     */
    public Observable<StatusResponseEntity> getMovieCommentContent(String id) {
        // Takes no tag; the endpoint URL is used as the tag, so every content request shares it.
        final String url = new NetworkManager.UrlBuilder(URL_MOVIE_COMMENT_CONTENT)
                .addStringParam(KEY_ID, id)
                .toUrl();
        LoginManager.getInstance().recordRequestUrl(url);
        return NetworkManager.getInstance().getObservable(
                url, URL_MOVIE_COMMENT_CONTENT, StatusResponseEntity.class);
    }

    /**
     *  获取影片内部关联视频
     */
    public Observable<RelateVideosWrapper> getRelatedVideos(Object tag, int videoId, int page){
        // Paged related videos for one video id.
        String url = new NetworkManager.UrlBuilder()
                .setPath(PATH_RELATED_VIDEO)
                .addIntParam(KEY_VIDEO_ID, videoId)
                .addIntParam(KEY_PAGE, page)
                .toUrl();
        // Logs the URL before the request is created.
        Logger.d("retrieveRelateVideos", "url = " + url);
        return NetworkManager.getInstance().getObservable(url, tag, RelateVideosWrapper.class);
    }

    /**
     * 获取视频详情
     */
    public Observable<VideoDetailWrapper> getVideoDetail(Object tag, int videoId) {
        // GET on /video with video_id; removeVideosFromCollection PUTs to the same path with
        // video_ids.
        String url = new NetworkManager.UrlBuilder().setPath(PATH_VIDEO)
                .addIntParam(KEY_VIDEO_ID, videoId)
                .toUrl();
        Logger.d("retrieveVideoDetail", "url = " + url);
        return NetworkManager.getInstance().getObservable(url, tag, VideoDetailWrapper.class);
    }

    /**
     * 获取视频影评列表
     */
    public Observable<CommentsWrapper> getCommonComments(Object tag, int videoId, int perPage, int page, int hot) {
        // Comment list for a video: type is fixed to ttkk_video and the video id goes under sid.
        String url = new NetworkManager.UrlBuilder(URL_COMMON_COMMENT)
                .addStringParam(KEY_TYPE, VALUE_TTKK_VIDEO)
                .addIntParam(KEY_SID, videoId)
                .addIntParam(KEY_PERPAGE, perPage)
                .addIntParam(KEY_PAGE, page)
                .addIntParam(KEY_HOT, hot)
                .toUrl();
        LoginManager.getInstance().recordRequestUrl(url);
        return NetworkManager.getInstance().getObservable(url, tag, CommentsWrapper.class);
    }

    /**
     * 获取相关影片
     */
    public Observable<RelateMoviesWrapper> getRelatedMovies(Object tag, String ids) {
        // movie.php with mod=info and an ids string, so one call can ask for several movies.
        String url = new NetworkManager.UrlBuilder(URL_MOVIE_API)
                .addStringParam(KEY_IDS, ids)
                .addStringParam(KEY_MOD, VALUE_INFO)
                .toUrl();

        return NetworkManager.getInstance().getObservable(url, tag, RelateMoviesWrapper.class);
    }

    /**
     * 收藏视频
     */
    public Observable<CollectMovieWrapper> collectVideos(Object tag, String ids) {
        // POST with ids in the query and no body.
        String url = new NetworkManager.UrlBuilder()
                .setPath(PATH_COLLECT_VIDEO)
                .addStringParam(KEY_IDS, ids)
                .toUrl();

        LoginManager.getInstance().recordRequestUrl(url);
        return NetworkManager.getInstance().postTyped(url, tag, CollectMovieWrapper.class);
    }

    /**
     * 取消收藏
     */
    public Observable<CancelCollect> cancelCollectVideo(Object tag, int id) {
        // Sends the single int id under "ids", the same key cancelCollectVideos uses for its
        // string.
        String url = new NetworkManager.UrlBuilder()
                .setPath(PATH_COLLECT_VIDEO)
                .addIntParam(KEY_IDS, id)
                .toUrl();
        LoginManager.getInstance().recordRequestUrl(url);
        return NetworkManager.getInstance().deleteTyped(url, tag, CancelCollect.class);
    }

    /**
     * String variant of cancelCollectVideo; the caller builds the ids text.
     */
    public Observable<CancelCollect> cancelCollectVideos(Object tag, String id) {
        String url = new NetworkManager.UrlBuilder()
                .setPath(PATH_COLLECT_VIDEO)
                .addStringParam(KEY_IDS, id)
                .toUrl();
        LoginManager.getInstance().recordRequestUrl(url);
        return NetworkManager.getInstance().deleteTyped(url, tag, CancelCollect.class);
    }

    /**
     * 正版无版权
     */
    public Observable<TrailerWrapper> getTrailer(Object tag, int movieId) {
        // movie.php with mod=demo for one movie.
        String url = new NetworkManager.UrlBuilder(URL_MOVIE_API)
                .addIntParam(KEY_MOVIE_ID, movieId)
                .addStringParam(KEY_MOD, VALUE_DEMO)
                .toUrl();
        return NetworkManager.getInstance().getObservable(url, tag, TrailerWrapper.class);

    }

    /**
     * 正版无版权, 按sub_id获取
     */
    public Observable<TrailerWrapper> getTrailerBySub(Object tag, int movieId, int subId) {
        // Same as getTrailer plus sub_id, e.g. movieId 10 and subId 3 add movie_id=10 and sub_id=3
        // next to mod=demo.
        String url = new NetworkManager.UrlBuilder(URL_MOVIE_API)
                .addIntParam(KEY_MOVIE_ID, movieId)
                .addIntParam(KEY_SUB_ID, subId)
                .addStringParam(KEY_MOD, VALUE_DEMO)
                .toUrl();

        return NetworkManager.getInstance().getObservable(url, tag, TrailerWrapper.class);
    }

    /**
     * 正版无版权--VOD
     */
    public Observable<VideoSourceWrapper> getVideoSource(Object tag, int movieId){
        // movie.php with mod=vod_detail.
        String url = new NetworkManager.UrlBuilder(URL_MOVIE_API)
                .addIntParam(KEY_MOVIE_ID, movieId)
                .addStringParam(KEY_MOD, VALUE_VOD_DETAIL)
                .toUrl();

        return NetworkManager.getInstance().getObservable(url, tag, VideoSourceWrapper.class);
    }

    /**
     * 获取电影subDetail
     */
    public Observable<MovieWrapper> getMovieSubDetail(Object tag, int movieId) {

        // movie.php with mod=subdetail, parsed into MovieWrapper.
        String url = new NetworkManager.UrlBuilder(URL_MOVIE_API)
                .addIntParam(KEY_MOVIE_ID, movieId)
                .addStringParam(KEY_MOD, VALUE_SUBDETAIL)
                .toUrl();
        return NetworkManager.getInstance().getObservable(url, tag, MovieWrapper.class);
    }

    /**
     * 发表视频评论
     */
    public Observable<String> postVideoWeibo(Object tag, int videoId, String videoName, String content) {
        // Same login gate and fallback as postMovieWeibo, but posts to weibo_new with the subject
        // typed as a video.
        Observable<String> observable = null;
        if (LoginManager.getInstance().isLoggedIn()) {
            User user = LoginManager.getInstance().getUser();

            if (user != null) {
                Map<String, String> map = new HashMap<>();
                map.put(KEY_SUBJECT_ID, "" + videoId);
                map.put(KEY_SUBJECT_TITLE, videoName);
                map.put(KEY_CONTENT, content);
                // ttkk_video here versus movie in postMovieWeibo is what marks the subject kind.
                map.put(KEY_SUBJECT_TYPE, VALUE_TTKK_VIDEO);
                map.put(KEY_REFER_ID, "");
                map.put(KEY_SOURCE_ID, "");
                map.put(KEY_SOURCE_PUB_TIME, "");
                map.put(KEY_SOURCE_TYPE, "");
                map.put(KEY_USERID, user.id);
                map.put(KEY_SESSIONID, user.sessionId);
                map.put(KEY_OPERATIONID, "28");

                // Records the bare URL, since all parameters are in the form body.
                LoginManager.getInstance().recordRequestUrl(URL_WEIBO_NEW);
                observable =  NetworkManager.getInstance()
                        .post(URL_WEIBO_NEW,
                                tag, map);
            }
        }

        // Deferred error for a missing login; no request is made.
        if (observable == null) {
            observable = Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(Subscriber<? super String> subscriber) {
                    subscriber.onError(new Throwable("The current user has not log in!"));
                }
            });
        }

        return observable;
    }

    /**
     * Home header with platform fixed to PLATFORM_ID, tagged with its path.
     */
    public Observable<ResponseEntity> getHomeHeader() {
        String url = new NetworkManager.UrlBuilder().setPath(PATH_INDEX_HEADER)
                .addIntParam(KEY_PLATFORM, PLATFORM_ID)
                .toUrl();
        return NetworkManager.getInstance().getObservable(url, PATH_INDEX_HEADER, ResponseEntity.class);
    }

    /**
     * Records a follow in focusStates before sending, so the map reflects intent even if the
     * request fails. Trace: empty map, followUser(5) gives {5=true}; unfollowUser(5) then finds
     * true and removes it, giving {}; unfollowUser(7) gives {7=false}; followUser(7) finds false
     * and removes it.
     */
    public Observable<FocusUser> followUser(Object tag, int id) {
        if (focusStates != null) {
            // A present key always holds true or false, since only those two values are stored, so
            // the unboxing below never meets null.
            if (focusStates.containsKey(id)) {
                // A pending unfollow and this follow cancel out; a pending follow is left as it
                // is.
                if (!focusStates.get(id)) {
                    focusStates.remove(id);
                }
            } else {
                // First action on this id since the last clear.
                focusStates.put(id, true);
            }
        }

        // The idol id travels in the JSON body, not in the URL.
        String url = new NetworkManager.UrlBuilder().setPath(PATH_FOCUS_USER)
                .toUrl();
        LoginManager.getInstance().recordRequestUrl(url);
        Map<String, String> map = new HashMap<>();
        map.put(KEY_IDOL_ID, "" + id);
        return NetworkManager.getInstance().postJsonTyped(url, tag,  map, FocusUser.class);
    }

    /**
     * True if any user has a net follow or unfollow since the last clearFollowCache, e.g.
     * {7=false} gives true.
     */
    public boolean hasFollows() {
        return (focusStates != null) && !focusStates.isEmpty();
    }

    /**
     * 是否有本次新关注的用户
     */
    public boolean hasFollowChanges() {
        // Looks only for entries set to true, so {7=false} gives false while {5=true} gives true.
        if (focusStates != null) {
            for (Integer key : focusStates.keySet()) {
                if (focusStates.get(key)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Forgets every recorded follow and unfollow; later calls start from an empty map.
     */
    public void clearFollowCache() {
        if (focusStates != null) {
            focusStates.clear();
        }
    }

    /**
     * Mirror of followUser: a pending follow is removed, a pending unfollow is left, and a new id
     * is stored as false.
     */
    public Observable<FocusUser> unfollowUser(Object tag, int id) {
        if (focusStates != null) {
            if (focusStates.containsKey(id)) {
                if (focusStates.get(id)) {
                    focusStates.remove(id);
                }
            } else {
                focusStates.put(id, false);
            }
        }

        // Unlike followUser, the idol id is in the query of a DELETE request.
        String url = new NetworkManager.UrlBuilder().setPath(PATH_FOCUS_USER)
                .addIntParam(KEY_IDOL_ID, id)
                .toUrl();
        LoginManager.getInstance().recordRequestUrl(url);
        return NetworkManager.getInstance().deleteTyped(url, tag, FocusUser.class);
    }

    /**
     * Recommended up users, page size fixed at DEFAULT_PER_PAGE (20), tagged with its path.
     */
    public Observable<RecomUpUserWrapper> getRecommendUpUsers(int page) {
        String url = new NetworkManager.UrlBuilder().setPath(PATH_FOCUS_UP_USER)
                .addIntParam(KEY_PAGE, page)
                .addIntParam(KEY_PER_PAGE, DEFAULT_PER_PAGE)
                .toUrl();
        return NetworkManager.getInstance().getObservable(url, PATH_FOCUS_UP_USER, RecomUpUserWrapper.class);
    }
    /*
        获取推荐用户发表的视频
     */
    public Observable<FocusRecommendVideoData> getRecommendVideos(Object tag,int page) {
        // Paged recommended videos; caller supplies the tag.
        String url = new NetworkManager.UrlBuilder().setPath(PATH_FOCUS_RECOMMEND_VIDEO)
                .addIntParam(KEY_PAGE, page)
                .toUrl();
        return NetworkManager.getInstance().getObservable(url, tag, FocusRecommendVideoData.class);

    }
    /**
     * 获取页面推荐的up主
     */
    public Observable<RecommendFocusUpsData> getRecommendUsers(int page) {
        // Paged recommended users, tagged with its path.
        String url = new NetworkManager.UrlBuilder().setPath(PATH_FOCUS_RECOMMEND_USER)
                .addIntParam(KEY_PAGE, page)
                .toUrl();
        return NetworkManager.getInstance().getObservable(url, PATH_FOCUS_RECOMMEND_USER, RecommendFocusUpsData.class);
    }

    /**
     * 首页内容
     */
    public Observable<ResponseEntity> getIndexBlock(int page) {
        // Home blocks for PLATFORM_ID at the given page.
        String url = new NetworkManager.UrlBuilder().setPath(PATH_INDEX_BLOCK)
                .addIntParam(KEY_PLATFORM, PLATFORM_ID)
                .addIntParam(KEY_PAGE, page)
                .toUrl();
        LoginManager.getInstance().recordRequestUrl(url);
        return NetworkManager.getInstance().getObservable(url, PATH_INDEX_BLOCK, ResponseEntity.class);
    }

    /**
     * 获取分类
     */
    public Observable<ResponseEntity> getCate(String type) {
        // Category list for a caller-supplied type string.
        String url = new NetworkManager.UrlBuilder().setPath(PATH_CATE)
                .addStringParam(KEY_TYPE, type)
                .toUrl();
        return NetworkManager.getInstance().getObservable(url, PATH_CATE, ResponseEntity.class);
    }

    /**
     * 获取分类影片列表
     */
    public Observable<ResponseEntity> getCateView(int id, int page, int type, String orderType){
        // type is an int here, unlike getCate's string, and orderType goes under ctype.
        String url = new NetworkManager.UrlBuilder().setPath(PATH_CATE_VIEW)
                .addIntParam(KEY_ID, id)
                .addIntParam(KEY_TYPE, type)
                .addIntParam(KEY_PAGE, page)
                .addStringParam(KEY_CTYPE, orderType)
                .toUrl();
        return NetworkManager.getInstance().getObservable(url, PATH_CATE_VIEW, ResponseEntity.class);
    }
    /*
         获取热门电影
     */

    public Observable<ResponseEntity> getHotMovies(int page) {
        // Paged hot movies, no page size sent.
        String url = new NetworkManager.UrlBuilder().setPath(PATH_INDEX_HOT_MOVIE)
                .addIntParam(KEY_PAGE, page)
                .toUrl();
        return NetworkManager.getInstance().getObservable(url, PATH_INDEX_HOT_MOVIE, ResponseEntity.class);
    }

    /**
     *获取即将上映的电影
     */
    public Observable<ResponseEntity> getComingMovies(int page) {
        // Paged upcoming movies.
        String url = new NetworkManager.UrlBuilder().setPath(PATH_INDEX_COMING_MOVIE)
                .addIntParam(KEY_PAGE, page)
                .toUrl();
        return NetworkManager.getInstance().getObservable(url, PATH_INDEX_COMING_MOVIE, ResponseEntity.class);
    }
    /*
    获取热门视频榜单
     */

    public Observable<ResponseEntity> getHotVideos(int page) {
        // Paged hot-video ranking.
        String url = new NetworkManager.UrlBuilder().setPath(PATH_RANKING_HOT_VIDEO)
                .addIntParam(KEY_PAGE, page)
                .toUrl();
        return NetworkManager.getInstance().getObservable(url, PATH_RANKING_HOT_VIDEO, ResponseEntity.class);

    }

    /**
     * 获取 tickets 榜单
     */
    public Observable<ResponseEntity> getTickets(int page, int per_page) {
        // Both page and page size come from the caller.
        String url = new NetworkManager.UrlBuilder().setPath(PATH_RANKING_TICKETS)
                .addIntParam(KEY_PAGE, page)
                .addIntParam(KEY_PER_PAGE, per_page)
                .toUrl();
        return NetworkManager.getInstance().getObservable(url, PATH_RANKING_TICKETS, ResponseEntity.class);
    }
    /* 获取热门电视榜单*/
    public Observable<ResponseEntity> getHotTv(int page, int per_page) {
        // Hot TV ranking with caller page size.
        String url = new NetworkManager.UrlBuilder().setPath(PATH_RANKING_HOT_TV)
                .addIntParam(KEY_PAGE, page)
                .addIntParam(KEY_PER_PAGE, per_page)
                .toUrl();
        return NetworkManager.getInstance().getObservable(url, PATH_RANKING_HOT_TV, ResponseEntity.class);
    }
    /* 获取up主榜单*/
    public Observable<ResponseEntity> getTopUpusers(int page, int per_page) {
        // Up-user ranking; the only ranking call that records its URL with LoginManager.
        String url = new NetworkManager.UrlBuilder().setPath(PATH_RANKING_TOP_UPUSER)
                .addIntParam(KEY_PAGE, page)
                .addIntParam(KEY_PER_PAGE, per_page)
                .toUrl();
        LoginManager.getInstance().recordRequestUrl(url);
        return NetworkManager.getInstance().getObservable(url, PATH_RANKING_TOP_UPUSER, ResponseEntity.class);
    }
    //获取首页中热门电视的模块

    public Observable<ResponseEntity> getIndexHotTv(int page) {
        // Paged hot TV block for the home page, distinct from the hot TV ranking.
        String url = new NetworkManager.UrlBuilder().setPath(PATH_INDEX_HOT_TV)
                .addIntParam(KEY_PAGE, page)
                .toUrl();

        return NetworkManager.getInstance().getObservable(url, PATH_INDEX_HOT_TV, ResponseEntity.class);
    }

    //获取block的内容

    public Observable<ResponseEntity> getBlockContent(int page, int block_id) {
        // Content of one home block at a page.
        String url = new NetworkManager.UrlBuilder().setPath(PATH_BLOCK_CONTENT)
                .addIntParam(KEY_PAGE, page)
                .addIntParam(KEY_BLOCK_ID, block_id)
                .toUrl();
        return NetworkManager.getInstance().getObservable(url, PATH_BLOCK_CONTENT, ResponseEntity.class);
    }
    /**
     * Album的内容获取
     */
    public Observable<ResponseEntity> getAlbumContent(int page, int id) {
        // Album content by id and page.
        String url = new NetworkManager.UrlBuilder().setPath(PATH_ALBUM_CONTENT)
                .addIntParam(KEY_PAGE, page)
                .addIntParam(KEY_ID, id)
                .toUrl();
        return NetworkManager.getInstance().getObservable(url, PATH_ALBUM_CONTENT, ResponseEntity.class);
    }
    /**
     * 播放列表all
     */
    public Observable<ResponseEntity> getPlaylists(int page) {
        // Paged list of all playlists.
        String url = new NetworkManager.UrlBuilder().setPath(PATH_PLAYLIST_ALL)
                .addIntParam(KEY_PAGE, page)
                .toUrl();
        return NetworkManager.getInstance().getObservable(url, PATH_PLAYLIST_ALL, ResponseEntity.class);
    }
    /**
     * 播放列表content
     */
    public Observable<ResponseEntity> getPlaylistContent(int playList_id) {
        // Contents of one playlist, recorded with LoginManager.
        String url = new NetworkManager.UrlBuilder().setPath(PATH_PLAYLIST_CONTENT)
                .addIntParam(KEY_PLAYLIST_ID, playList_id)
                .toUrl();
        LoginManager.getInstance().recordRequestUrl(url);
        return NetworkManager.getInstance().getObservable(url, PATH_PLAYLIST_CONTENT, ResponseEntity.class);
    }
    /**
     * JSON POST with ids in the body.
     */
    public Observable<ResponseEntity> collectPlaylists(String ids) {
        String url = new NetworkManager.UrlBuilder().setPath(PATH_COLLECT_PLAYLIST)
                .toUrl();
        HashMap<String, String>map = new HashMap<>();
        map.put(KEY_IDS, ids);
        LoginManager.getInstance().recordRequestUrl(url);
        return NetworkManager.getInstance().postJsonTyped(url, PATH_COLLECT_PLAYLIST, map, ResponseEntity.class);
    }
    /**
     * Same URL, map and tag as collectPlaylists; the only difference is postFormTyped instead of
     * postJsonTyped.
     */
    public Observable<ResponseEntity> cancelCollectPlaylists(String ids) {
        String url = new NetworkManager.UrlBuilder().setPath(PATH_COLLECT_PLAYLIST)
                .toUrl();
        HashMap<String, String>map = new HashMap<>();
        map.put(KEY_IDS, ids);
        LoginManager.getInstance().recordRequestUrl(url);
        return NetworkManager.getInstance().postFormTyped(url, PATH_COLLECT_PLAYLIST, map, ResponseEntity.class);
    }
    /**
     * 文章all
     */
    public Observable<ResponseEntity> getArticles(int per_page, int page) {
        // Page size comes first in the parameter list, then page.
        String url = new NetworkManager.UrlBuilder().setPath(PATH_ARTICLE_ALL)
                .addIntParam(KEY_PER_PAGE, per_page)
                .addIntParam(KEY_PAGE, page)
                .toUrl();
        return NetworkManager.getInstance().getObservable(url, PATH_ARTICLE_ALL, ResponseEntity.class);
    }
    /**
     * 文章
     */
    public Observable<ResponseEntity> getArticle(int id) {
        // Single article by id, recorded with LoginManager.
        String url = new NetworkManager.UrlBuilder().setPath(PATH_ARTICLE)
                .addIntParam(KEY_ID, id)
                .toUrl();
        LoginManager.getInstance().recordRequestUrl(url);
        return NetworkManager.getInstance().getObservable(url, PATH_ARTICLE, ResponseEntity.class);
    }
    /**
     * 收藏文章
     */
    public Observable<ResponseEntity> collectArticles(String ids) {
        // JSON POST of ids, same pattern as collectPlaylists.
        String url = new NetworkManager.UrlBuilder().setPath(PATH_COLLECT_ARTICLE)
                .toUrl();
        HashMap<String, String>map = new HashMap<>();
        map.put(KEY_IDS, ids);
        LoginManager.getInstance().recordRequestUrl(url);
        return NetworkManager.getInstance().postJsonTyped(url, PATH_COLLECT_ARTICLE, map, ResponseEntity.class);
    }
    /**
     * 取消收藏文章
     */
    public Observable<ResponseEntity> cancelCollectArticles(String ids) {
        // Differs from collectArticles only in posting a form instead of JSON.
        String url = new NetworkManager.UrlBuilder().setPath(PATH_COLLECT_ARTICLE)
                .toUrl();
        HashMap<String, String>map = new HashMap<>();
        map.put(KEY_IDS, ids);
        LoginManager.getInstance().recordRequestUrl(url);
        return NetworkManager.getInstance().postFormTyped(url, PATH_COLLECT_ARTICLE, map, ResponseEntity.class);
    }

    //评论列表的获取
    public Observable<ResponseEntity> getCommentList(String comment_type, int targetId, int per_page, int page) {
        // comment_type is caller text; targetid, per_page and page are ints.
        String url = new NetworkManager.UrlBuilder().setPath(PATH_COMMENT_LIST)
                .addStringParam(KEY_COMMENT_TYPE, comment_type)
                .addIntParam(KEY_TARGET_ID, targetId)
                .addIntParam(KEY_PER_PAGE, per_page)
                .addIntParam(KEY_PAGE, page)
                .toUrl();
        LoginManager.getInstance().recordRequestUrl(url);
        return NetworkManager.getInstance().getObservable(url, PATH_COMMENT_LIST, ResponseEntity.class);
    }

    /**
     * 评论发布
     */
    public Observable<ResponseEntity> postComment(String comment_type, int targetId, String content) {
        // Posts comment_type, targetid and content as a JSON body.
        String url = new NetworkManager.UrlBuilder().setPath(PATH_COMMENT)
                .toUrl();
        Map<String, String> map = new HashMap<>();
        map.put(KEY_COMMENT_TYPE, comment_type);
        map.put(KEY_TARGET_ID, String.valueOf(targetId));
        map.put(KEY_CONTENT, content);
        LoginManager.getInstance().recordRequestUrl(url);
        return NetworkManager.getInstance().postJsonTyped(url, PATH_COMMENT, map, ResponseEntity.class);
    }

    /**
     * 点赞，点踩
     */
    public Observable<ResponseEntity> commentUpDown(String id, String action) {
        // id and action are both strings from the caller, sent as JSON.
        String url = new NetworkManager.UrlBuilder().setPath(PATH_COMMENT_UPDOWN)
                .toUrl();
        Map<String, String> map = new HashMap<>();
        map.put(KEY_ID, id);
        map.put(KEY_ACTION, action);
        LoginManager.getInstance().recordRequestUrl(url);
        return NetworkManager.getInstance().postJsonTyped(url, PATH_COMMENT_UPDOWN, map, ResponseEntity.class);
    }

    /**
     * Fixed path on the common list host, tagged with that path.
     */
    public Observable<ResponseEntity> getActTwoList(){
        String url = new NetworkManager.UrlBuilder(URL_COMMON_TTKK_LIST).setPath(PATH_ACT_TWO).toUrl();
        return NetworkManager.getInstance().getObservable(url, PATH_ACT_TWO, ResponseEntity.class);
    }

    /**
     * Same as getActTwoList with the act,0 path.
     */
    public Observable<ResponseEntity> getActZeroList(){
        String url = new NetworkManager.UrlBuilder(URL_COMMON_TTKK_LIST).setPath(PATH_ACT_ZERO).toUrl();
        return NetworkManager.getInstance().getObservable(url, PATH_ACT_ZERO, ResponseEntity.class);
    }
    /**
     * 获取影片列表
     */

    public Observable<ResponseEntity> getCommonList(final String path){
        // The path comes from the caller, but the tag is the shared base URL, so every common list
        // request made here carries the same tag.
        String url = new NetworkManager.UrlBuilder(URL_COMMON_TTKK_LIST).setPath(path).toUrl();
        return NetworkManager.getInstance().getObservable(url, URL_COMMON_TTKK_LIST, ResponseEntity.class);
    }

    /**
     * 获取搜索热词
     *
     */
    public Observable<ResponseEntity> getHotSearchWords() {
        // Search hot words from a path-only URL, tagged with its path.
        String url = new NetworkManager.UrlBuilder().setPath(PATH_SEARCH_HOT_WORDS)
                .toUrl();
        return NetworkManager.getInstance().getObservable(url, PATH_SEARCH_HOT_WORDS, ResponseEntity.class);
    }

    /**
     * 联想查询
     *
     */
    public Observable<StatusResponseEntity> getSuggest(String q, String cts) {
        // Cancels requests tagged PATH_SUGGEST, the same tag the new request below uses, before
        // building the next one.
        NetworkManager.getInstance().cancelTags(PATH_SUGGEST);
        String url;
        // TextUtils.isEmpty covers both null and "", and either leaves cts out of the URL.
        if (TextUtils.isEmpty(cts)) {
            url = new NetworkManager.UrlBuilder(URL_SEARCH)
                    .setPath(PATH_SUGGEST)
                    .addStringParam(KEY_QUERY, q)
                    .toUrl();
        } else {
            url = new NetworkManager.UrlBuilder(URL_SEARCH)
                    .setPath(PATH_SUGGEST)
                    .addStringParam(KEY_QUERY, q)
                    .addStringParam(KEY_CTS, cts)
                    .toUrl();
        }

        return NetworkManager.getInstance().getObservable(url, PATH_SUGGEST, StatusResponseEntity.class);
    }
    //搜索

    public Observable<StatusResponseEntity> searchWords(String q, int page, String type) {
        // Query q is always sent on the search host base with no path.
        NetworkManager.UrlBuilder builder = new NetworkManager.UrlBuilder(URL_SEARCH)
                .addStringParam(KEY_QUERY, q);
        // page and t are added only when type is non-null, so with a null type the page argument
        // is dropped; an empty type string still adds both.
        if (type != null) {
            builder.addIntParam(KEY_PAGE, page)
                    .addStringParam(KEY_T, type);
        }

        String url = builder.toUrl();

        return NetworkManager.getInstance().getObservable(url, URL_SEARCH,
                StatusResponseEntity.class);
    }

    /**
     * 获取关注状态
     */

    public Observable<ResponseEntity> followExists(String ids, int type) {
        // Ids string plus int type against /focus/exists, tagged with that path.
        String url = new NetworkManager.UrlBuilder().setPath(PATH_FOCUS_EXISTS)
                .addStringParam(KEY_IDS, ids)
                .addIntParam(KEY_TYPE, type)
                .toUrl();

        LoginManager.getInstance().recordRequestUrl(url);
        return NetworkManager.getInstance().getObservable(url, PATH_FOCUS_EXISTS, ResponseEntity.class);
    }

    /**
     * Same body and URL as followUser, but it leaves focusStates unchanged and parses into
     * ResponseEntity.
     */
    public Observable<ResponseEntity> followUserPost(int id) {
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_IDOL_ID, String.valueOf(id));

        String url = new NetworkManager.UrlBuilder().setPath(PATH_FOCUS_USER)
                .toUrl();
        LoginManager.getInstance().recordRequestUrl(url);
        return NetworkManager.getInstance().postJsonTyped(url, PATH_FOCUS_USER, map, ResponseEntity.class);
    }

    /**
     * Same URL and map as followUserPost, sent as a form; focusStates is not changed.
     */
    public Observable<ResponseEntity> unfollowUserPost(int id) {
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_IDOL_ID, String.valueOf(id));

        String url = new NetworkManager.UrlBuilder().setPath(PATH_FOCUS_USER)
                .toUrl();
        LoginManager.getInstance().recordRequestUrl(url);
        return NetworkManager.getInstance().postFormTyped(url, PATH_FOCUS_USER, map, ResponseEntity.class);
    }

    /**
     * Profile by user id, recorded with LoginManager.
     */
    public Observable<ResponseEntity> getUserInfo(int id) {
        String url = new NetworkManager.UrlBuilder().setPath(PATH_USER)
                .addIntParam(KEY_USER_ID, id)
                .toUrl();
        LoginManager.getInstance().recordRequestUrl(url);
        return NetworkManager.getInstance().getObservable(url, PATH_USER, ResponseEntity.class);
    }

    /**
     * Paged videos of one user.
     */
    public Observable<ResponseEntity> getUserVideos(int id, int page) {
        String url = new NetworkManager.UrlBuilder().setPath(PATH_USER_VIDEOS)
                .addIntParam(KEY_USER_ID, id)
                .addIntParam(KEY_PAGE, page)
                .toUrl();
        return NetworkManager.getInstance().getObservable(url, PATH_USER_VIDEOS, ResponseEntity.class);
    }

    /**
     * Shares path and tag with getUserPublishes, which also sends res_type.
     */
    public Observable<ResponseEntity> getUserResources(int id, int page) {
        String url = new NetworkManager.UrlBuilder().setPath(PATH_USER_RESOURCES)
                .addIntParam(KEY_USER_ID, id)
                .addIntParam(KEY_PAGE, page)
                .toUrl();
        return NetworkManager.getInstance().getObservable(url, PATH_USER_RESOURCES, ResponseEntity.class);
    }

    /**
     * GET on the account path; updateAccount writes to the same path.
     */
    public Observable<ResponseEntity> getAccount() {
        String url = new NetworkManager.UrlBuilder().setPath(PATH_USER_ACCOUNT)
                .toUrl();
        LoginManager.getInstance().recordRequestUrl(url);
        return NetworkManager.getInstance().getObservable(url, PATH_USER_ACCOUNT, ResponseEntity.class);
    }

    /**
     * Multipart upload of the file at filePath plus four thumb sizes read from the caller's map.
     */
    public Observable<ResponseEntity> uploadAvatar(String filePath, HashMap<String, Integer> map) {
        String url = new NetworkManager.UrlBuilder(URL_UPLOAD).toUrl();
        HttpParams params = new HttpParams();
        // map.get returns null for a missing key and intValue then throws NullPointerException, so
        // all four thumb entries must be present.
        params.put(KEY_THUMB_0_WIDTH, map.get(KEY_THUMB_0_WIDTH).intValue());
        params.put(KEY_THUMB_0_HEIGHT, map.get(KEY_THUMB_0_HEIGHT).intValue());
        params.put(KEY_THUMB_1_WIDTH, map.get(KEY_THUMB_1_WIDTH).intValue());
        params.put(KEY_THUMB_1_HEIGHT, map.get(KEY_THUMB_1_HEIGHT).intValue());
        // The file is added by path; its existence is not checked here.
        params.put(KEY_FILE_DATA, new File(filePath));
        LoginManager.getInstance().recordRequestUrl(url);
        // URL_UPLOAD also serves as the tag.
        return NetworkManager.getInstance().postMultipart(url, URL_UPLOAD, params, ResponseEntity.class);
    }

    /**
     * Sends all five profile fields every call as a multipart form, so fields the caller wants
     * unchanged must be passed with their current values.
     */
    public Observable<ResponseEntity> updateAccount(String avatar, String nickname,
                                                    int sex, String birthday,
                                                    String description) {
        String url = new NetworkManager.UrlBuilder().setPath(PATH_USER_ACCOUNT)
                .toUrl();
        HttpParams params = new HttpParams();
        params.put(KEY_AVATAR, avatar);
        params.put(KEY_NICKNAME, nickname);
        // sex is put as an int, while the other four fields are strings.
        params.put(KEY_SEX, sex);
        params.put(KEY_BIRTHDAY, birthday);
        params.put(KEY_DESCRIPTION, description);
        LoginManager.getInstance().recordRequestUrl(url);
        return NetworkManager.getInstance().postMultipart(url, PATH_USER_ACCOUNT, params, ResponseEntity.class);
    }

    /**
     * Paged videos from followed users, recorded with LoginManager.
     */
    public Observable<FocusRecommendVideoData> getFocusVideos(int page) {
        String url = new NetworkManager.UrlBuilder().setPath(PATH_FOCUS_VIDEO)
                .addIntParam(KEY_PAGE, page)
                .toUrl();
        LoginManager.getInstance().recordRequestUrl(url);
        return NetworkManager.getInstance().getObservable(url, PATH_FOCUS_VIDEO, FocusRecommendVideoData.class);
    }

    /**
     * GET on the same path that followMovie POSTs to and unfollowMovie DELETEs from, here with
     * only a page.
     */
    public Observable<FocusFilmWrapper> getFocusMovies(int page) {
        String url = new NetworkManager.UrlBuilder().setPath(PATH_FOCUS_MOVIE)
                .addIntParam(KEY_PAGE, page)
                .toUrl();
        LoginManager.getInstance().recordRequestUrl(url);
        return NetworkManager.getInstance().getObservable(url, PATH_FOCUS_MOVIE, FocusFilmWrapper.class);
    }

    /**
     * Followed users, parsed into ResponseEntity.
     */
    public Observable<ResponseEntity> getUserIdols(int page){
        String url = new NetworkManager.UrlBuilder().setPath(PATH_USER_IDOL)
                .addIntParam(KEY_PAGE, page)
                .toUrl();
        LoginManager.getInstance().recordRequestUrl(url);
        return NetworkManager.getInstance().getObservable(url, PATH_USER_IDOL, ResponseEntity.class);
    }

    /**
     * Same URL and tag as getUserIdols; only the response class differs.
     */
    public Observable<FocusListHeaderWrapper> getUserIdolsHeader(int page){
        String url = new NetworkManager.UrlBuilder().setPath(PATH_USER_IDOL)
                .addIntParam(KEY_PAGE, page)
                .toUrl();
        LoginManager.getInstance().recordRequestUrl(url);
        return NetworkManager.getInstance().getObservable(url, PATH_USER_IDOL, FocusListHeaderWrapper.class);
    }

    /**
     * Uses POST despite the name, with object_type and object_id in the query and no body.
     */
    public Observable<FocusFavourWrapper> getFavourList(int type, int id){
        String url = new NetworkManager.UrlBuilder().setPath(PATH_FAVOUR)
                .addIntParam(KEY_OBJECT_TYPE, type)
                .addIntParam(KEY_OBJECT_ID, id)
                .toUrl();
        LoginManager.getInstance().recordRequestUrl(url);
        return NetworkManager.getInstance().postTyped(url, PATH_FAVOUR, FocusFavourWrapper.class);
    }

    /**
     * DELETE counterpart of getFavourList with the same query.
     */
    public Observable<FocusFavourWrapper> deleteFavourList(int type, int id){
        String url = new NetworkManager.UrlBuilder().setPath(PATH_FAVOUR)
                .addIntParam(KEY_OBJECT_TYPE, type)
                .addIntParam(KEY_OBJECT_ID, id)
                .toUrl();
        LoginManager.getInstance().recordRequestUrl(url);
        return NetworkManager.getInstance().deleteTyped(url, PATH_FAVOUR, FocusFavourWrapper.class);
    }

    /**
     * Paged fans list, recorded with LoginManager.
     */
    public Observable<ResponseEntity> getUserFans(int page){
        String url = new NetworkManager.UrlBuilder().setPath(PATH_USER_FANS)
                .addIntParam(KEY_PAGE, page)
                .toUrl();
        LoginManager.getInstance().recordRequestUrl(url);
        return NetworkManager.getInstance().getObservable(url, PATH_USER_FANS, ResponseEntity.class);
    }


    /**
     * GET with page on the collect video path, which collectVideos and cancelCollectVideo also
     * use.
     */
    public Observable<ResponseEntity> getCollectedVideos(int page) {
        String url = new NetworkManager.UrlBuilder().setPath(PATH_COLLECT_VIDEO)
                .addIntParam(KEY_PAGE, page)
                .toUrl();
        LoginManager.getInstance().recordRequestUrl(url);
        return NetworkManager.getInstance().getObservable(url, PATH_COLLECT_VIDEO, ResponseEntity.class);
    }

    /**
     * GET with page on the collect movie path.
     */
    public Observable<ResponseEntity> getCollectedMovies(int page) {
        String url = new NetworkManager.UrlBuilder().setPath(PATH_COLLECT_MOVIE)
                .addIntParam(KEY_PAGE, page)
                .toUrl();
        LoginManager.getInstance().recordRequestUrl(url);
        return NetworkManager.getInstance().getObservable(url, PATH_COLLECT_MOVIE, ResponseEntity.class);
    }

    /**
     * people.php with mod=detail; the URL is the tag.
     */
    public Observable<ActorBaseIntroduceWrapper> getActorIntro(String people_id) {
        String url = new NetworkManager.UrlBuilder(URL_PEOPLE_API)
                .addStringParam(KEY_MOD, VALUE_DETAIL)
                .addStringParam(KEY_PEOPLE_ID, people_id)
                .toUrl();
        return NetworkManager.getInstance().getObservable(url, URL_PEOPLE_API, ActorBaseIntroduceWrapper.class);
    }

    /**
     * people.php with mod=works, page from the caller and page size fixed at 12.
     */
    public Observable<ActorWorksWrapper> getActorWorks(String people_id, int page) {
        String url = new NetworkManager.UrlBuilder(URL_PEOPLE_API)
                .addStringParam(KEY_MOD, VALUE_WORKS)
                .addStringParam(KEY_PEOPLE_ID, people_id)
                .addIntParam(KEY_PAGE, page)
                .addIntParam(KEY_PERPAGE, DEFAULT_PER_PAGE_WORKS)
                .toUrl();
        return NetworkManager.getInstance().getObservable(url, URL_PEOPLE_API, ActorWorksWrapper.class);
    }

    /**
     * people.php with mod=actors and a movie id; caller supplies the tag.
     */
    public Observable<MovieActors> getMovieActors(Object tag, int movieId) {
        String url = new NetworkManager.UrlBuilder(URL_PEOPLE_API)
                .addStringParam(KEY_MOD, VALUE_ACTORS)
                .addIntParam(KEY_MOVIE_ID, movieId)
                .toUrl();
        return NetworkManager.getInstance().getObservable(url, tag, MovieActors.class);
    }

    /**
     * Sends the caller's version string with os=android.
     */
    public Observable<UpdateInfoWrapper> checkUpgrade(String version) {
        String url = new NetworkManager.UrlBuilder().setPath(PATH_UPGRADE)
                .addStringParam(KEY_VER, version)
                .addStringParam(KEY_OS, VALUE_ANDROID)
                .toUrl();
        return NetworkManager.getInstance().getObservable(url, PATH_UPGRADE, UpdateInfoWrapper.class);
    }

    /**
     * Screen data for one user id, recorded with LoginManager.
     */
    public Observable<UserScreenResponse> getUserScreen(int id) {
        String url = new NetworkManager.UrlBuilder().setPath(PATH_USER_SCREEN)
                .addIntParam(KEY_USER_ID, id)
                .toUrl();
        LoginManager.getInstance().recordRequestUrl(url);
        return NetworkManager.getInstance().getObservable(url, PATH_USER_SCREEN, UserScreenResponse.class);
    }

    /**
     * Start page request with from=android.
     */
    public Observable<ResponseEntity> getStartPage() {
        String url = new NetworkManager.UrlBuilder().setPath(PATH_START_PAGE)
                .addStringParam(KEY_FROM, VALUE_ANDROID)
                .toUrl();
        return NetworkManager.getInstance().getObservable(url, PATH_START_PAGE, ResponseEntity.class);
    }

    /**
     * Stats beacon: uid in u, STAT_VERSION in u1, then m, entering, showType, showChannelId and
     * pvId in u2 through u6, and pvLoc in u8.
     */
    public Observable<String> reportStats(int uid, String m, String entering, int showType, int showChannelId, int pvId, String pvLoc) {
        String url = new NetworkManager.UrlBuilder(URL_R_GIF)
                .addIntParam(KEY_U, uid)
                .addIntParam(KEY_U1, STAT_VERSION)
                .addStringParam(KEY_U2, m)
                .addStringParam(KEY_U3, entering)
                .addIntParam(KEY_U4, showType)
                .addIntParam(KEY_U5, showChannelId)
                .addIntParam(KEY_U6, pvId)
                .addStringParam(KEY_U7, "")
                .addStringParam(KEY_U8, pvLoc)
                .toUrl();
        // Returns the response as a raw string instead of a parsed entity.
        return NetworkManager.getInstance().getStringObservable(url, URL_R_GIF);
    }

    /**
     * Form POST of data under cj, tagged with the URL itself.
     */
    public Observable<String> reportMobile(String data) {
        Map<String, String> map = new HashMap<>();
        map.put(KEY_CJ, data);
        return NetworkManager.getInstance().post(URL_R2M_GIF, URL_R2M_GIF, map);
    }

    /**
     * Same data as reportMobile, sent in the query string of a GET.
     */
    public Observable<String> reportMobileGet(String data) {
        String url = new NetworkManager.UrlBuilder(URL_R2M_GIF)
                .addStringParam(KEY_CJ, data)
                .toUrl();
        return NetworkManager.getInstance().getStringObservable(url, URL_R2M_GIF);
    }

    /**
     * Current vote info for a movie, recorded with LoginManager.
     */
    public Observable<MovieVoteWrapper> getMovieVote(Object tag, int movieId) {
        String url = new NetworkManager.UrlBuilder().setPath(PATH_MOVIE_VOTE)
                .addIntParam(KEY_MOVIE_ID, movieId)
                .toUrl();
        LoginManager.getInstance().recordRequestUrl(url);
        return NetworkManager.getInstance().getObservable(url, tag, MovieVoteWrapper.class);
    }

    /**
     * JSON POST on the movie vote path, with movie_id and option converted to text.
     */
    public Observable<VoteResult> submitVote(Object tag, int movieId, int vote) {
        String url = new NetworkManager.UrlBuilder().setPath(PATH_MOVIE_VOTE)
                .toUrl();
        Map<String, String> map = new HashMap<>();
        map.put(KEY_MOVIE_ID, "" + movieId);
        map.put(KEY_OPTION, "" + vote);
        LoginManager.getInstance().recordRequestUrl(url);
        return NetworkManager.getInstance().postJsonTyped(url, tag, map, VoteResult.class);
    }

    /**
     * res_type narrows the resources returned; shares tag with getUserResources.
     */
    public Observable<MyPublishWrapper> getUserPublishes(int id, String resType, int page) {
        String url = new NetworkManager.UrlBuilder().setPath(PATH_USER_RESOURCES)
                .addIntParam(KEY_USER_ID, id)
                .addStringParam(KEY_RES_TYPE, resType)
                .addIntParam(KEY_PAGE, page)
                .toUrl();
        return NetworkManager.getInstance().getObservable(url, PATH_USER_RESOURCES, MyPublishWrapper.class);
    }

    /**
     * JSON POST of playlist fields; cid and type are converted by concatenation.
     */
    public Observable<MyPublishPlayListWrapper> createPlaylist(MyPublishPlayListInfo info) {
        String url = new NetworkManager.UrlBuilder().setPath(PATH_PLAYLIST)
                .toUrl();
        Map<String, String> map = new HashMap<>();
        map.put(KEY_TITLE, info.title);
        map.put(KEY_COMMENT, info.comment);
        map.put(KEY_CID, "" + info.cid);
        map.put(KEY_TYPE, "" + info.type);
        map.put(KEY_MOVIE_INFO, info.movie_info);
        // id is sent only when it is -1 or above, so -1 marks a new playlist: id 7 adds "7", id 0
        // adds "0", id -1 adds nothing.
        if (info.id > -1) {
            map.put(KEY_ID, "" + info.id);
        }
        LoginManager.getInstance().recordRequestUrl(url);
        return NetworkManager.getInstance().postJsonTyped(url, PATH_PLAYLIST, map, MyPublishPlayListWrapper.class);
    }

    /**
     * PUT instead of POST and always sends id, even when it is -1.
     */
    public Observable<MyPublishPlayListWrapper> updatePlaylist(MyPublishPlayListInfo info) {
        String url = new NetworkManager.UrlBuilder().setPath(PATH_PLAYLIST)
                .toUrl();
        Map<String, String> map = new HashMap<>();
        map.put(KEY_ID, "" + info.id);
        map.put(KEY_TITLE, info.title);
        map.put(KEY_COMMENT, info.comment);
        map.put(KEY_CID, "" + info.cid);
        map.put(KEY_TYPE, "" + info.type);
        map.put(KEY_MOVIE_INFO, info.movie_info);
        LoginManager.getInstance().recordRequestUrl(url);
        return NetworkManager.getInstance().putJsonTyped(url, PATH_PLAYLIST, map, MyPublishPlayListWrapper.class);
    }

    /**
     * DELETE with the id in the query.
     */
    public Observable<MyPublishPlayListWrapper> deletePlaylist(int id) {
        String url = new NetworkManager.UrlBuilder().setPath(PATH_PLAYLIST)
                .addIntParam(KEY_ID, id)
                .toUrl();
        LoginManager.getInstance().recordRequestUrl(url);
        return NetworkManager.getInstance().deleteTyped(url, PATH_PLAYLIST, MyPublishPlayListWrapper.class);
    }

    /**
     * PUT with the ids in the query and no body, parsed into MyCollectionRemovePL.
     */
    public Observable<MyCollectionRemovePL> removeVideosFromCollection(String videoIds) {
        String url = new NetworkManager.UrlBuilder().setPath(PATH_VIDEO)
                .addStringParam(KEY_VIDEO_IDS, videoIds)
                .toUrl();
        LoginManager.getInstance().recordRequestUrl(url);
        return NetworkManager.getInstance().putTyped(url, PATH_VIDEO, MyCollectionRemovePL.class);
    }

    /**
     * DELETE with an ids string on the same path that getArticle reads by single id.
     */
    public Observable<ResponseEntity> deleteArticle(String ids) {
        String url = new NetworkManager.UrlBuilder().setPath(PATH_ARTICLE)
                .addStringParam(KEY_IDS, ids)
                .toUrl();
        LoginManager.getInstance().recordRequestUrl(url);
        return NetworkManager.getInstance().deleteTyped(url, PATH_ARTICLE, ResponseEntity.class);
    }

    /**
     * Paged collected resources, parsed into MyPublishWrapper.
     */
    public Observable<MyPublishWrapper> getCollectedResources(int page) {
        String url = new NetworkManager.UrlBuilder().setPath(PATH_COLLECT_RESOURCES)
                .addIntParam(KEY_PAGE, page)
                .toUrl();
        LoginManager.getInstance().recordRequestUrl(url);
        return NetworkManager.getInstance().getObservable(url, PATH_COLLECT_RESOURCES, MyPublishWrapper.class);
    }

    /**
     * JSON body with the caller's string under info.
     */
    public Observable<ResponseEntity> collectResources(String resources) {
        String url = new NetworkManager.UrlBuilder().setPath(PATH_COLLECT_RESOURCES)
                .toUrl();
        HashMap<String, String>map = new HashMap<>();
        map.put(KEY_INFO, resources);
        LoginManager.getInstance().recordRequestUrl(url);
        return NetworkManager.getInstance().postJsonTyped(url, PATH_COLLECT_RESOURCES, map, ResponseEntity.class);
    }

    /**
     * DELETE with ids in the query on the collect playlist path.
     */
    public Observable<MyCollectionRemovePL> removeCollectedPlaylists(String ids) {
        String url = new NetworkManager.UrlBuilder().setPath(PATH_COLLECT_PLAYLIST)
                .addStringParam(KEY_IDS, ids)
                .toUrl();
        return NetworkManager.getInstance().deleteTyped(url, PATH_COLLECT_PLAYLIST, MyCollectionRemovePL.class);
    }

    /**
     * DELETE with ids in the query on the collect article path.
     */
    public Observable<MyCollectionRemovePL> removeCollectedArticles(String ids) {
        String url = new NetworkManager.UrlBuilder().setPath(PATH_COLLECT_ARTICLE)
                .addStringParam(KEY_IDS, ids)
                .toUrl();
        return NetworkManager.getInstance().deleteTyped(url, PATH_COLLECT_ARTICLE, MyCollectionRemovePL.class);
    }

    /**
     * DELETE with ids in the query on the collect video path, recorded with LoginManager.
     */
    public Observable<MyCollectionRemovePL> removeCollectedVideos(String ids) {
        String url = new NetworkManager.UrlBuilder().setPath(PATH_COLLECT_VIDEO)
                .addStringParam(KEY_IDS, ids)
                .toUrl();
        LoginManager.getInstance().recordRequestUrl(url);
        return NetworkManager.getInstance().deleteTyped(url, PATH_COLLECT_VIDEO, MyCollectionRemovePL.class);
    }

    /**
     * Start config with from=android; caller supplies the tag.
     */
    public Observable<ConfigWrapper> getStartConfig(Object tag) {
        String url = new NetworkManager.UrlBuilder().setPath(PATH_START_PAGE_CONFIG)
                .addStringParam(KEY_FROM, VALUE_ANDROID)
                .toUrl();

        return NetworkManager.getInstance().getObservable(url, tag, ConfigWrapper.class);
    }

    /**
     * Reads favour state with object_type and object_id in the query.
     */
    public Observable<FavourState> getFavourStatus(Object tag, int type, int id) {
        String url = new NetworkManager.UrlBuilder().setPath(PATH_FAVOUR_STATUS)
                .addIntParam(KEY_OBJECT_TYPE, type)
                .addIntParam(KEY_OBJECT_ID, id)
                .toUrl();

        LoginManager.getInstance().recordRequestUrl(url);
        return NetworkManager.getInstance().getObservable(url, tag, FavourState.class);
    }

    /**
     * JSON POST with object_type and object_id converted to text.
     */
    public Observable<FavourOperate> addFavour(Object tag, int type, int id) {
        String url = new NetworkManager.UrlBuilder().setPath(PATH_FAVOUR)
                .toUrl();

        LoginManager.getInstance().recordRequestUrl(url);
        Map<String, String> map = new HashMap<>();
        map.put(KEY_OBJECT_TYPE, "" + type);
        map.put(KEY_OBJECT_ID, "" + id);
        return NetworkManager.getInstance().postJsonTyped(url, tag, map, FavourOperate.class);
    }

    /**
     * Same URL, map and tag argument as addFavour, posted as a form instead of JSON.
     */
    public Observable<FavourOperate> removeFavour(Object tag, int type, int id) {
        String url = new NetworkManager.UrlBuilder().setPath(PATH_FAVOUR)
                .toUrl();

        LoginManager.getInstance().recordRequestUrl(url);
        Map<String, String> map = new HashMap<>();
        map.put(KEY_OBJECT_TYPE, "" + type);
        map.put(KEY_OBJECT_ID, "" + id);
        return NetworkManager.getInstance().postFormTyped(url, tag, map, FavourOperate.class);
    }
}
