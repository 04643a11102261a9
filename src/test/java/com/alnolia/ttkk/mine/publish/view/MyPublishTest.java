/*
 * Exercises My publications as the publisher account against the local server: the three ViewPager
 * tabs (playlists, videos, articles), their paging, their empty and error states, and the buttons
 * in each row. open builds MyPublishActivity, moves to a tab and waits for rows; tab, list, rows,
 * row and titles read the fragment views back through the fragments' tags. Server state changes
 * through TtkkApi, through a raw POST in createPlaylist, or through the screen itself, and
 * connectivity is switched through the ConnectivityManager shadow to force failures. await wraps
 * waitFor so that views of a tab not built yet count as not ready instead of throwing.
 */
package com.alnolia.ttkk.mine.publish.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import api.TtkkApi;
import com.alnolia.ttkk.R;
import com.alnolia.ttkk.ServerTest;
import com.alnolia.ttkk.home.column.playlist.entity.MovieEntity;
import com.alnolia.ttkk.home.column.playlist.entity.PlayListEntity;
import com.alnolia.ttkk.home.article.view.ArticleDetailActivity;
import com.alnolia.ttkk.home.playlist.view.PlayListActivity;
import com.alnolia.ttkk.localserver.LocalServer;
import com.alnolia.ttkk.mine.loginandregister.LoginManager;
import com.alnolia.ttkk.mine.publish.model.entity.MyPublish;
import com.alnolia.ttkk.video.introduce.view.MovieIntroduceActivity;
import com.alnolia.ttkk.video.play.view.PlayerActivity;
import com.alnolia.ttkk.widget.xlistview.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import share.SharedPrefs;

/**
 * "My publications" (opened from the mine tab, see MinePublishEntryTest), logged in as user 2 of the seed (the "publisher" code)
 * against the local server: its three tabs, their paging and states, and each row's actions.
 */
@RunWith(RobolectricTestRunner.class)
public class MyPublishTest extends ServerTest {

    /**
     * Tab positions in the pager, also used as indexes into the array of row-view ids in row.
     */
    private static final int PLAYLISTS = 0, VIDEOS = 1, ARTICLES = 2;

    /**
     * The session pair from the login before each test, reused to log back in after a test logs
     * out.
     */
    private String[] login;
    /**
     * The screen under test, set by open and replaced by tests that rebuild it.
     */
    private MyPublishActivity activity;

    @Before
    public void logInAsThePublisher() {
        login = logIn("publisher");
    }

    @Test
    public void threeTabsLoadTheirFirstPageAndSwitch() {
        open(PLAYLISTS);
        // The tab strip is the first child of the tab layout, and each of its children is one tab
        // in pager order.
        LinearLayout strip = (LinearLayout) ((ViewGroup) activity.findViewById(R.id.my_publish_tablayout)).getChildAt(0);
        assertEquals(Arrays.asList("看单", "视频", "文章"), Arrays.asList(text(strip.getChildAt(0)), text(strip.getChildAt(1)), text(strip.getChildAt(2))));
        // The first tab is inset by a left margin.
        assertTrue(((LinearLayout.LayoutParams) strip.getChildAt(0).getLayoutParams()).leftMargin > 0);
        assertEquals(Arrays.asList("周末必看科幻"), titles(PLAYLISTS, R.id.playlist_pub_title));
        strip.getChildAt(ARTICLES).performClick();
        assertEquals(ARTICLES, ((ViewPager) activity.findViewById(R.id.my_publish_viewpager)).getCurrentItem());
        await(() -> rows(ARTICLES) == 1);
        assertEquals(Arrays.asList("重温星海远征"), titles(ARTICLES, R.id.article_pub_title));
        // The videos tab is read without being selected; await treats its fragment as not ready
        // until it is built and filled.
        await(() -> rows(VIDEOS) == 2);
        assertEquals(Arrays.asList("科幻片配乐盘点", "雾城疑案里的细节"), titles(VIDEOS, R.id.adapter_my_publish_short_video_title));
    }

    @Test
    public void pagesToTheEndRefreshesAndStepsBackAfterAFailedPage() throws Exception {
        // Three new playlists plus the publisher's existing one make four, one more than the first
        // page of three, so a second page exists.
        for (String title : new String[]{"a", "b", "c"}) {
            createPlaylist(title);
        }
        open(PLAYLISTS);
        XListView list = (XListView) tab(PLAYLISTS).findViewById(R.id.my_publish_listview);
        assertEquals(3, rows(PLAYLISTS));
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = network.getActiveNetworkInfo();
        // Taking the network away makes the next page fail with a toast and a retry footer.
        shadowOf(network).setActiveNetworkInfo(null);
        loadMore(list);
        assertEquals("网络异常，请重试！", ShadowToast.getTextOfLatestToast());
        // The network is restored before the retry, so the footer click can load the missing page.
        shadowOf(network).setActiveNetworkInfo(info);
        ListView rows = list.getListView();
        // The footer is the adapter's last item, and its first child is the text showing the
        // paging state; this same view is checked again after the later loads.
        TextView footer = (TextView) ((ViewGroup) rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows)).getChildAt(0);
        assertEquals("加载失败，点击重试", text(footer));
        footer.performClick();
        // The retried page adds the older playlist as the fourth row, after the three new ones,
        // and the footer reports the end.
        await(() -> rows(PLAYLISTS) == 4);
        assertEquals("没有更多了", text(footer));
        assertEquals("周末必看科幻", titles(PLAYLISTS, R.id.playlist_pub_title).get(3));
        // A refresh that fails offline leaves the list as it was: the rows stay at four, and
        // loading more still stops at the last page.
        shadowOf(network).setActiveNetworkInfo(null);
        list.startRefresh();
        shadowOf(network).setActiveNetworkInfo(info);
        loadMore(list);
        await(() -> footer.getVisibility() == View.VISIBLE && "没有更多了".equals(text(footer)));
        assertEquals(4, rows(PLAYLISTS));
        // A working refresh replaces everything with the first page of three.
        list.startRefresh();
        await(() -> rows(PLAYLISTS) == 3);
    }

    @Test
    public void emptyAndErrorStatesRetry() {
        // While logged out, the playlists tab shows its empty view with a create button rather
        // than an error.
        LoginManager.getInstance().logout();
        open(PLAYLISTS);
        await(() -> tab(PLAYLISTS).findViewById(R.id.my_publish_empty_view).isShown());
        assertTrue(tab(PLAYLISTS).findViewById(R.id.my_publish_empty_create).isShown());

        LoginManager.getInstance().onLoginSuccess(login[0], login[1]);
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        // Logged back in but offline, a freshly built screen puts the videos tab into the error
        // state with the network toast.
        activity = Robolectric.buildActivity(MyPublishActivity.class).setup().get();
        await(() -> tab(VIDEOS).findViewById(R.id.load_base_error).isShown());
        assertEquals("网络异常，请重试！", ShadowToast.getTextOfLatestToast());
        shadowOf(network).setActiveNetworkInfo(info);
        server.stop();
        // With the network back but the server stopped, retrying fails again; the toasts are reset
        // first so that the wait sees a new toast and not the earlier one.
        ShadowToast.reset();
        tab(VIDEOS).findViewById(R.id.load_base_retry).performClick();
        await(() -> "网络异常，请重试！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(tab(VIDEOS).findViewById(R.id.load_base_error).isShown());
        // A restarted server lets the same retry button load both videos.
        server = LocalServer.start();
        tab(VIDEOS).findViewById(R.id.load_base_retry).performClick();
        await(() -> rows(VIDEOS) == 2);
    }

    @Test
    public void shortVideoRowPlaysOrToastsAndShares() {
        open(VIDEOS);
        row(VIDEOS, 0).findViewById(R.id.adapter_my_publish_short_video_rl).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        // The first video row plays: it starts PlayerActivity for video 4 with play_page_type 0.
        assertEquals(4, play.getIntExtra("video_id", 0));
        assertEquals(0, play.getIntExtra("play_page_type", -1));
        // The second row is still uploading, so both play and share only show a toast.
        row(VIDEOS, 1).findViewById(R.id.adapter_my_publish_short_video_rl).performClick();
        assertEquals("视频上传中", ShadowToast.getTextOfLatestToast());
        row(VIDEOS, 1).findViewById(R.id.iv_share).performClick();
        assertEquals("审核通过后才能分享", ShadowToast.getTextOfLatestToast());
        assertShares(row(VIDEOS, 0).findViewById(R.id.iv_share));
    }

    @Test
    public void rowStateFollowsUploadThenAudit() {
        // Builds the adapter alone in a bare activity, to check each pair of upload status and
        // audit status without a server.
        Activity host = Robolectric.setupActivity(Activity.class);
        List<MyPublish> items = new ArrayList<>();
        // Each pair is fx_status then audit_status. As the expected toasts show, the upload status
        // decides first, and only fx_ok looks at the audit status, where 0 means under review and
        // 2 means rejected; done with audit 1 still gives the unknown-status toast.
        String[][] cases = {{"init", "1"}, {"upload_failed", "0"}, {"fx_failed", "1"}, {"fx_ok", "0"}, {"fx_ok", "2"}, {"done", "1"}};
        for (String[] c : cases) {
            MyPublish item = new MyPublish();
            item.type = 1;
            item.fx_status = c[0];
            item.audit_status = Integer.parseInt(c[1]);
            items.add(item);
        }
        MyPublishAdapter adapter = new MyPublishAdapter(host, null, items, R.layout.adapter_publish);
        List<String> toasts = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            adapter.getView(i, null, null).findViewById(R.id.adapter_my_publish_short_video_view).findViewById(R.id.adapter_my_publish_short_video_rl).performClick();
            toasts.add(ShadowToast.getTextOfLatestToast());
        }
        assertEquals(Arrays.asList("视频上传中", "视频上传失败", "视频上传失败", "视频审核中", "视频审核未通过", "视频状态未知"), toasts);
        // None of these rows starts the player.
        assertEquals(null, shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void rowViewsShowOnlyTheDataLastGiven() {
        Activity host = Robolectric.setupActivity(Activity.class);
        PublishPlayListView playlist = new PublishPlayListView(host);
        PlayListEntity entity = new PlayListEntity();
        entity.content = Arrays.asList(new MovieEntity());
        playlist.setData(entity);
        entity.content = new ArrayList<>();
        // Setting data again on the same playlist view must drop the movie views from the earlier
        // data, so a second setData with no movies leaves no title views.
        playlist.setData(entity);
        assertEquals(0, byId(playlist.findViewById(R.id.playlist_pub_movies), R.id.tv_title, new ArrayList<>()).size());

        PublishVideoView video = new PublishVideoView(host);
        video.setType(3);
        MyPublish item = new MyPublish();
        // A creation time of now is shown as month-day and hour:minute.
        item.created_at = String.valueOf(System.currentTimeMillis() / 1000);
        video.setData(item);
        assertTrue(text(video.findViewById(R.id.adapter_my_publish_short_video_time)).matches("\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        // A time in an earlier year is shown as a full year-month-day date.
        item.created_at = String.valueOf(LocalDate.of(2017, 6, 1).atTime(12, 0).atZone(ZoneId.systemDefault()).toEpochSecond());
        video.setData(item);
        assertEquals("2017-06-01", text(video.findViewById(R.id.adapter_my_publish_short_video_time)));
    }

    @Test
    public void deletesEachTypeAfterTheConfirmDialog() {
        // Opens on articles; each delete below switches to its own tab.
        open(ARTICLES);
        delete(VIDEOS, 0, "删除短视频成功");
        delete(ARTICLES, 0, "删除图文成功");
        // Deleting the only article leaves the empty view, and deleting the only playlist shows
        // the create button.
        assertTrue(tab(ARTICLES).findViewById(R.id.my_publish_empty_view).isShown());
        delete(PLAYLISTS, 0, "删除看单成功");
        assertTrue(tab(PLAYLISTS).findViewById(R.id.my_publish_empty_create).isShown());
        // The server agrees: user 2 has one video left and no articles or playlists.
        TtkkApi api = TtkkApi.getInstance();
        assertEquals(1, api.getUserPublishes(2, "video", 1).toBlocking().first().data.resources.size());
        assertEquals(0, api.getUserPublishes(2, "article", 1).toBlocking().first().data.resources.size());
        assertEquals(0, api.getUserPublishes(2, "playlist", 1).toBlocking().first().data.resources.size());
    }

    @Test
    public void loggedOutDeleteAsksForLogin() {
        open(VIDEOS);
        // Logging out after the list has loaded makes the confirmed delete stop at the login
        // toast, and both videos stay.
        LoginManager.getInstance().logout();
        row(VIDEOS, 0).findViewById(R.id.iv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(2, rows(VIDEOS));
    }

    @Test
    public void articleRowOpensTheArticleAndItsMovie() {
        open(ARTICLES);
        row(ARTICLES, 0).findViewById(R.id.article_pub_item).performClick();
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        // The article row opens the detail screen for article 1, and its movie part opens the
        // introduction for movie 1.
        assertEquals(1, article.getIntExtra("articleId", 0));
        row(ARTICLES, 0).findViewById(R.id.article_pub_movie).performClick();
        Intent movie = shadowOf(activity).getNextStartedActivity();
        assertEquals(MovieIntroduceActivity.class.getName(), movie.getComponent().getClassName());
        assertEquals(1, movie.getIntExtra("movie_id", 0));
        assertShares(row(ARTICLES, 0).findViewById(R.id.iv_share));
    }

    @Test
    public void playlistRowOpensPlaylistMovieShareAndEdit() {
        open(PLAYLISTS);
        View row = row(PLAYLISTS, 0);
        row.findViewById(R.id.playlist_pub_head).performClick();
        Intent playlist = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayListActivity.class.getName(), playlist.getComponent().getClassName());
        assertEquals(1, playlist.getIntExtra("playListId", 0));
        // byId collects every title view in the movie strip, in layout order.
        List<View> movies = byId(row.findViewById(R.id.playlist_pub_movies), R.id.tv_title, new ArrayList<>());
        assertEquals("星海远征", text(movies.get(0)));
        assertEquals("8.6", text(byId(row.findViewById(R.id.playlist_pub_movies), R.id.tv_score, new ArrayList<>()).get(0)));
        ((View) movies.get(1).getParent()).performClick();
        assertEquals(6, shadowOf(activity).getNextStartedActivity().getIntExtra("movie_id", 0));
        assertShares(row.findViewById(R.id.iv_share));
        row.findViewById(R.id.iv_edit).performClick();
        // Edit opens the editor for a result, passing the playlist id as "id" and using request
        // code 1021.
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MyPublishPlayListActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(1, edit.intent.getIntExtra("id", 0));
        assertEquals(1021, edit.requestCode);
    }

    @Test
    public void aPlaylistPublishedInTheEditorOpenedFromTheTabShowsWhenItReturns() {
        open(PLAYLISTS);
        // The create button is found in the view the adapter gives for position 0, the list's
        // first item.
        list(PLAYLISTS).getAdapter().getView(0, null, list(PLAYLISTS)).findViewById(R.id.my_publish_empty_create).performClick();
        ShadowActivity.IntentForResult create = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MyPublishPlayListActivity.class.getName(), create.intent.getComponent().getClassName());
        // A saved draft supplies the editor's movie list, so only the title and the description
        // are typed below.
        SharedPrefs.putString(activity, "play_list_draft", "{\"data\":[{\"id\":1,\"title\":\"星海远征\",\"cover\":\"c\"}]}");
        MyPublishPlayListActivity editor = Robolectric.buildActivity(MyPublishPlayListActivity.class, create.intent).setup().get();
        ((TextView) editor.findViewById(R.id.publish_play_list_subtitle_et)).setText("新看单");
        ((TextView) editor.findViewById(R.id.publish_play_list_content_et)).setText("介绍");
        editor.findViewById(R.id.tv_publish).performClick();
        await(editor::isFinishing);
        // Passes the editor's own result code and data back to the screen, as Android does when an
        // activity started for a result finishes.
        shadowOf(activity).receiveResult(create.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        await(() -> rows(PLAYLISTS) == 2);
        // The new playlist is listed first, ahead of the existing one.
        assertEquals(Arrays.asList("新看单", "周末必看科幻"), titles(PLAYLISTS, R.id.playlist_pub_title));
    }

    private void open(int tab) {
        activity = Robolectric.buildActivity(MyPublishActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.my_publish_viewpager)).setCurrentItem(tab);
        // While logged in, waits for at least one row; while logged out, waits for the tab's view
        // to be shown, since it may have no rows.
        await(() -> LoginManager.getInstance().isLoggedIn() ? rows(tab) > 0 : tab(tab).isShown());
    }

    private View tab(int i) {
        // Finds a tab's fragment by the tag ending in its position; until the fragment exists this
        // throws a NullPointerException, which await counts as not ready.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:MyPublishPagerAdapter:" + i).getView();
    }

    private ListView list(int tab) {
        return ((XListView) tab(tab).findViewById(R.id.my_publish_listview)).getListView();
    }

    private int rows(int tab) {
        ListView list = list(tab);
        // Header and footer views are included in the adapter's count, so they are taken off to
        // leave only data rows.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The row view of that kind (R.id.adapter_my_publish_*_view) at position, as the list shows it. */
    private View row(int tab, int position) {
        ListView list = list(tab);
        int[] kinds = {R.id.adapter_my_publish_playlistview, R.id.adapter_my_publish_short_video_view, R.id.adapter_my_publish_article_view};
        // The header count is added so that position 0 is the first data row; the row layout is
        // then narrowed to the view of this tab's kind.
        return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list).findViewById(kinds[tab]);
    }

    private List<String> titles(int tab, int id) {
        List<String> titles = new ArrayList<>();
        // rows is read again on each pass, so the loop follows the list as the adapter currently
        // has it.
        for (int i = 0; i < rows(tab); i++) {
            titles.add(text(row(tab, i).findViewById(id)));
        }
        return titles;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Depth-first walk of the view tree that adds each view with the id to found, in layout order,
     * and returns found.
     */
    private static List<View> byId(View view, int id, List<View> found) {
        if (view.getId() == id) {
            found.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            byId(((ViewGroup) view).getChildAt(i), id, found);
        }
        return found;
    }

    private static void loadMore(XListView list) {
        int count = list.getListView().getAdapter().getCount();
        // Reports a scroll in which all count items are visible, the end of the list, so XListView
        // starts loading more; idling the main looper then runs the work that was posted.
        list.onScroll(list.getListView(), 0, count, count);
        ShadowLooper.idleMainLooper();
    }

    private void delete(int tab, int position, String toast) {
        ((ViewPager) activity.findViewById(R.id.my_publish_viewpager)).setCurrentItem(tab);
        await(() -> rows(tab) > 0); // each tab loads its first page on its own
        // Counts the rows before deleting, so the check holds for any starting size.
        int before = rows(tab);
        row(tab, position).findViewById(R.id.iv_delete).performClick();
        // Confirms in the dialog that the delete button opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before - 1, rows(tab));
    }

    private static void assertShares(View shareButton) {
        // Compares against the dialog shown before the click, so a dialog that was already open
        // cannot pass as the share dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        shareButton.performClick();
        assertNotSame(before, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Makes a playlist of one movie as user 2, through the server's own POST /playlist. */
    private void createPlaylist(String title) throws Exception {
        // movie_info carries one movie with sid 1, and the title is URL-encoded into the query
        // string.
        String url = "http://api.tt.video.example/api/v1.1/playlist?sessionid=" + login[1] + "&title="
                + java.net.URLEncoder.encode(title, "UTF-8") + "&movie_info=%5B%7B%22sid%22%3A1%7D%5D";
        // The POST body is empty because all parameters travel in the query; the response is
        // closed unread.
        new OkHttpClient().newCall(new Request.Builder().url(url).post(RequestBody.create(null, new byte[0])).build()).execute().close();
    }

    /** Waits for the condition; a tab whose page is not built yet does not meet it. */
    private static void await(BooleanSupplier done) {
        waitFor(() -> {
            try {
                // A NullPointerException from a fragment or view that does not exist yet counts as
                // false, so waitFor keeps trying.
                return done.getAsBoolean();
            } catch (NullPointerException e) {
                return false;
            }
        });
    }
}
