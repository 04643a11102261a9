/*
 * Opens the focus tab of MainActivity against the local server. It checks the uploader list, the
 * film list, the plus button, following from the list, and the score and tag logic of its adapter
 * and entities. The lists are XListView wrappers, and row, item and rows reach the inner
 * ListView's adapter directly, so rows can be read without being laid out. The follow cache in the
 * TtkkApi singleton is cleared before each test. Server answers arrive through the paused main
 * looper, so waitFor idles it until the expected list state holds.
 */
package com.alnolia.ttkk.focus.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.ServerTest;
import com.alnolia.ttkk.app.MainActivity;
import com.alnolia.ttkk.focus.model.entity.FocusRecommendVideo;
import com.alnolia.ttkk.home.cinemas.view.CinemasActivity;
import com.alnolia.ttkk.mine.loginandregister.LoginRegisterActivity;
import com.alnolia.ttkk.video.introduce.view.MovieIntroduceActivity;
import com.alnolia.ttkk.video.play.view.PlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import api.TtkkApi;

import com.google.gson.Gson;

/**
 * The focus tab from the launcher, against the local server.
 */
@RunWith(RobolectricTestRunner.class)
public class FocusTabTest extends ServerTest {

    /**
     * Kept so that tests can drive pause, stop, restart and resume on the same activity later.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void clearFollowCache() {
        TtkkApi.getInstance().clearFollowCache();
    }

    /**
     * Builds a fresh MainActivity and switches to the focus tab; the idle runs what the click
     * posted.
     */
    private void openTab() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        activity.findViewById(R.id.tab_focus).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Row i of the list as the list itself would get it from its adapter. */
    static View row(View root, int listId, int i) {
        // With no convertView, the adapter inflates a new row bound to item i, which the checks
        // then read and click.
        ListView list = ((com.alnolia.ttkk.widget.xlistview.XListView) root.findViewById(listId)).getListView();
        return list.getAdapter().getView(i, null, list);
    }

    static Object item(View root, int listId, int i) {
        return ((com.alnolia.ttkk.widget.xlistview.XListView) root.findViewById(listId)).getListView().getAdapter().getItem(i);
    }

    static int rows(View root, int listId) {
        ListView list = ((com.alnolia.ttkk.widget.xlistview.XListView) root.findViewById(listId)).getListView();
        // The adapter's count includes footer views, which are not data rows, so they are
        // subtracted. A list with no adapter yet has 0 rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    @Test
    public void opensOnUploadersWhoseMovieCardsOpenMovies() {
        openTab();
        View root = activity.findViewById(R.id.focus_base_custom_content);
        // Once the server's answer is shown, the uploader list holds 4 rows.
        waitFor(() -> rows(root, R.id.focus_up_listview) == 4);
        View first = row(root, R.id.focus_up_listview, 0);
        assertEquals("影视小站", text(first, R.id.focus_up_name));
        assertEquals("+ 关注", text(first, R.id.focus_up_follow));
        assertEquals("长河落日", text(first, R.id.focus_list_mul_relate_movie_title));
        // Clicking the related movie's info opens MovieIntroduceActivity for movie id 2, with
        // statistics_from set to focus_videos.
        first.findViewById(R.id.focus_list_mul_relate_movie_info).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MovieIntroduceActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("movie_id", 0));
        assertEquals("focus_videos", started.getStringExtra("statistics_from"));
    }

    @Test
    public void filmTabShowsFollowedFilmsWhoseVideosPlay() {
        logIn("focus");
        // The film is followed through the API before the tab opens, so the film list's request
        // already finds it.
        TtkkApi.getInstance().followMovie("test", 1).toBlocking().first();
        openTab();
        activity.findViewById(R.id.focus_custom_toolbar_film).performClick();
        View root = activity.findViewById(R.id.focus_base_custom_content);
        waitFor(() -> root.findViewById(R.id.focus_film_listview) != null && rows(root, R.id.focus_film_listview) == 1);
        ListView list = ((com.alnolia.ttkk.widget.xlistview.XListView) root.findViewById(R.id.focus_film_listview)).getListView();
        com.alnolia.ttkk.focus.model.entity.FocusFilms film = (com.alnolia.ttkk.focus.model.entity.FocusFilms) list.getAdapter().getItem(0);
        // has_update is set on the adapter's item before the row is built, so the new badge shows.
        // Clicking the view two levels above the badge hides it and opens the player for video 4.
        film.videos.get(0).has_update = 1;
        View row = row(root, R.id.focus_film_listview, 0);
        assertEquals("星海远征", text(row, R.id.focus_film_title));
        assertEquals("科幻片配乐盘点", text(row, R.id.tv_title));
        // The duration is written in minutes and seconds with ' and " marks, so 05'15" is 5
        // minutes 15 seconds.
        assertEquals("05'15\"", text(row, R.id.tv_time));
        View badge = row.findViewById(R.id.iv_new);
        assertEquals(View.VISIBLE, badge.getVisibility());
        ((View) badge.getParent().getParent()).performClick();
        assertEquals(View.GONE, badge.getVisibility());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(4, started.getIntExtra("video_id", 0));
    }

    @Test
    public void backToUploadersRefreshesAfterFollows() {
        logIn("focus");
        openTab();
        View root = activity.findViewById(R.id.focus_base_custom_content);
        waitFor(() -> rows(root, R.id.focus_up_listview) == 4);
        activity.findViewById(R.id.focus_custom_toolbar_film).performClick();
        // While the film list is shown, user 1 is followed directly through the API. Switching
        // back to uploaders must then show that user as followed and a header count of 1.
        TtkkApi.getInstance().followUser("test", 1).toBlocking().first();
        activity.findViewById(R.id.focus_custom_toolbar_focus).performClick();
        waitFor(() -> "已关注".equals(text(row(root, R.id.focus_up_listview, 0), R.id.focus_up_follow)));
        waitFor(() -> "我的关注（1）：影视小站".equals(text(root, R.id.focus_up_header))); // its own request
        // After the tab's refresh, hasFollows is false again.
        assertFalse(TtkkApi.getInstance().hasFollows());
    }

    @Test
    public void plusOpensRecommendedUploadersOrCinemas() {
        openTab();
        // While uploaders are shown, the plus button opens the recommended-uploaders screen, with
        // its fragment named in intent_fragment_name. Once the film tab is chosen, it opens the
        // cinemas screen instead.
        activity.findViewById(R.id.focus_custom_toolbar_recommend).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecommendFocusActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(RecommendFocusFragment.class.getName(), started.getStringExtra("intent_fragment_name"));
        activity.findViewById(R.id.focus_custom_toolbar_film).performClick();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.focus_custom_toolbar_recommend).performClick();
        assertEquals(CinemasActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tabRefreshesAfterTheAccountOrItsFollowsChanged() {
        openTab();
        View root = activity.findViewById(R.id.focus_base_custom_content);
        waitFor(() -> rows(root, R.id.focus_up_listview) == 4);
        logIn("focus");
        TtkkApi.getInstance().followUser("test", 2).toBlocking().first();
        // The follow cache is cleared by hand after the API follow. The stop-and-restart cycle is
        // then what must bring the new account and its follow into the tab.
        TtkkApi.getInstance().clearFollowCache();
        controller.pause().stop().restart().start().resume();
        waitFor(() -> root.findViewById(R.id.focus_up_header).getVisibility() == View.VISIBLE);
        assertEquals("我的关注（1）：光影笔记", text(root, R.id.focus_up_header));
        waitFor(() -> "已关注".equals(text(row(root, R.id.focus_up_listview, 1), R.id.focus_up_follow))); // the list's own request
        // This second follow, of user 1, leaves the cache as it is, and another restart must still
        // bring it into row 0.
        TtkkApi.getInstance().followUser("test", 1).toBlocking().first();
        controller.pause().stop().restart().start().resume();
        waitFor(() -> "已关注".equals(text(row(root, R.id.focus_up_listview, 0), R.id.focus_up_follow)));
    }

    @Test
    public void followFromTheUploaderList() {
        openTab();
        View root = activity.findViewById(R.id.focus_base_custom_content);
        waitFor(() -> rows(root, R.id.focus_up_listview) == 4);
        // Following while logged out opens the login screen and sets the static shouldRefresh
        // flag.
        row(root, R.id.focus_up_listview, 0).findViewById(R.id.focus_up_follow).performClick();
        assertEquals(LoginRegisterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(FocusUpAndListFragment.shouldRefresh);
        Object before = item(root, R.id.focus_up_listview, 0);
        logIn("focus");
        // Pause and resume alone are enough: the resume clears the flag and reloads the list. The
        // reload shows up as a different item object in row 0, compared by identity with before.
        controller.pause().resume();
        assertFalse(FocusUpAndListFragment.shouldRefresh);
        waitFor(() -> item(root, R.id.focus_up_listview, 0) != before);
        row(root, R.id.focus_up_listview, 0).findViewById(R.id.focus_up_follow).performClick();
        waitFor(() -> "已关注".equals(text(row(root, R.id.focus_up_listview, 0), R.id.focus_up_follow)));
        // After the follow, row 0 shows 已关注 with 121 fans, and the header names the followed
        // uploader.
        assertEquals("粉丝 121", text(row(root, R.id.focus_up_listview, 0), R.id.focus_up_fans));
        waitFor(() -> "我的关注（1）：影视小站".equals(text(root, R.id.focus_up_header)));
    }

    @Test
    public void theOwnRowHasNoFollowButton() {
        logIn("publisher");
        openTab();
        View root = activity.findViewById(R.id.focus_base_custom_content);
        waitFor(() -> rows(root, R.id.focus_up_listview) == 4);
        // Logged in as publisher, row 1 is that user's own row. Its follow button is INVISIBLE,
        // which keeps its space, while the other rows keep theirs visible.
        View own = row(root, R.id.focus_up_listview, 1);
        assertEquals("光影笔记", text(own, R.id.focus_up_name));
        assertEquals(View.INVISIBLE, own.findViewById(R.id.focus_up_follow).getVisibility());
        assertEquals(View.VISIBLE, row(root, R.id.focus_up_listview, 0).findViewById(R.id.focus_up_follow).getVisibility());
    }

    @Test
    public void scoreTextOfRelatedCards() {
        // Gson reads this lenient JSON, with unquoted names and single-quoted strings. It gives
        // four related movies with scores 8.5, 10.0, 0 and an empty string.
        FocusRecommendVideo video = new Gson().fromJson("{videos:[{relate_movie:[{score:'8.5'},{score:'10.0'},{score:'0'},{score:''}]}]}",
                FocusRecommendVideo.class);
        FocusRelateAdapter adapter = new FocusRelateAdapter(RuntimeEnvironment.getApplication(), video.videos[0].relate_movie);
        // One holder is created and then bound to different positions in turn, the way a
        // RecyclerView reuses it.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new LinearLayout(RuntimeEnvironment.getApplication()), 0);
        View score = holder.itemView.findViewById(R.id.focus_list_mul_relate_score_tv);
        View noScore = holder.itemView.findViewById(R.id.tv_no_score);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("8.5", text(holder.itemView, R.id.focus_list_mul_relate_score_tv));
        // Three TextAppearanceSpans lie within the first three characters of 8.5.
        assertEquals(3, ((Spanned) ((TextView) score).getText()).getSpans(0, 3, TextAppearanceSpan.class).length);
        adapter.onBindViewHolder(holder, 1);
        // A score of 10.0 is shown as 10, without the trailing .0.
        assertEquals("10", text(holder.itemView, R.id.focus_list_mul_relate_score_tv));
        // Each empty score, 0 or an empty string, is bound right after position 0. This checks
        // that binding it hides the score view that the previous bind showed and shows tv_no_score
        // instead.
        for (int empty = 2; empty <= 3; empty++) {
            adapter.onBindViewHolder(holder, 0);
            adapter.onBindViewHolder(holder, empty);
            assertEquals(View.GONE, score.getVisibility());
            assertEquals(View.VISIBLE, noScore.getVisibility());
        }
    }

    @Test
    public void aVideoWithoutTagsHasNoTagOfAName() {
        // An empty tags array and a missing tags field both make getTagByName return null rather
        // than throw.
        FocusRecommendVideo video = new Gson().fromJson("{videos:[{tags:[]},{}]}", FocusRecommendVideo.class);
        assertNull(video.videos[0].getTagByName("动画"));
        assertNull(video.videos[1].getTagByName("动画"));
    }
}
