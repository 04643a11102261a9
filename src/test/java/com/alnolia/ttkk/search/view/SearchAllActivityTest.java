/*
 * Robolectric tests run the search screen against ServerTest's local server, opened from the find
 * tab or built directly with a searchType extra. They cover hot words, mixed and single-category
 * results with paging, empty, error and retry states, and search history by age, count and type.
 * They also cover following uploaders and how MovieCollectRepository sends each page to the view.
 * Helpers read the on-screen tags and result titles back as string lists so states can be compared
 * whole.
 */
package com.alnolia.ttkk.search.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alnolia.taopian.db.greendao.SearchAllHistoryEntityDao;
import com.alnolia.ttkk.R;
import com.alnolia.ttkk.ServerTest;
import com.alnolia.ttkk.app.MainActivity;
import com.alnolia.ttkk.localserver.LocalServer;
import com.alnolia.ttkk.search.model.entity.SearchAllHistoryEntity;
import com.alnolia.ttkk.utils.networkutils.StatusResponseEntity;
import com.alnolia.ttkk.widget.TagGroup;
import com.alnolia.ttkk.widget.xlistview.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import api.TtkkApi;
import content.presenter.HistoryInsertModel;
import content.presenter.MovieCollectRepository;
import database.AppDatabase;

/**
 * The search screen against the local server, started as the find page, the library and the
 * recommended uploaders start it.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchAllActivityTest extends ServerTest {

    @Test
    public void hotWordsThenEverythingThenOneCategoryPagedToTheEndAndTheWordInTheHistory() {
        MainActivity main = launchOnTab(R.id.tab_find);
        main.findViewById(R.id.ll_search).performClick();
        // The find tab starts the search screen; the test builds it from that same intent.
        Intent fromFind = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchAllActivity.class.getName(), fromFind.getComponent().getClassName());
        SearchAllActivity activity = Robolectric.buildActivity(SearchAllActivity.class, fromFind).setup().get();
        // Hot words load asynchronously, so the test waits for them.
        waitFor(() -> tags(activity, R.id.search_hot_words).contains("星海远征"));

        search(activity, "一");
        waitFor(() -> !loading(activity));
        // Searching everything for "一" gives these six titles in this order.
        assertEquals(Arrays.asList("星海远征", "长河落日", "雾城疑案", "山海日记第一集看点", "手绘动画还有未来吗", "影视小站"),
                titles(activity));

        activity.findViewById(R.id.search_tab_movie).performClick();
        waitFor(() -> !loading(activity));
        ListView list = ((XListView) activity.findViewById(R.id.search_results)).getListView();
        ((XListView) activity.findViewById(R.id.search_results)).onScroll(list, 0, list.getCount(), list.getCount());
        waitFor(() -> titles(activity).size() == 5);
        assertEquals(Arrays.asList("星海远征", "长河落日", "雾城疑案", "纸飞机", "远方来信"), titles(activity));

        SearchAllActivity next = open(0);
        // The earlier search saved "一", so a new screen shows it as the only history entry.
        waitFor(() -> tags(next, R.id.search_history).equals(Arrays.asList("一")));
    }

    @Test
    public void anEmptyResultAndANetworkErrorWithRetry() {
        SearchAllActivity activity = open(0);
        search(activity, "没有这个词");
        waitFor(() -> activity.findViewById(R.id.load_base_empty).getVisibility() == View.VISIBLE);

        server.stop();
        search(activity, "纸飞机");
        // With the server stopped the search fails; retry against the restarted server reruns
        // "纸飞机".
        waitFor(() -> activity.findViewById(R.id.load_base_error).getVisibility() == View.VISIBLE);
        server = LocalServer.start();
        activity.findViewById(R.id.load_base_retry).performClick();
        waitFor(() -> titles(activity).equals(Arrays.asList("纸飞机", "纸飞机的手绘过程")));
    }

    @Test
    public void historyIsNewestFirstLimitedRecentOnlyByTypeAndCleared() {
        long now = System.currentTimeMillis();
        HistoryInsertModel history = new HistoryInsertModel();
        List<String> words = new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            // Eleven type-1 words one second apart, newest first as "词0".
            history.insertHistory(new SearchAllHistoryEntity("词" + i, 1, now - i * 1000));
            words.add("词" + i);
        }
        history.insertHistory(new SearchAllHistoryEntity("UP词", 2, now - 500));
        // "UP词" at now - 500 falls between "词0" and "词1".
        words.add(1, "UP词");
        // Ninety-one days old, it is never shown but stays in the table.
        history.insertHistory(new SearchAllHistoryEntity("旧词", 1, now - 91L * 24 * 3600 * 1000));

        SearchAllActivity activity = open(0);
        // Type 0 shows both types, only the newest ten until "more" shows all twelve.
        waitFor(() -> tags(activity, R.id.search_history).equals(words.subList(0, 10)));
        activity.findViewById(R.id.search_history_more).performClick();
        waitFor(() -> tags(activity, R.id.search_history).equals(words));

        SearchAllActivity ups = open(2);
        waitFor(() -> tags(ups, R.id.search_history).equals(Arrays.asList("UP词")));
        // Type 2 shows only its own history and hides the hot words panel.
        assertEquals(View.GONE, ups.findViewById(R.id.search_hot_panel).getVisibility());
        ups.findViewById(R.id.search_history_clear).performClick();
        SearchAllHistoryEntityDao dao = AppDatabase.getInstance().getDaoSession().getSearchAllHistoryEntityDao();
        // Clearing from type 2 removes only its one row: 13 stored become 12, the old word
        // included.
        waitFor(() -> dao.count() == 12);

        activity.findViewById(R.id.search_history_clear).performClick();
        // Clearing from type 0 removes every remaining row, the old one too.
        waitFor(() -> dao.count() == 0);
    }

    @Test
    public void uploadersAreFoundFollowedAndUnfollowed() {
        logIn("code");
        SearchAllActivity activity = open(2);
        search(activity, "一");
        waitFor(() -> !loading(activity));
        assertEquals(Arrays.asList("影视小站"), titles(activity));
        // The history row for "一" is stored with the screen's type, 2.
        assertEquals(2, AppDatabase.getInstance().getDaoSession().getSearchAllHistoryEntityDao().load("一").getType());
        // The follow button is enabled only once the follow state has loaded.
        waitFor(() -> followButton(activity).isEnabled());

        followButton(activity).performClick();
        waitFor(() -> followButton(activity).getText().toString().equals("已关注"));
        // The server reports the follow as {"1":1}, and as {"1":0} after unfollowing.
        assertEquals("{\"1\":1}", TtkkApi.getInstance().followExists("1", 1).toBlocking().first().getStringData());

        SearchAllActivity again = open(2);
        search(again, "一");
        // A new screen reads the follow state from the server, so it shows "已关注" at once.
        waitFor(() -> !loading(again) && followButton(again).getText().toString().equals("已关注"));
        followButton(again).performClick();
        waitFor(() -> followButton(again).getText().toString().equals("关注"));
        assertEquals("{\"1\":0}", TtkkApi.getInstance().followExists("1", 1).toBlocking().first().getStringData());
    }

    @Test
    public void firstPageIsPrimaryLaterPagesSecondaryAndPagesBelowOneDropped() {
        final List<String> calls = new ArrayList<>();
        MovieCollectRepository repository = new MovieCollectRepository();
        repository.setView(new MovieCollectRepository.MovieCollectView() {
            @Override
            public void onPrimaryResult(StatusResponseEntity response) {
                calls.add("primary");
            }

            @Override
            public void onSecondaryResult(StatusResponseEntity response) {
                calls.add("secondary");
            }
        });
        // Pages 0 and -1 must bring no callback; page 1 reaches onPrimaryResult and page 2
        // onSecondaryResult.
        repository.searchMovies(0, "一");
        repository.searchMovies(-1, "一");
        repository.searchMovies(1, "一");
        repository.searchMovies(2, "一");
        waitFor(() -> calls.size() == 2);
        // Idling longer lets any late extra callback arrive and fail the count.
        keepIdlingFor(400);
        // Sorted because the two callbacks may arrive in either order.
        Collections.sort(calls);
        assertEquals(Arrays.asList("primary", "secondary"), calls);
    }

    private static SearchAllActivity open(int searchType) {
        Intent intent = new Intent().putExtra("searchType", searchType);
        return Robolectric.buildActivity(SearchAllActivity.class, intent).setup().get();
    }

    private static void search(SearchAllActivity activity, String word) {
        ((EditText) activity.findViewById(R.id.search_box)).setText(word);
        activity.findViewById(R.id.search_go).performClick();
    }

    private static boolean loading(SearchAllActivity activity) {
        return activity.findViewById(R.id.load_base_loading).isShown();
    }

    private static List<String> tags(SearchAllActivity activity, int id) {
        TagGroup group = activity.findViewById(id);
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            tags.add(((TextView) group.getChildAt(i)).getText().toString());
        }
        return tags;
    }

    private static List<String> titles(SearchAllActivity activity) {
        ListView list = ((XListView) activity.findViewById(R.id.search_results)).getListView();
        List<String> titles = new ArrayList<>();
        // Footer rows are subtracted so the paging footer is not read as a hit.
        for (int i = 0; i < list.getCount() - list.getFooterViewsCount(); i++) {
            titles.add(((SearchAllActivity.Hit) list.getItemAtPosition(i)).title);
        }
        return titles;
    }

    /** The follow button of the first row, as the list draws it. */
    private static TextView followButton(SearchAllActivity activity) {
        ListView list = ((XListView) activity.findViewById(R.id.search_results)).getListView();
        return ((HeaderViewListAdapter) list.getAdapter()).getView(0, null, list).findViewById(R.id.search_item_follow);
    }
}
