/*
 * Calls TtkkApi's methods against the local server that ServerTest starts afresh for each test,
 * and compares the JSON answers with the server's seed data. Each call is an Rx Observable that
 * get turns blocking. data asserts that the response succeeded and parses its data string as an
 * object. titles pulls out each item's title, so lists compare as plain string lists. Tests that
 * touch the account log in first, because without a session the server answers code 60004, as the
 * account test checks.
 */
package api;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alnolia.ttkk.ServerTest;
import com.alnolia.ttkk.data.common.favour.FavourOperate;
import com.alnolia.ttkk.mine.publish.model.entity.MyPublish;
import com.alnolia.ttkk.mine.publish.model.entity.MyPublishPlayListInfo;
import com.alnolia.ttkk.mine.publish.model.entity.MyPublishPlayListWrapper;
import com.alnolia.ttkk.utils.networkutils.ResponseEntity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import rx.Observable;

/**
 * One test per job group of TtkkApi (home, library, search, movie detail, comments, collect, follow,
 * likes, account, own publications, statistics) and the login rule, against the local server in-process.
 */
@RunWith(RobolectricTestRunner.class)
public class TtkkApiServerTest extends ServerTest {

    private final TtkkApi api = TtkkApi.getInstance();

    @Test
    public void homeRankingsPage() {
        // The first page holds three movies with has_next_page 1, and the second holds the fourth
        // with has_next_page 0, so paging ends there.
        JsonObject first = data(get(api.getHotMovies(1)));
        assertEquals(Arrays.asList("星海远征", "长河落日", "雾城疑案"), titles(first.getAsJsonArray("movie")));
        assertEquals(1, first.get("has_next_page").getAsInt());
        JsonObject second = data(get(api.getHotMovies(2)));
        assertEquals(Arrays.asList("远方来信"), titles(second.getAsJsonArray("movie")));
        assertEquals(0, second.get("has_next_page").getAsInt());
    }

    @Test
    public void libraryListsTheFilteredMovies() {
        // The filter path is built from name,value segments (type, area, page, act, os), and the
        // three movies it matches come on a single page.
        JsonObject page = data(get(api.getCommonList("/type,movie/area,cn/page,1/act,1/os,az/")));
        assertEquals(Arrays.asList("长河落日", "雾城疑案", "远方来信"), titles(page.getAsJsonArray("items")));
        assertEquals(1, page.get("totalPages").getAsInt());
    }

    @Test
    public void searchFiltersByTheWholeKeyword() {
        // The search answer's data is an object keyed by kind, here movie, and its hits list holds
        // the three movies found for the keyword.
        JsonObject movies = json(get(api.searchWords("林远", 1, "movie")).getStringData()).getAsJsonObject().getAsJsonObject("movie");
        assertEquals(Arrays.asList("星海远征", "雾城疑案", "远方来信"), titles(movies.getAsJsonArray("hits")));

        get(api.searchWords("R&B + #1", 1, "movie"));
        assertTrue(data(get(api.getHotSearchWords())).getAsJsonArray("hot_words").contains(json("\"R&B + #1\"")));
    }

    @Test
    public void aMovieVoteCountsOncePerUser() {
        logIn("code");
        get(api.submitVote("vote", 1, 0));
        // votes holds one count per option. Choosing option 0 gives [21,4]. Choosing option 1
        // afterwards moves the same user's vote instead of adding one, giving [20,5] with the same
        // total of 25, and my_option reports 1.
        JsonObject vote = get(api.getMovieVote("vote", 1)).data.getAsJsonObject();
        assertEquals(json("[21,4]"), vote.get("votes"));
        get(api.submitVote("vote", 1, 1));
        vote = get(api.getMovieVote("vote", 1)).data.getAsJsonObject();
        assertEquals(json("[20,5]"), vote.get("votes"));
        assertEquals(1, vote.get("my_option").getAsInt());
    }

    @Test
    public void aPostedCommentShowsInTheList() {
        logIn("code");
        assertTrue(get(api.postComment("3", 2, "雨天看正好")).isSuccess());
        JsonArray list = data(get(api.getCommentList("3", 2, 10, 1))).getAsJsonArray("list");
        assertEquals(1, list.size());
        assertEquals("雨天看正好", list.get(0).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void collectedMoviesAreListedUntilCancelled() {
        logIn("code");
        // Code 0 means success. The ids are sent as one comma-separated string, and both movies
        // are listed until the one with id 3 is cancelled.
        assertEquals(0, get(api.collectMovies("collect", "3,6")).code);
        assertEquals(Arrays.asList("雾城疑案", "纸飞机"), titles(data(get(api.getCollectedMovies(1))).getAsJsonArray("movies")));
        assertEquals(0, get(api.cancelCollectMovie("collect", 3)).code);
        assertEquals(Arrays.asList("纸飞机"), titles(data(get(api.getCollectedMovies(1))).getAsJsonArray("movies")));
    }

    @Test
    public void followingTwiceAnswersAlreadyFollowed() {
        logIn("code");
        // The follow cache belongs to the TtkkApi singleton and so outlives single tests; it is
        // cleared before the test relies on hasFollows.
        api.clearFollowCache();
        assertEquals(0, get(api.followUser("follow", 2)).code);
        // A second follow of the same user answers 30001 instead of 0.
        assertEquals(30001, get(api.followUser("follow", 2)).code);
        assertTrue(api.hasFollows());
        // For each id in the comma list, followExists answers 1 when that user is followed and 0
        // when not.
        assertEquals(json("{\"2\":1,\"3\":0}"), data(get(api.followExists("2,3", 1))));
    }

    @Test
    public void aLikeCountsUntilItIsTakenBack() {
        logIn("code");
        // Liking takes favour_num from 12 to 13 and sets has_favour to 1. Taking the like back
        // returns favour_num to 12 and has_favour to 0.
        FavourOperate liked = get(api.addFavour("like", 2, 1));
        assertEquals(json("{\"has_favour\":1,\"favour_num\":13}"), liked.data);
        assertEquals(json("{\"has_favour\":0,\"favour_num\":12}"), get(api.removeFavour("like", 2, 1)).data);
    }

    @Test
    public void callsOnTheOwnAccountNeedALogin() {
        assertEquals(60004, get(api.getAccount()).code);
    }

    @Test
    public void anUploadedAvatarIsServedAndBecomesTheAccountsAvatar() throws Exception {
        logIn("code");
        // The file holds only the bytes of the text PNG, so the body served back can be compared
        // as that string.
        File file = File.createTempFile("avatar", ".png");
        Files.write(file.toPath(), "PNG".getBytes(UTF_8));
        HashMap<String, Integer> sizes = new HashMap<>();
        // Both thumbnails are asked for at 150 by 150, through form field names of the form
        // thumbs[i][width] and thumbs[i][height].
        for (String key : new String[]{"thumbs[0][width]", "thumbs[0][height]", "thumbs[1][width]", "thumbs[1][height]"}) {
            sizes.put(key, 150);
        }
        String url = data(get(api.uploadAvatar(file.getPath(), sizes))).get("url").getAsString();
        assertTrue(url, url.startsWith("http://"));
        // A separate OkHttpClient fetches the returned url, to check that the server serves the
        // uploaded bytes.
        assertEquals("PNG", new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string());

        assertTrue(get(api.updateAccount(url, "新昵称", 2, "2000-01-01", "")).isSuccess());
        JsonObject account = data(get(api.getAccount()));
        assertEquals(url, account.get("avatar").getAsString());
        assertEquals("新昵称", account.get("nickname").getAsString());
    }

    @Test
    public void aCreatedPlaylistIsPublishedUntilDeleted() {
        // logIn returns {userid, sessionid}, so entry 0 is this user's id, which is needed to look
        // up their publications.
        int me = Integer.parseInt(logIn("code")[0]);
        MyPublishPlayListInfo info = new MyPublishPlayListInfo();
        info.id = -1;
        info.title = "雨天片单";
        info.comment = "";
        info.type = 2;
        info.movie_info = "[{\"sid\":2,\"comment\":\"\"}]";
        MyPublishPlayListWrapper created = get(api.createPlaylist(info));
        assertEquals(0, created.code);

        List<MyPublish> published = get(api.getUserPublishes(me, "playlist", 1)).data.resources;
        assertEquals(1, published.size());
        assertEquals("雨天片单", published.get(0).title);
        // The id of the new playlist is read from the data of the create answer and then used to
        // delete it.
        assertEquals(0, get(api.deletePlaylist(created.data.getAsJsonObject().get("id").getAsInt())).code);
        assertTrue(get(api.getUserPublishes(me, "playlist", 1)).data.resources.isEmpty());
    }

    @Test
    public void statsPixelsAreRecorded() {
        get(api.reportStats(7, "m1", "home", 1, 2, 3, "top"));
        get(api.reportMobileGet("{\"ev\":\"play|1\",\"at\":[1,2]}"));
        // Each stats request appears in order as a map of its parameters, with the file asked for
        // under pixel. reportStats sends its arguments among u, u2, u3 and u8, as the joined
        // values show, and reportMobileGet passes its JSON text as cj.
        List<Map<String, String>> pixels = server.pixels();
        assertEquals("r.gif", pixels.get(0).get("pixel"));
        assertEquals("7 m1 home top", pixels.get(0).get("u") + " " + pixels.get(0).get("u2") + " "
                + pixels.get(0).get("u3") + " " + pixels.get(0).get("u8"));
        assertEquals("{\"ev\":\"play|1\",\"at\":[1,2]}", pixels.get(1).get("cj"));
    }

    private static <T> T get(Observable<T> call) {
        // toBlocking().first() waits for the first item, so each call has finished before the next
        // line runs.
        return call.toBlocking().first();
    }

    private static JsonObject data(ResponseEntity entity) {
        // The response message becomes the failure text, so a failed call shows why it failed.
        assertTrue(entity.getMessage(), entity.isSuccess());
        return json(entity.getStringData()).getAsJsonObject();
    }

    private static JsonElement json(String text) {
        return JsonParser.parseString(text);
    }

    private static List<String> titles(JsonArray items) {
        List<String> titles = new ArrayList<>();
        // Keeps the items in the order the server sent them.
        items.forEach(item -> titles.add(item.getAsJsonObject().get("title").getAsString()));
        return titles;
    }
}
