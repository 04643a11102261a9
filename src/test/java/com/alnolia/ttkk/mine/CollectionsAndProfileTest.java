/*
 * Drives the collection screens and the profile screen through the launcher's mine tab in
 * Robolectric. Server-side state is seeded and checked with TtkkApi calls, each blocked on with
 * toBlocking().first(). A typical test logs in, puts rows on the server with collect or
 * collectVideos, opens a screen with open or openVideos, then uses waitFor until titles reads the
 * expected rows off the screen's XListView adapter. The local greenDAO tables hold the logged-out
 * collection, and the tests check that they are emptied once the server copy takes over. Profile
 * tests fill the SelfInfoActivity form, press save, and compare the toast and account(), the
 * server's account data parsed with Gson.
 */
package com.alnolia.ttkk.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.CursorIndexOutOfBoundsException;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alnolia.taopian.db.greendao.DaoSession;
import com.alnolia.ttkk.R;
import com.alnolia.ttkk.ServerTest;
import com.alnolia.ttkk.app.MainActivity;
import com.alnolia.ttkk.mine.loginandregister.LoginManager;
import com.alnolia.ttkk.mine.mycollection.model.entity.ArticleCollectEntity;
import com.alnolia.ttkk.mine.mycollection.model.entity.PlayListCollectEntity;
import com.alnolia.ttkk.mine.mycollection.model.entity.VideoCollectEntity;
import com.alnolia.ttkk.mine.mycollection.view.MyCollectionActivity;
import com.alnolia.ttkk.mine.mycollection.view.VideoCollectActivity;
import com.alnolia.ttkk.mine.mycollection.view.VideoCollectView;
import com.alnolia.ttkk.mine.selfinfo.view.SelfInfoActivity;
import com.alnolia.ttkk.widget.xlistview.XListView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import api.TtkkApi;
import collectpresenter.VideoCollectPresenter;
import database.AppDatabase;
import selfinfo.presenter.SelfInfoPresenter;

/**
 * My collections, the collected short videos and the own profile, each opened from the launcher's
 * mine tab, against the local server.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionsAndProfileTest extends ServerTest {

    /**
     * One shared API client; every helper below blocks on its first emitted response, so
     * assertions see the server's state after each call has returned.
     */
    private final TtkkApi api = TtkkApi.getInstance();

    @Test
    public void myCollectionsPageByPage() {
        logIn("code");
        // Five collected items: two of type 9, two of type 2 and one of type 1, in that order; the
        // ids refer to rows the local server already holds.
        collect("[{type:9,id:1},{type:9,id:2},{type:2,id:1},{type:2,id:3},{type:1,id:4}]");
        Activity screen = open(R.id.mine_collect, MyCollectionActivity.class);
        // Page 1 (three), then page 2 once its last row is on screen.
        waitFor(() -> titles(screen).size() == 5);
        // The titles come back in the order the items were collected, so the list keeps the
        // server's order across the page boundary.
        assertEquals(Arrays.asList("周末必看科幻", "国产佳作", "重温星海远征", "手绘动画还有未来吗", "科幻片配乐盘点"), titles(screen));
    }

    @Test
    public void removingAPlaylistAnArticleAndAVideoEmptiesTheList() {
        logIn("code");
        collect("[{type:9,id:3},{type:2,id:2},{type:1,id:6}]");
        Activity screen = open(R.id.mine_collect, MyCollectionActivity.class);
        waitFor(() -> titles(screen).size() == 3);
        // Removes the first row each time and counts down; after each click, both the list and the
        // server's total must have dropped to left, so the count goes 3, 2, 1, 0.
        for (int left = 2; left >= 0; left--) {
            row(screen, 0).findViewById(R.id.collect_item_remove).performClick();
            // Copied into an effectively final local because the lambda cannot capture the
            // changing loop variable.
            int size = left;
            waitFor(() -> titles(screen).size() == size);
            assertEquals(size, total());
        }
        // With nothing left, the shared empty-state view is shown in place of the list.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.load_base_empty).getVisibility());
    }

    @Test
    public void theLocalCollectionShowsLoggedOutAndIsSyncedUpOnLogin() {
        // While logged out, the collection comes from the local database, so a playlist, an
        // article and a video are inserted directly.
        DaoSession db = AppDatabase.getInstance().getDaoSession();
        db.getPlayListCollectEntityDao().insert(new PlayListCollectEntity(2L, "国产佳作", ""));
        db.getArticleCollectEntityDao().insert(new ArticleCollectEntity(1L, "重温星海远征", ""));
        db.getVideoCollectEntityDao().insert(new VideoCollectEntity(5L, "山海日记第一集看点", ""));
        Activity local = open(R.id.mine_collect, MyCollectionActivity.class);
        // Only the playlist and the article are listed here; the video shows on the separate
        // video-collection screen opened below.
        assertEquals(Arrays.asList("国产佳作", "重温星海远征"), titles(local));
        // Local rows show no remove button while logged out.
        assertEquals(View.GONE, row(local, 0).findViewById(R.id.collect_item_remove).getVisibility());
        local.findViewById(R.id.collect_video_entry).performClick();
        // Builds the activity from the intent that the entry click recorded, since Robolectric
        // only records started activities and does not run them.
        Activity videos = Robolectric.buildActivity(VideoCollectActivity.class, shadowOf(local).getNextStartedActivity()).setup().get();
        assertEquals(Arrays.asList("山海日记第一集看点"), titles(videos));

        // After login, opening the screen again uploads the two local items: the server then holds
        // exactly two, and the playlist and article tables are empty.
        logIn("code");
        Activity synced = open(R.id.mine_collect, MyCollectionActivity.class);
        waitFor(() -> titles(synced).size() == 2);
        assertEquals(2, total());
        assertEquals(0, db.getPlayListCollectEntityDao().count() + db.getArticleCollectEntityDao().count());
    }

    @Test
    public void offlineMyCollectionsEndInTheErrorState() {
        // With no active network info, the screen's first load ends in the error state, which is
        // already visible right after setup with no waitFor.
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        Activity screen = open(R.id.mine_collect, MyCollectionActivity.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.load_base_error).getVisibility());
    }

    @Test
    public void collectedShortVideosSyncPageAndCancel() {
        logIn("code");
        // A local video with id 1 plus three collected on the server (2, 3 and 5) must merge into
        // four rows once the screen syncs, after which the local table is empty.
        AppDatabase.getInstance().getDaoSession().getVideoCollectEntityDao().insert(new VideoCollectEntity(1L, "", ""));
        api.collectVideos("test", "2,3,5").toBlocking().first();
        Activity screen = openVideos();
        waitFor(() -> titles(screen).size() == 4);
        assertEquals(Arrays.asList("星海远征幕后花絮", "三分钟看完长河落日", "雾城疑案里的细节", "山海日记第一集看点"), titles(screen));
        assertEquals(0, AppDatabase.getInstance().getDaoSession().getVideoCollectEntityDao().count());

        // Removing the first row drops it from the list, and the server's count falls from 4 to 3,
        // read from the raw JSON of page 1.
        row(screen, 0).findViewById(R.id.collect_item_remove).performClick();
        waitFor(() -> titles(screen).size() == 3 && !titles(screen).contains("星海远征幕后花絮"));
        assertEquals(3, data(api.getCollectedVideos(1).toBlocking().first().getStringData()).get("total").getAsInt());
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() {
        // Keeps the session pair so that the same user can be restored later without a new login.
        String[] session = logIn("code");
        api.collectVideos("test", "1,2,3,4").toBlocking().first();
        List<String> shown = new ArrayList<>();
        // A bare view that records what the presenter reports: the titles on each loaded page and
        // the message of each error, so the size of shown tracks progress.
        VideoCollectPresenter presenter = new VideoCollectPresenter(new VideoCollectView() {
            public void onEmpty() {
                shown.add("empty");
            }

            public void setPagingState(boolean first, boolean hasMore) {
            }

            public void onVideosLoaded(List<VideoCollectEntity> videos) {
                // First and later pages are recorded in the same way.
                onMoreVideosLoaded(videos);
            }

            public void showError(boolean first, String message) {
                shown.add(message);
            }

            public void onMoreVideosLoaded(List<VideoCollectEntity> videos) {
                videos.forEach(video -> shown.add(video.getTitle()));
            }
        });
        presenter.loadPage(true);
        // The first page yields three titles, so four collected videos span two pages.
        waitFor(() -> shown.size() == 3);
        LoginManager.getInstance().logout();
        // While logged out, asking for the next page fails with one error message, the fourth
        // entry.
        presenter.loadPage(false);
        waitFor(() -> shown.size() == 4);
        LoginManager.getInstance().onLoginSuccess(session[0], session[1]);
        // With the same session restored, loading more returns the fourth video, which shows that
        // the failed attempt did not move the page counter on.
        presenter.loadPage(false);
        waitFor(() -> shown.size() == 5);
        assertEquals(Arrays.asList("请先登录", "科幻片配乐盘点"), shown.subList(3, 5));
    }

    @Test
    public void theProfileLoadsAndSavesWithinTheNicknameLength() {
        logIn("code");
        Activity screen = open(R.id.mine_profile, SelfInfoActivity.class);
        EditText nickname = screen.findViewById(R.id.self_info_nickname);
        waitFor(() -> nickname.getText().toString().equals("微信用户6"));
        // Eleven Chinese characters measure 22, over the limit of 20, so saving is refused with
        // the length toast.
        nickname.setText("一二三四五六七八九十十");
        screen.findViewById(R.id.self_info_save).performClick();
        assertEquals("昵称最多10个汉字或20个字母", ShadowToast.getTextOfLatestToast());

        // Exactly ten characters measure 20, the maximum, and pass.
        nickname.setText("一二三四五六七八九十");
        // Choosing female is stored as sex 2 on the server.
        screen.findViewById(R.id.self_info_female).performClick();
        ((EditText) screen.findViewById(R.id.self_info_birthday)).setText("2000-02-29");
        ((EditText) screen.findViewById(R.id.self_info_description)).setText("爱看电影");
        screen.findViewById(R.id.self_info_save).performClick();
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject account = account();
        assertEquals("一二三四五六七八九十", account.get("nickname").getAsString());
        assertEquals(2, account.get("sex").getAsInt());
        assertEquals("2000-02-29", account.get("birthday").getAsString());
        assertEquals("爱看电影", account.get("description").getAsString());
        // The avatar is not changed in this test, so the avatar the account already had must
        // survive the save unchanged.
        assertEquals("http://img.tt.video.example/user/6.png", account.get("avatar").getAsString());
        // The user held by LoginManager is updated as well as the server.
        assertEquals("一二三四五六七八九十", LoginManager.getInstance().getUser().nickName);
    }

    @Test
    public void nicknameLengthCountsOtherThanAsciiTwiceAndStopsPastTheMaximum() {
        // The presenter is built with a null view, which measureLength does not touch.
        SelfInfoPresenter presenter = new SelfInfoPresenter(null);
        // An ASCII character counts 1 and any other counts 2: "ab中" is 1+1+2 = 4, and ten Chinese
        // characters give 20; thirteen stop at 22, the first count past the maximum of 20, instead
        // of reaching 26.
        assertEquals(4, presenter.measureLength("ab中", 20));
        assertEquals(20, presenter.measureLength("一二三四五六七八九十", 20));
        assertEquals(22, presenter.measureLength("一二三四五六七八九十十十十", 20));
    }

    @Test
    public void aPickedAvatarIsUploadedBeforeTheProfileIsSaved() throws Exception {
        logIn("code");
        Activity screen = open(R.id.mine_profile, SelfInfoActivity.class);
        // The base loading view going away marks the profile load as finished, so the save below
        // starts from loaded data.
        waitFor(() -> screen.findViewById(R.id.view_base).getVisibility() == View.GONE);
        // A real temporary file gives the upload a file to send, and its name can be checked in
        // the resulting avatar URL.
        File picture = File.createTempFile("avatar", ".png");
        Uri picked = Uri.parse("content://gallery/images/7");
        // The fake cursor answers the query for the picked URI with one row whose column holds the
        // temp file's path.
        shadowOf(screen.getContentResolver()).setCursor(picked, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getColumnIndex(String column) {
                return 0;
            }

            @Override
            public String getString(int column) {
                return picture.getPath();
            }

            @Override
            public void close() {
            }
        });
        screen.findViewById(R.id.self_info_avatar).performClick();
        // Hands the picker's result back to the screen as if the user had chosen the picture.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
        screen.findViewById(R.id.self_info_save).performClick();
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        String avatar = account().get("avatar").getAsString();
        // The saved avatar now points at the upload host and ends in the temp file's name, so the
        // file was uploaded before the profile was saved with its URL.
        assertTrue(avatar, avatar.startsWith("http://upload.tt.video.example/files/") && avatar.endsWith(picture.getName()));
        assertEquals(avatar, LoginManager.getInstance().getUser().avatar);
    }

    @Test
    public void aPickWithNoRowsKeepsTheSecureAvatarThatIsSavedAsItIs() {
        logIn("code");
        String secure = "https://img.tt.video.example/user/6.png";
        // The account first gets an https avatar, so the test can check later that it is kept
        // exactly as stored.
        assertTrue(api.updateAccount(secure, "微信用户6", 0, "", "").toBlocking().first().isSuccess());
        Activity screen = open(R.id.mine_profile, SelfInfoActivity.class);
        waitFor(() -> screen.findViewById(R.id.view_base).getVisibility() == View.GONE);
        Uri picked = Uri.parse("content://gallery/images/8");
        boolean[] closed = {false};
        // This cursor has no rows: moveToFirst fails and reading a column throws, so the screen
        // must check the move and still close the cursor.
        shadowOf(screen.getContentResolver()).setCursor(picked, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return false;
            }

            @Override
            public int getColumnIndex(String column) {
                return 0;
            }

            @Override
            public String getString(int column) {
                throw new CursorIndexOutOfBoundsException(-1, 0);
            }

            @Override
            public void close() {
                closed[0] = true;
            }
        });
        screen.findViewById(R.id.self_info_avatar).performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
        // The empty cursor was closed even though no path was read from it.
        assertTrue(closed[0]);
        screen.findViewById(R.id.self_info_save).performClick();
        // Waits for any toast and then requires it to be the success message, so a failure toast
        // fails the test at once instead of timing out.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(secure, account().get("avatar").getAsString());
    }

    @Test
    public void aFailedProfileLoadShowsTheError() {
        // A made-up session makes the server reject the profile request; the screen shows its
        // error view and the server's message as a toast.
        LoginManager.getInstance().onLoginSuccess("1", "expired");
        Activity screen = open(R.id.mine_profile, SelfInfoActivity.class);
        waitFor(() -> screen.findViewById(R.id.load_base_error).getVisibility() == View.VISIBLE);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    private void collect(String resources) {
        // Fails the test at once if the server refuses to collect, so later counts are never read
        // from a failed setup.
        assertTrue(api.collectResources(resources).toBlocking().first().isSuccess());
    }

    private int total() {
        // The server's count of collected resources, read from the data of page 1.
        return api.getCollectedResources(1).toBlocking().first().data.total;
    }

    private JsonObject account() {
        return data(api.getAccount().toBlocking().first().getStringData());
    }

    private static JsonObject data(String json) {
        // Parses a response body's JSON text into an object for field checks.
        return JsonParser.parseString(json).getAsJsonObject();
    }

    /** The launcher, its mine tab, then the entry: the screen that the entry starts. */
    private static Activity open(int entry, Class<? extends Activity> screen) {
        MainActivity main = launchOnTab(R.id.tab_mine);
        main.findViewById(entry).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        // Checks that the entry starts the expected screen before building it, so a wrong target
        // fails here rather than later as a view lookup error.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // setup runs create, start and resume, so the screen has begun its first load when it is
        // returned.
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /**
     * Goes through My collections to its video entry, so the video screen gets the intent that the
     * collections screen builds.
     */
    private Activity openVideos() {
        Activity collections = open(R.id.mine_collect, MyCollectionActivity.class);
        collections.findViewById(R.id.collect_video_entry).performClick();
        return Robolectric.buildActivity(VideoCollectActivity.class, shadowOf(collections).getNextStartedActivity()).setup().get();
    }

    private static ListView list(Activity screen) {
        // The XListView wraps a plain ListView, whose adapter holds the rows plus the footer.
        return ((XListView) screen.findViewById(R.id.collect_list)).getListView();
    }

    private static View row(Activity screen, int position) {
        // Asks the adapter for a fresh view each time instead of reading what is on screen, so
        // rows outside the visible area can be read too.
        return list(screen).getAdapter().getView(position, null, list(screen));
    }

    /** The rows' titles (the list's last item is its load-more footer). */
    private static List<String> titles(Activity screen) {
        List<String> titles = new ArrayList<>();
        // Stops one short of the count to skip the footer; a list holding only the footer gives no
        // titles.
        for (int i = 0; i < list(screen).getAdapter().getCount() - 1; i++) {
            titles.add(text(row(screen, i), R.id.collect_item_title));
        }
        return titles;
    }
}
