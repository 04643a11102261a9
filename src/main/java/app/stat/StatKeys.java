/*
 * Holds only constants: strings that read as page names, event names and parameter keys and
 * values, plus a few small ints, grouped into static nested classes by screen or feature. No code
 * runs here. Every field is public static final and every nested class has only a private
 * constructor, so outside StatKeys a group can't be created or subclassed and its values are read
 * as StatKeys.Group.field. Some strings hold %s or %1$s placeholders and are patterns for
 * String.format, not finished keys. Because these are compile-time constants, the compiler copies
 * their values into calling classes, so a changed value takes effect only after those callers are
 * rebuilt.
 */
package app.stat;

/**
 * The outer class has no fields or methods of its own and only groups the classes below. One
 * string can appear in several groups: "share" is the value of share in PageKeys, MyPageKeys,
 * PublishKeys, MineKeys, FocusKeys and HomeKeys. So a value alone never tells which group it came
 * from, and code that needs that distinction must keep the group separately.
 */
public class StatKeys {

    /**
     * Page keys
     */
    public static class PageKeys {
        /**
         * Values here are lower snake_case, except unknown. Many of them also appear verbatim in
         * MyPageKeys, such as my_focus, my_setting, my_feedback, my_about, hot_movie and
         * ranking_video. String.equals can't tell a PageKeys value from its MyPageKeys twin, and a
         * switch that names both as case labels fails to compile with a duplicate label.
         */
        public final static String myFocus = "my_focus";
        public final static String myFans = "my_fans";
        public final static String myPublish = "my_publish";
        public final static String mySetting = "my_setting";
        public final static String myFeedback = "my_feedback";
        public final static String myAbout = "my_about";
        public final static String searchIndex = "search_index";
        public final static String searchResult = "search_result";
        public final static String articleDetails = "article_details";
        public final static String articleAll = "article_all";
        public final static String playlistDetails = "playlist_details";
        public final static String playlistAll = "playlist_all";
        public final static String playlistAdd = "playlist_add";
        public final static String upIndex = "up_index";
        public final static String upRecommend = "up_recommend";
        public final static String ttkkVideoDetail = "ttkk_video_detail";
        public final static String videoMoreRelate = "video_more_relate";
        public final static String movieDetail = "movie_detail";
        public final static String movieCommentAdd = "movie_comment_add";
        public final static String movieMoreRelate = "movie_more_relate";
        public final static String moviePlay = "movie_play";
        public final static String moviePlayWeb = "movie_play_web";
        public final static String movieTrailerDetail = "movie_trailer_detail";
        public final static String movieTrailerPlay = "movie_trailer_play";
        public final static String tagsPlay = "tags_play";
        public final static String actorInformation = "actor_information";
        /**
         * This value is upper case, unlike the rest of this group. String comparison is
         * case-sensitive, so it matches only the exact text UNKNOW, not unknow or unknown, and it
         * must be copied as written.
         */
        public final static String unknown = "UNKNOW";
        public final static String actorWorksAll = "actor_works_all";
        public final static String share = "share";
        public final static String push = "push";
        public final static String startPage = "start_page";
        public final static String index = "index";
        public final static String indexBanners = "index_banners";
        /**
         * This and the next four are single-placeholder patterns. String.format(indexVideoFormat,
         * "new") gives "index_new_video" and String.format(indexMovieFormat, "hottest") gives
         * "index_hottest_movie". If used without formatting, the literal %s stays in the key. A
         * format call with no argument throws MissingFormatArgumentException, and extra arguments
         * are ignored.
         */
        public final static String indexVideoFormat = "index_%s_video";
        public final static String indexMovieFormat = "index_%s_movie";
        public final static String indexUpFormat = "index_%s_up";
        public final static String indexPlaylistFormat = "index_%s_playlist";
        public final static String indexArticleFormat = "index_%s_article";
        public final static String indexMore = "index_more";
        public final static String hotMovie = "hot_movie";
        public final static String comingMovie = "coming_movie";
        public final static String boutiqueTeleplay = "boutique_teleplay";
        public final static String rankingVideo = "ranking_video";
        public final static String rankingUpuser = "ranking_upuser";
        public final static String rankingMovieTickets = "ranking_movie_tickets";
        public final static String rankingTeleplayPlay = "ranking_teleplay_play";
        public final static String focusVideos = "focus_videos";
        public final static String focusMovies = "focus_movies";
        public final static String findIndex = "find_index";
        public final static String findList = "find_list";
        public final static String myIndex = "my_index";
        public final static String myInformation = "my_information";
        public final static String myCollect = "my_collect";

        /**
         * The private constructor keeps code outside StatKeys from creating this group. Every
         * group below closes itself the same way, so its constants are read only through the class
         * name.
         */
        private PageKeys() {}
    }

    /**
     * MyPage event keys
     */
    public static class MyPageKeys {
        /**
         * This group mixes fixed keys with format patterns. Several fixed values repeat PageKeys
         * exactly (mySetting, myFeedback, myAbout, myFocus, myFans, myCollect, hotMovie,
         * comingMovie, focusVideos, focusMovies), so matching by value treats each pair as one
         * key.
         */
        public final static String myPublishPlaylist = "my_publish_playlist";
        public final static String myPublishAddPlaylist = "my_publish_add_playlist";
        public final static String mySetting = "my_setting";// 设置
        public final static String myFeedback = "my_feedback";// 反馈
        public final static String myAbout = "my_about";// 关于
        public final static String play = "play";//我的页面-收藏播放
        public final static String collect = "collect";//我的页面-收藏

        public final static String comment = "comment";//我的页面-收藏筛选

        public final static String movieComment = "movie_comment";//我的页面-我的影评
        public final static String focus = "focus";//我的页面-作者

        public final static String relateMovie = "relate_movie";//我的页面-相关影片
        public final static String relateVideo = "relate_video";//我的页面-相关视频

        public final static String movie = "movie";//我的页面-影片

        /**
         * This is a one-placeholder prefix pattern: String.format(movieFormat, "new") gives
         * "movie_new". The result starts with the text of movie above plus an underscore, so a
         * prefix check for "movie" also matches every formatted value.
         */
        public final static String movieFormat = "movie_%s";
        /**
         * String.format(indexMoreFormat, "hottest") gives "index_hottest_more". The text around
         * the placeholder differs from indexVideoFormat only in its last word, so the same
         * argument gives distinct keys from the two patterns.
         */
        public final static String indexMoreFormat = "index_%s_more";//INDEX

        /**
         * The pattern text is identical to PageKeys.indexVideoFormat. For any one argument both
         * groups therefore format to the same string, and changing one without the other makes
         * them diverge.
         */
        public final static String indexVideoFormat = "index_%s_video";//INDEX
        public final static String indexPlaylistFormat = "index_%s_playlist";// 清单 whatfor-new/hottest:关注
        public final static String indexAddPlaylist = "index_add_playlist";// 新建
        public final static String indexArticleFormat = "index_%s_article";// 影评 whatfor-new/hottest:关注&影评
        public final static String hotMovie = "hot_movie";// 关注&最热影片列表页:关注
        public final static String comingMovie = "coming_movie";// 关注&最新影片列表页:关注

        public final static String rankingVideo = "ranking_video";// 排行榜-视频排行
        public final static String rankingUpuser = "ranking_upuser";// 排行榜-UP主排行
        public final static String rankingMovieTickets = "ranking_movie_tickets";//排行榜-影片票房排行
        public final static String share = "share";//转发    share: 微信/微博/qq   此处转发通用
        public final static String rankingTeleplayPlay = "ranking_teleplay_play";//排行榜-剧综热播排行
        public final static String searchButton = "search_button";// 搜索-搜索按钮
        public final static String searchHotkey = "search_hotkey";// 搜索-热搜词
        public final static String focusVideos = "focus_videos";//关注&最新视频列表页
        public final static String focusMovies = "focus_movies";//关注&最新影片列表页
        public final static String focusAddUpuser = "focus_add_upuser";// 关注&新增up
        public final static String focusAddMovie = "focus_add_movie";// 关注&新增影片

        /**
         * The pattern uses explicit argument indexes. String.format(findFormat, "movie", "item")
         * gives "find_movie_item". Both arguments are required: a call with only one throws
         * MissingFormatArgumentException, and swapping the order of the arguments swaps the two
         * parts of the result.
         */
        public final static String findFormat = "find_%1$s_%2$s";
        /**
         * This is a suffix pattern: String.format(relateFormat, "movie") gives "movie_relate".
         * That is not equal to relateMovie above, whose value is "relate_movie" with the parts
         * reversed, so the formatted and fixed forms never match each other.
         */
        public final static String relateFormat = "%s_relate";
        public final static String myAvatar = "my_avatar";//头像
        public final static String myCollect = "my_collect";//我的收藏
        public final static String myFocus = "my_focus";//我的关注
        public final static String myFans = "my_fans";//我的粉丝
        public final static String myPublishVideo = "my_publish_video";//创建视频
        public final static String myPublishArticle = "my_publish_article";//写影评

        private MyPageKeys() {}
    }

    /**
     * Type values run from 1 to 4 and subtype values from 1 to 8. The two ranges overlap, so
     * typeOne and subTypeOne are both 1, and an int alone doesn't say which set it came from. As
     * compile-time int constants they can be switch case labels, but not typeOne and subTypeOne in
     * one switch.
     */
    public static class TypeKeys {
        public final static int typeOne = 1;
        public final static int typeTwo = 2;
        public final static int typeThree = 3;
        public final static int typeFour = 4;
        public final static int subTypeOne = 1;
        public final static int subTypeTwo = 2;
        public final static int subTypeThree = 3;
        public final static int subTypeFour = 4;
        public final static int subTypeFive = 5;
        public final static int subTypeSix = 6;
        public final static int subTypeSeven = 7;
        public final static int subTypeEight = 8;

        private TypeKeys() {}
    }

    /**
     * Push event params keys
     */
    public static class PushKeys {
        /**
         * Each value here is spelled exactly like its field name, in camelCase, unlike the
         * snake_case page keys above. Renaming a field without its string, or the reverse, breaks
         * that match.
         */
        public final static String pushType = "pushType";
        public final static String pushH5 = "pushH5";
        public final static String pushMovie = "pushMovie";
        public final static String pushShort = "pushShort";
        public final static String pushSpecial = "pushSpecial";
        public final static String pushCompilation = "pushCompilation";
        public final static String pushPlayList = "pushPlayList";
        /**
         * pushForm is the common prefix of the next four values. Each of them appends one of two
         * source words and then AppNoStart or AppStart, giving four distinct strings. Note that a
         * startsWith check for "pushForm" matches all five.
         */
        public final static String pushForm = "pushForm";
        public final static String pushFormCommonAppNoStart = "pushFormCommonAppNoStart";
        public final static String pushFormCommonAppStart = "pushFormCommonAppStart";
        public final static String pushFormXiaomiAppNoStart = "pushFormXiaomiAppNoStart";
        public final static String pushFormXiaomiAppStart = "pushFormXiaomiAppStart";

        private PushKeys() {}
    }

    /**
     * event params keys
     */
    public static class ShareTypeKeys {
        /**
         * type and channel hold values equal to their own names. Every other value in this group
         * starts with one of those two words: the type... fields with "type" and the channel...
         * fields with "channel". A prefix check on those words therefore splits the group in two.
         */
        public final static String type = "type";
        public final static String typeCommentFilm = "typeCommentFilm";
        public final static String typeShortVideo = "typeShortVideo";
        public final static String typeKandan = "typeKandan";
        public final static String typeMovieIntroduce = "typeMovieIntroduce";
        public final static String typePlayList = "typePlayList";
        public final static String typeRank = "typeRank";
        public final static String typeRankUp = "typeRankUp";
        public final static String typeRankTickets = "typeRankTickets";
        public final static String typeRankPlay = "typeRankPlay";
        public final static String typeShortVideoDetail = "typeShortVideoDetail";
        public final static String typeTag = "typeTag";
        /**
         * This field holds the same text as typePlayList. The two fields are equal by value, so
         * equals() returns true for them, and they can't both be case labels in one switch.
         */
        public final static String typePlayListAgain = "typePlayList";
        public final static String typeArticle = "typeArticle";
        public final static String channel = "channel";
        public final static String channelQq = "channelQq";
        public final static String channelQzone = "channelQzone";
        public final static String channelWeixin = "channelWeixin";
        public final static String channelWeixinFriend = "channelWeixinFriend";
        public final static String channelSina = "channelSina";
        public final static String channelCopylink = "channelCopylink";

        private ShareTypeKeys() {}
    }

    /**
     * GlideImageLoadKeys
     */
    public static class ImageLoadKeys {
        /**
         * These are short single-word values. They are not unique across the file: SearchKeys.all
         * is also "all", so code that receives just the string can't tell which group it came
         * from.
         */
        public final static String glide = "glide";
        public final static String success = "success";
        public final static String fail = "fail";
        public final static String all = "all";

        private ImageLoadKeys() {}
    }

    /**
     * These values are camelCase words. other is shared by value with FindKeys.other,
     * FocusKeys.other and HomeKeys.other.
     */
    public static class ContentTypeKeys {
        public final static String other = "other";
        public final static String photo = "photo";
        public final static String photoMore = "photoMore";
        public final static String movies = "movies";
        public final static String moviesMore = "moviesMore";
        public final static String moviesItem = "moviesItem";

        private ContentTypeKeys() {}
    }

    /**
     * This is the only constant in the group. HomeKeys.label has the same value, "label".
     */
    public static class LabelKeys {
        public final static String label = "label";

        private LabelKeys() {}
    }

    /**
     * Every value starts with "tags_item". Four of them add one more underscore-separated word, so
     * a prefix check on tagsItem matches the whole group.
     */
    public static class TagsItemKeys {
        public final static String tagsItem = "tags_item";
        public final static String tagsItemPlay = "tags_item_play";
        public final static String tagsItemUp = "tags_item_up";
        public final static String tagsItemTag = "tags_item_tag";
        public final static String tagsItemDetail = "tags_item_detail";

        private TagsItemKeys() {}
    }

    /**
     * follow and unfollow have the same values as HomeKeys.follow/unfollow and
     * SearchKeys.follow/unfollow. up also matches HomeKeys.up, SearchKeys.up and
     * VideoDetailKeys.up.
     */
    public static class UpKeys {
        public final static String up = "up";
        public final static String follow = "follow";
        public final static String unfollow = "unfollow";
        public final static String videoItem = "videoItem";

        private UpKeys() {}
    }

    /**
     * These are plain lower-case words. use and useless differ only by a suffix, so a
     * startsWith("use") check matches both.
     */
    public static class PublishKeys {
        public final static String video = "video";
        public final static String movie = "movie";
        public final static String write = "write";
        public final static String publish = "publish";
        public final static String item = "item";
        public final static String use = "use";
        public final static String useless = "useless";
        public final static String share = "share";

        private PublishKeys() {}
    }

    /**
     * All values are lower snake_case. The four quality_ values form one set, and the screen keys
     * come in lock/unlock and portrait/landscape pairs. Note that firstBufferTime's value begins
     * with firstBuffer's value.
     */
    public static class PlayerKeys {
        public final static String playSuccess = "play_success";
        public final static String playErrorWhat = "play_error_what";
        public final static String playErrorExtra = "play_error_extra";
        public final static String playLoadingTime = "play_loading_time";
        public final static String movieId = "movie_id";
        public final static String subId = "sub_id";
        public final static String title = "title";
        public final static String control = "control";
        public final static String start = "start";
        public final static String pause = "pause";
        public final static String seek = "seek";
        public final static String forward = "forward";
        public final static String backward = "backward";

        public final static String buffering = "buffering";
        public final static String stop = "stop";

        public final static String lockScreen = "lock_screen";
        public final static String unlockScreen = "unlock_screen";
        public final static String switchPortrait = "switch_portrait";
        public final static String switchLandscape = "switch_landscape";
        public final static String openQualityPanel = "open_quality_panel";

        public final static String openEpisodePanel = "open_episode_panel";
        public final static String qualitySuper = "quality_super";
        public final static String qualityHigh = "quality_high";
        public final static String qualityStandard = "quality_standard";
        public final static String qualitySmooth = "quality_smooth";
        public final static String state = "state";
        public final static String firstBuffer = "first_buffer";
        public final static String firstBufferTime = "first_buffer_time";
        public final static String playComplete = "play_complete";
        public final static String playError = "play_error";

        private PlayerKeys() {}
    }

    /**
     * focusMovie and unfocusMovie have the same values as MovieDetailKeys.focusMovie and
     * unfocusMovie. trailerItem also equals MovieDetailKeys.trailerItem.
     */
    public static class TrailerKeys {
        public final static String trailer = "trailer";
        public final static String trailerMovieInfo = "trailer_movie_info";
        public final static String trailerItem = "trailer_item";
        public final static String focusMovie = "focus_movie";
        public final static String unfocusMovie = "unfocus_movie";
        public final static String shareTrailer = "share_trailer";

        private TrailerKeys() {}
    }

    /**
     * Several actions come in pairs where the second value appends _completion, for example
     * video_share and video_share_completion, or up_focus and up_focus_completion. The five
     * comment_* values from comment_send to comment_cancel equal the same-named fields in
     * MovieDetailKeys and ListKeys.
     */
    public static class VideoDetailKeys {
        public final static String commentSend = "comment_send";
        public final static String video = "video";
        public final static String tag = "tag";
        public final static String videoCollect = "video_collect";
        public final static String videoCollectCompletion = "video_collect_completion";
        public final static String videoUncollect = "video_uncollect";
        public final static String videoUncollectCompletion = "video_uncollect_completion";
        public final static String videoShare = "video_share";
        public final static String videoShareCompletion = "video_share_completion";
        public final static String up = "up";
        public final static String upDetail = "up_detail";
        public final static String upFocus = "up_focus";
        public final static String upUnfocus = "up_unfocus";
        public final static String upFocusCompletion = "up_focus_completion";
        public final static String upUnfocusCompletion = "up_unfocus_completion";
        public final static String relateMovie = "relate_movie";
        public final static String relateMovieItem = "relate_movie_item";
        public final static String relateVideo = "relate_video";
        public final static String relateVideoItem = "relate_video_item";
        public final static String relateVideoMore = "relate_video_more";
        /**
         * These two values are identical up to the last underscore. Only the portrait or landscape
         * suffix separates them, so a check must compare the whole string.
         */
        public final static String relateVideoCompletionPortrait = "relate_video_completion_portrait";
        public final static String relateVideoCompletionLandscape = "relate_video_completion_landscape";
        public final static String comment = "comment";
        public final static String commentMore = "comment_more";
        public final static String commentLike = "comment_like";
        public final static String commentEdit = "comment_edit";
        public final static String commentCancel = "comment_cancel";

        private VideoDetailKeys() {}
    }

    /**
     * This group shares relate_video, relate_video_item, relate_video_more, comment and the
     * comment_* values with VideoDetailKeys. The movie key equals MyPageKeys.movie and
     * PublishKeys.movie.
     */
    public static class MovieDetailKeys {
        public final static String filmCommentItem = "film_comment_item";
        public final static String filmCommentMore = "film_comment_more";
        public final static String filmCommentEdit = "film_comment_edit";
        public final static String videoSource = "video_source";
        public final static String movie = "movie";
        public final static String playZp = "play_zp";
        public final static String playTrailer = "play_trailer";
        public final static String focusMovie = "focus_movie";
        public final static String unfocusMovie = "unfocus_movie";
        /**
         * authenticate is the common prefix of the next four values. Each one appends an
         * underscore and one word, so startsWith("authenticate") matches all five.
         */
        public final static String authenticate = "authenticate";
        public final static String authenticateRecommend = "authenticate_recommend";
        public final static String authenticateWorth = "authenticate_worth";
        public final static String authenticateBarely = "authenticate_barely";
        public final static String authenticateDisgusting = "authenticate_disgusting";
        public final static String relateVideo = "relate_video";
        public final static String relateVideoItem = "relate_video_item";
        public final static String relateVideoMore = "relate_video_more";
        public final static String actor = "actor";
        public final static String actorItem = "actor_item";
        public final static String actorMore = "actor_more";
        public final static String trailerPhoto = "trailer_photo";
        public final static String trailerItem = "trailer_item";
        public final static String photoItem = "photo_item";
        public final static String trailerPhotoMore = "trailer_photo_more";
        public final static String comment = "comment";
        public final static String commentMore = "comment_more";
        public final static String commentLike = "comment_like";
        public final static String commentEdit = "comment_edit";
        public final static String commentCancel = "comment_cancel";
        public final static String commentSend = "comment_send";

        private MovieDetailKeys() {}
    }

    /**
     * These values are camelCase words, and many repeat within this same group (see the *Again,
     * itemThird and itemFourth fields). The number of distinct strings here is smaller than the
     * number of fields.
     */
    public static class MineKeys {
        public final static String birthday = "birthday";
        public final static String description = "description";
        public final static String myPublish = "myPublish";
        public final static String share = "share";
        public final static String item = "item";
        public final static String info = "info";
        public final static String collect = "collect";
        public final static String follow = "follow";
        public final static String fans = "fans";
        public final static String setting = "setting";
        public final static String feedback = "feedback";
        public final static String about = "about";
        /**
         * collectAgain, itemAgain, itemThird, itemFourth, settingAgain, aboutAgain and infoAgain
         * repeat earlier values in this group; item appears four times. By value they are the same
         * key as collect, item, setting, about and info, so a switch or map keyed on the strings
         * treats each set as one entry.
         */
        public final static String collectAgain = "collect";
        public final static String itemAgain = "item";
        public final static String followFans = "followFans";
        public final static String itemThird = "item";
        public final static String itemFourth = "item";
        public final static String unfollow = "unfollow";
        public final static String settingAgain = "setting";
        /**
         * These four form two open/close pairs, one for play and one for download. Each pair
         * differs only in its first word.
         */
        public final static String open4gPlay = "open4gPlay";
        public final static String close4gPlay = "close4gPlay";
        public final static String open4gDownload = "open4gDownload";
        public final static String close4gDownload = "close4gDownload";
        public final static String logout = "logout";
        public final static String aboutAgain = "about";
        public final static String update = "update";
        public final static String infoAgain = "info";
        public final static String avatar = "avatar";
        public final static String nickname = "nickname";
        public final static String sex = "sex";

        private MineKeys() {}
    }

    public static class LoginKeys {
        public final static String login = "login";
        public final static String accountAndPassword = "accountAndPassword";
        public final static String forgetPassword = "forgetPassword";
        public final static String qqLogin = "qqLogin";
        /**
         * qqLoginAgain and qqLoginThird both hold "qqLogin", the value of qqLogin. The three
         * fields therefore give one string value.
         */
        public final static String qqLoginAgain = "qqLogin";
        public final static String qqLoginThird = "qqLogin";
        public final static String register = "register";
        public final static String emailRegister = "emailRegister";
        public final static String phoneRegister = "phoneRegister";

        private LoginKeys() {}
    }

    /**
     * typeItem is a prefix of neither typeHorizontalItem nor typeHeadItem, but all three start
     * with "type" and end with "Item". movie, video and other repeat values found in other groups.
     */
    public static class FindKeys {
        public final static String find = "find";
        public final static String item = "item";
        public final static String search = "search";
        public final static String movieTab = "movieTab";
        public final static String videoTab = "videoTab";
        public final static String movie = "movie";
        public final static String typeItem = "typeItem";
        public final static String typeHorizontalItem = "typeHorizontalItem";
        public final static String typeHeadItem = "typeHeadItem";
        public final static String video = "video";
        public final static String other = "other";

        private FindKeys() {}
    }

    /**
     * The recommend... values start with "recommend", while focusRecommend ends with it. The
     * other... values start with "other", so a prefix check on other also matches the plain other
     * key.
     */
    public static class FocusKeys {
        public final static String focus = "focus";
        public final static String addFocus = "addFocus";
        public final static String playShortVideo = "playShortVideo";
        public final static String upPage = "upPage";
        public final static String share = "share";
        public final static String tag = "tag";
        public final static String focusRecommend = "focusRecommend";
        public final static String recommendUpPage = "recommendUpPage";
        public final static String recommendCancel = "recommendCancel";
        public final static String recommendAddFocus = "recommendAddFocus";
        public final static String recommendSearchUp = "recommendSearchUp";
        public final static String movie = "movie";
        public final static String movieItem = "movieItem";
        public final static String moviePreview = "moviePreview";
        public final static String movieSource = "movieSource";
        public final static String movieRelate = "movieRelate";
        public final static String other = "other";
        public final static String otherRecommendFocus = "otherRecommendFocus";
        public final static String otherFilm = "otherFilm";
        public final static String otherFocus = "otherFocus";

        private FocusKeys() {}
    }

    /**
     * This group has column1 to column6, but they are not declared in numeric order. Every value
     * is a single word, except categoryItemAll.
     */
    public static class HomeKeys {
        public final static String article = "article";
        public final static String other = "other";
        public final static String category = "category";
        public final static String categoryItem = "categoryItem";
        /**
         * This is the only value in this file that contains parentheses. It begins with the text
         * of categoryItem, so a startsWith check on categoryItem matches both.
         */
        public final static String categoryItemAll = "categoryItem(All)";
        public final static String search = "search";
        public final static String banners = "banners";
        public final static String video = "video";
        public final static String movie = "movie";
        public final static String h5 = "h5";
        public final static String label = "label";
        public final static String special = "special";
        public final static String compilations = "compilations";
        public final static String playList = "playList";
        public final static String entries = "entries";
        public final static String cinemas = "cinemas";
        public final static String hotTv = "hotTv";
        //排行榜
        public final static String ranking = "ranking";
        //影视库
        public final static String library = "library";
        //五个模块的影视库
        public final static String column1 = "column1";
        public final static String more = "more";
        public final static String featureFilmChild = "featureFilmChild";
        public final static String unFeatureFilmChild = "unFeatureFilmChild";
        public final static String column2 = "column2";
        public final static String column3 = "column3";
        public final static String column4 = "column4";
        //搜索up
        public final static String up = "up";
        public final static String share = "share";
        public final static String column5 = "column5";
        public final static String follow = "follow";
        public final static String unfollow = "unfollow";
        public final static String column6 = "column6";

        private HomeKeys() {}
    }

    /**
     * The value "playSource" differs from PageNameKeys.playSourceName ("PlaySource") only in the
     * case of its first letter. equals() treats the two as different, while equalsIgnoreCase()
     * treats them as the same.
     */
    public static class PlaySourceKeys {
        public final static String playSource = "playSource";

        private PlaySourceKeys() {}
    }

    /**
     * These values are capitalized words, except player. Comparisons are case-sensitive, so each
     * name must be matched exactly as written.
     */
    public static class PageNameKeys {
        //playSource
        public final static String playSourceName = "PlaySource";

        public final static String mainHome = "MainHome";
        public final static String homeMore = "HomeMore";
        public final static String search = "Search";
        public final static String mainFocus = "MainFocus";
        public final static String findMovie = "FindMovie";
        public final static String loginRegister = "LoginRegister";
        public final static String mainMine = "MainMine";
        public final static String movieDetail = "MovieDetail";
        public final static String videoDetail = "VideoDetail";
        public final static String trailerDetail = "TrailerDetail";
        /**
         * This value is lower case, unlike its neighbors. "Player" would not equal it.
         */
        public final static String player = "player";
        public final static String comment = "Comment";
        public final static String up = "Up";
        public final static String tagsPage = "TagsPage";
        public final static String actor = "Actor";
        public final static String share = "Share";
        public final static String push = "Push";
        public final static String otherStatistics = "OtherStatistics";
        /**
         * This value is otherStatistics with "1" appended, so startsWith(otherStatistics) matches
         * both.
         */
        public final static String otherStatistics1 = "OtherStatistics1";
        public final static String imageRequest = "ImageRequest";

        private PageNameKeys() {}
    }

    /**
     * There are two int values, 6 and 7. Both fall inside the 1 to 8 range of the TypeKeys
     * subtypes, so an equal int could come from either group.
     */
    public static class CodeKeys {
        public final static int valueSix = 6;
        public final static int valueSeven = 7;

        private CodeKeys() {}
    }

    /**
     * Several keys have a twin that appends "Up": action, historyItem, historyMore, historyClear
     * and thinkItem. hotItem has none. The twins start with the text of their base, so prefix
     * checks match both.
     */
    public static class SearchKeys {
        public final static String upMore = "upMore";
        public final static String follow = "follow";
        public final static String unfollow = "unfollow";
        public final static String articleItem = "articleItem";
        public final static String articleMore = "articleMore";
        public final static String resultMovie = "resultMovie";
        public final static String resultVideo = "resultVideo";
        public final static String resultUp = "resultUp";
        public final static String resultArticle = "resultArticle";
        public final static String type = "type";
        public final static String all = "all";
        public final static String up = "up";
        public final static String article = "article";
        public final static String search = "search";
        public final static String action = "action";
        public final static String actionUp = "actionUp";
        public final static String historyItem = "historyItem";
        public final static String historyItemUp = "historyItemUp";
        public final static String historyMore = "historyMore";
        public final static String historyMoreUp = "historyMoreUp";
        public final static String historyClear = "historyClear";
        public final static String historyClearUp = "historyClearUp";
        public final static String hotItem = "hotItem";
        public final static String thinkItem = "thinkItem";
        public final static String thinkItemUp = "thinkItemUp";
        public final static String result = "result";
        public final static String movie = "movie";
        public final static String video = "video";
        public final static String resultAll = "resultAll";
        public final static String movieItem = "movieItem";
        public final static String moviePlay = "moviePlay";
        public final static String movieMore = "movieMore";
        public final static String videoItem = "videoItem";
        public final static String videoMore = "videoMore";
        public final static String upItem = "upItem";

        private SearchKeys() {}
    }

    /**
     * Levels run from 1 to 5 and modes from 1 to 3. Those ranges overlap, so levelOne equals
     * modeOne and both can't be case labels in one switch.
     */
    public static class LevelModeKeys {
        public final static int levelOne = 1;
        public final static int levelTwo = 2;
        public final static int levelThree = 3;
        public final static int levelFour = 4;
        public final static int levelFive = 5;
        public final static int modeOne = 1;
        public final static int modeTwo = 2;
        public final static int modeThree = 3;

        private LevelModeKeys() {}
    }

    /**
     * Most values are camelCase, but the five comment_* values are snake_case and equal the
     * same-named fields in VideoDetailKeys and MovieDetailKeys.
     */
    public static class ListKeys {
        public final static String rankingTicketsShare = "rankingTicketsShare";
        public final static String rankingHotPlayShare = "rankingHotPlayShare";
        public final static String librarySearch = "librarySearch";
        public final static String libraryItem = "libraryItem";
        public final static String column = "column";
        public final static String column1Item = "column1Item";
        public final static String column1Share = "column1Share";
        public final static String column2Video = "column2Video";
        public final static String column2Movie = "column2Movie";
        public final static String column3Item = "column3Item";
        public final static String column3Share = "column3Share";
        public final static String playlist = "playlist";
        public final static String listPlaylistItemShare = "listPlaylistItemShare";
        public final static String listPlaylistItem = "listPlaylistItem";
        public final static String listPlaylistItemMovie = "listPlaylistItemMovie";
        public final static String listPlaylistItemUp = "listPlaylistItemUp";
        public final static String playlistShare = "playlistShare";
        public final static String playlistUp = "playlistUp";
        public final static String playlistItem = "playlistItem";
        public final static String playlistFollow = "playlistFollow";
        public final static String playlistUnfollow = "playlistUnfollow";
        public final static String article = "article";
        public final static String listArticleItemShare = "listArticleItemShare";
        public final static String listArticleItem = "listArticleItem";
        public final static String listArticleItemMovie = "listArticleItemMovie";
        public final static String listArticleItemUp = "listArticleItemUp";
        public final static String cate = "cate";
        public final static String articleShare = "articleShare";
        public final static String articleMovie = "articleMovie";
        public final static String articleUp = "articleUp";
        public final static String articleCollect = "articleCollect";
        public final static String articleUnCollect = "articleUnCollect";
        public final static String articleMovieFollow = "articleMovieFollow";
        public final static String articleMovieUnFollow = "articleMovieUnFollow";
        public final static String commentMore = "comment_more";
        public final static String commentLike = "comment_like";
        public final static String commentEdit = "comment_edit";
        public final static String commentCancel = "comment_cancel";
        public final static String commentSend = "comment_send";
        public final static String hottest = "hottest";
        public final static String newest = "newest";
        public final static String cateItem = "cateItem";
        public final static String entries = "entries";
        /**
         * These are two parallel sets under the cinemas prefix, one for Cinemas and one for
         * Coming. Each set has Switch, Item, Follow and Unfollow values, eight in all.
         */
        public final static String cinemasCinemasSwitch = "cinemasCinemasSwitch";
        public final static String cinemasComingSwitch = "cinemasComingSwitch";
        public final static String cinemasCinemasItem = "cinemasCinemasItem";
        public final static String cinemasCinemasFollow = "cinemasCinemasFollow";
        public final static String cinemasCinemasUnfollow = "cinemasCinemasUnfollow";
        public final static String cinemasComingItem = "cinemasComingItem";
        public final static String cinemasComingFollow = "cinemasComingFollow";
        public final static String cinemasComingUnfollow = "cinemasComingUnfollow";
        public final static String hotTvItem = "hotTvItem";
        /**
         * The ranking keys form four parallel lines, Ranking, Tickets, Up and HotPlay. Each line
         * has Switch and Item values and a Share value; the Tickets and HotPlay share values are
         * declared at the top of this group.
         */
        public final static String rankingRankingSwitch = "rankingRankingSwitch";
        public final static String rankingTicketsSwitch = "rankingTicketsSwitch";
        public final static String rankingUpSwitch = "rankingUpSwitch";
        public final static String rankingHotPlaySwitch = "rankingHotPlaySwitch";
        public final static String rankingRankingItem = "rankingRankingItem";
        public final static String rankingTicketsItem = "rankingTicketsItem";
        /**
         * This value spells UP in capitals, while rankingUpFollow and rankingUpUnfollow use Up.
         * Comparisons are case-sensitive, so it must be matched exactly as written.
         */
        public final static String rankingUPItem = "rankingUPItem";
        public final static String rankingUpFollow = "rankingUpFollow";
        public final static String rankingUpUnfollow = "rankingUpUnfollow";
        public final static String rankingHotPlayItem = "rankingHotPlayItem";
        public final static String rankingRankingShare = "rankingRankingShare";
        public final static String rankingUpShare = "rankingUpShare";

        private ListKeys() {}
    }
}
