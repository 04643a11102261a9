/*
 * Drives the home tab inside MainActivity against the local server: first load of banners,
 * entrances and columns, paging to the end, pull-to-refresh, the error state with retry, retrying
 * a failed page, cached category tabs, and the screens that taps open with their extras. Helpers
 * read the views directly. texts collects the label of each child of a container, columns counts
 * list entries without headers and footers, and footer reads the load-more footer's text only
 * while it is visible. launch and scrollToEnd move the list forward, and tests wait with the clock
 * running until the counts or footer text reach the expected values.
 */
package com.alnolia.ttkk.home.home.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.ServerTest;
import com.alnolia.ttkk.app.MainActivity;
import com.alnolia.ttkk.home.cinemas.view.CinemasActivity;
import com.alnolia.ttkk.home.home.model.entity.HomeColumnEntity;
import com.alnolia.ttkk.home.playlist.view.PlayListActivity;
import com.alnolia.ttkk.home.ranking.view.RankingActivity;
import com.alnolia.ttkk.localserver.LocalServer;
import com.alnolia.ttkk.tags.view.TagsActivity;
import com.alnolia.ttkk.video.introduce.view.MovieIntroduceActivity;
import com.alnolia.ttkk.video.play.view.PlayerActivity;
import com.alnolia.ttkk.video.web.WebPlayActivity;
import com.alnolia.ttkk.widget.xlistview.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import share.SharedPrefs;

/**
 * The home tab from the launcher, against the local server.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageFragmentTest extends ServerTest {

    /**
     * Held as a plain Activity, because the tests only look up views and read started intents
     * through shadows.
     */
    private Activity activity;

    private List<String> texts(int id) {
        ViewGroup group = activity.findViewById(id);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // A child that is a TextView is its own label; any other child is taken as a ViewGroup
            // whose second child (index 1) is the label, as with banners that have an image first.
            texts.add(((TextView) (child instanceof TextView ? child : ((ViewGroup) child).getChildAt(1))).getText().toString());
        }
        return texts;
    }

    private ListView list() {
        return ((XListView) activity.findViewById(R.id.home_list)).getListView();
    }

    private int columns() {
        // Example: a count of 5 with one header and one footer gives 3 columns.
        return list().getCount() - list().getHeaderViewsCount() - list().getFooterViewsCount();
    }

    private void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first server page holds three columns; waiting for that also means banners and
        // entrances have loaded.
        waitWithTheClockRunning(() -> columns() == 3);
    }

    /** Scrolls to the last column, which asks for the next page. */
    private void scrollToEnd() {
        // Selects the last row before the footer, then lets the main looper run for 50 ms so the
        // scroll callbacks that request the next page fire.
        list().setSelection(list().getCount() - 1 - list().getFooterViewsCount());
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }

    private TextView footerView() {
        // The footer is the last adapter position, and its first child is the status label.
        return (TextView) ((ViewGroup) list().getAdapter().getView(list().getCount() - 1, null, list())).getChildAt(0);
    }

    private String footer() {
        TextView footer = footerView();
        // A hidden footer counts as "", so a wait for a given text cannot match a label that is
        // left over but not shown.
        return footer.getVisibility() == View.VISIBLE ? footer.getText().toString() : "";
    }

    private Intent tap(int containerId, int index) {
        ((ViewGroup) activity.findViewById(containerId)).getChildAt(index).performClick();
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void loadsBannersEntrancesAndTheFirstColumnPage() {
        launch();
        assertEquals(Arrays.asList("星海远征", "纸飞机的手绘过程", "科幻", "影迷活动", "幕后专题", "短视频合集", "周末必看科幻"),
                texts(R.id.home_banners));
        assertEquals(Arrays.asList("院线", "精品剧", "排行榜"), texts(R.id.home_entrances));
        assertEquals(View.GONE, activity.findViewById(R.id.home_load).getVisibility());
    }

    @Test
    public void pagesColumnsToTheEndAndPullToRefreshStartsOver() {
        launch();
        scrollToEnd();
        // The second page takes the count from 3 to 6, and the next scroll finds no more pages, so
        // the footer shows "没有更多了".
        waitWithTheClockRunning(() -> columns() == 6);
        scrollToEnd();
        waitWithTheClockRunning(() -> "没有更多了".equals(footer()));

        list().setSelection(0);
        ((XListView) activity.findViewById(R.id.home_list)).startRefresh();
        waitWithTheClockRunning(() -> columns() == 3);
    }

    @Test
    public void serverFailureShowsTheErrorStateAndRetryLoads() {
        server.stop();
        // With the server down, the first load shows the error view; after a restart, retry loads
        // the page and hides the loading view.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitWithTheClockRunning(() -> activity.findViewById(R.id.load_base_error).getVisibility() == View.VISIBLE);

        server = LocalServer.start();
        activity.findViewById(R.id.load_base_retry).performClick();
        waitWithTheClockRunning(() -> columns() == 3);
        assertEquals(View.GONE, activity.findViewById(R.id.home_load).getVisibility());
    }

    @Test
    public void failedPageStepsBackSoTheRetryAsksForTheSamePage() {
        launch();
        // Stopping the server after page one makes the page-two request fail, and the footer shows
        // the failure text with a tap to retry.
        server.stop();
        scrollToEnd();
        waitWithTheClockRunning(() -> "加载失败，点击重试".equals(footer()));

        server = LocalServer.start();
        footerView().performClick();
        waitWithTheClockRunning(() -> columns() == 6);
        // The fourth column (index 3 after the headers) is the first column of page two, so the
        // retry asked for page two again rather than moving on to page three.
        assertEquals("精选专辑", ((HomeColumnEntity) list().getItemAtPosition(list().getHeaderViewsCount() + 3)).getTitle());
    }

    @Test
    public void tapsOpenTheirScreensWithTheirExtras() {
        launch();
        // Banners 0 to 6 each open a different screen type, in the order the server sends them.
        Intent movie = tap(R.id.home_banners, 0);
        assertEquals(MovieIntroduceActivity.class.getName(), movie.getComponent().getClassName());
        assertEquals(1, movie.getIntExtra("movie_id", 0));
        assertEquals("index_banners", movie.getStringExtra("statistics_from"));
        Intent video = tap(R.id.home_banners, 1);
        assertEquals(PlayerActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(6, video.getIntExtra("video_id", 0));
        assertEquals(0, video.getIntExtra("play_page_type", -1));
        Intent tag = tap(R.id.home_banners, 2);
        assertEquals(TagsActivity.class.getName(), tag.getComponent().getClassName());
        assertEquals(1, tag.getIntExtra("tag_id", 0));
        Intent web = tap(R.id.home_banners, 3);
        assertEquals(WebPlayActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.tt.video.example/event", web.getStringExtra("play_url"));
        assertTrue(web.getBooleanExtra("ua_state", false));
        // Banners 4 and 5 open the more list with target type i + 3, giving 7 and 8, and block ids
        // 6 and 1 respectively.
        for (int i = 4; i <= 5; i++) {
            Intent more = tap(R.id.home_banners, i);
            assertEquals(HomeMoreActivity.class.getName(), more.getComponent().getClassName());
            assertEquals(5, more.getIntExtra("homeMoreType", 0));
            assertEquals(i + 3, more.getIntExtra("homeMoreTargetType", 0));
            assertEquals(i == 4 ? 6 : 1, more.getIntExtra("homeMoreBlockId", 0));
        }
        Intent playList = tap(R.id.home_banners, 6);
        assertEquals(PlayListActivity.class.getName(), playList.getComponent().getClassName());
        assertEquals(1, playList.getIntExtra("playListId", 0));

        assertEquals(CinemasActivity.class.getName(), tap(R.id.home_entrances, 0).getComponent().getClassName());
        Intent hotTv = tap(R.id.home_entrances, 1);
        assertEquals(4, hotTv.getIntExtra("homeMoreType", 0));
        assertEquals("精品剧", hotTv.getStringExtra("homeMoreTitle"));
        assertEquals(RankingActivity.class.getName(), tap(R.id.home_entrances, 2).getComponent().getClassName());

        ((ViewGroup) list().getChildAt(1)).findViewById(R.id.home_column_more).performClick();
        Intent column = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeMoreActivity.class.getName(), column.getComponent().getClassName());
        assertEquals(5, column.getIntExtra("homeMoreType", 0));
        assertEquals(1, column.getIntExtra("homeMoreBlockId", 0));
        assertEquals("热门短视频", column.getStringExtra("homeMoreTitle"));
    }

    @Test
    public void categoryTabsShowFromTheCacheThenFromTheServer() {
        // The cache is seeded and the server stopped, so the category tabs can only come from the
        // cache while the page shows its error.
        SharedPrefs.putString(RuntimeEnvironment.getApplication(), "home_categories", "[{\"id\":9,\"name\":\"旧分类\"}]");
        server.stop();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitWithTheClockRunning(() -> activity.findViewById(R.id.load_base_error).getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("旧分类"), texts(R.id.home_categories));

        server = LocalServer.start();
        activity.findViewById(R.id.load_base_retry).performClick();
        // After retrying, the server's four categories replace the cached one, and the new list is
        // written back to the same preferences key.
        waitWithTheClockRunning(() -> texts(R.id.home_categories).size() == 4);
        assertTrue(SharedPrefs.getString(activity, "home_categories", "").contains("风光"));
        Intent category = tap(R.id.home_categories, 1);
        assertEquals(HomeCategoryActivity.class.getName(), category.getComponent().getClassName());
        // The second tab opens category id 2 with its name.
        assertEquals(2, category.getIntExtra("categoryId", 0));
        assertEquals("人文", category.getStringExtra("categoryName"));
    }
}
