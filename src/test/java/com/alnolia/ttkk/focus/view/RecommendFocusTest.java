/*
 * Tests the recommended uploaders screen in Robolectric against the local server that ServerTest
 * provides, checking list paging, refresh, the empty and error states, follow results and
 * navigation. open(Intent) builds and resumes the activity and stores the controller, activity and
 * content root, which row, clickFollow and every test read afterwards, so it must run first.
 * Follow state is checked in two ways: on screen, through button labels and toasts, and on the
 * server, by asking TtkkApi for user 1's idols. Some tests follow or unfollow through the API
 * behind the screen's back so that the screen's next request meets a server state it did not
 * expect.
 */
package com.alnolia.ttkk.focus.view;

import static com.alnolia.ttkk.focus.view.FocusTabTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toolbar;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.ServerTest;
import com.alnolia.ttkk.app.MainActivity;
import com.alnolia.ttkk.data.common.focus.FocusUser;
import com.alnolia.ttkk.localserver.LocalServer;
import com.alnolia.ttkk.mine.loginandregister.LoginRegisterActivity;
import com.alnolia.ttkk.search.view.SearchAllActivity;
import com.alnolia.ttkk.up.view.UpActivity;
import com.alnolia.ttkk.widget.xlistview.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import api.TtkkApi;

/**
 * The recommended uploaders screen, opened from the focus tab's "+" icon, against the local server.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendFocusTest extends ServerTest {

    /**
     * Kept beyond open so uploaderPageSearchAndBack can pause and resume the same activity to make
     * it reload.
     */
    private ActivityController<RecommendFocusActivity> controller;
    private RecommendFocusActivity activity;
    private View root;

    private void open(Intent intent) {
        // setup() takes the activity through create, start and resume, so the first page request
        // is already under way when the callers start waiting.
        controller = Robolectric.buildActivity(RecommendFocusActivity.class, intent).setup();
        activity = controller.get();
        root = activity.findViewById(android.R.id.content);
    }

    private void open() {
        open(new Intent().putExtra("intent_fragment_name", RecommendFocusFragment.class.getName()));
        // Five rows is the full recommendation list as firstPageLoadMoreAndRefresh sees it, so
        // tests that use this overload start with every uploader loaded.
        waitFor(() -> rows(root, R.id.recom_focus_listview) >= 5);
    }

    private View row(int i) {
        return FocusTabTest.row(root, R.id.recom_focus_listview, i);
    }

    private void clickFollow(int i, String expected) {
        row(i).findViewById(R.id.recom_focus_item_focus).performClick();
        // Either signal ends the wait, because a refused request only shows a toast while a
        // success changes the button label; callers that need the label to stay or change assert
        // it afterwards.
        waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()) || expected.equals(text(row(i), R.id.recom_focus_item_focus)));
    }

    private String idols() {
        // Blocking call that returns the raw JSON text, so tests check it by substring or regex
        // rather than by parsing it.
        return TtkkApi.getInstance().getUserIdols(1).toBlocking().first().getStringData();
    }

    @Test
    public void firstPageLoadMoreAndRefresh() {
        MainActivity main = launchOnTab(R.id.tab_focus);
        main.findViewById(R.id.focus_custom_toolbar_recommend).performClick();
        // Replays the intent the focus tab actually started, so this test also covers the extras
        // that the "+" button sends.
        open(shadowOf(main).getNextStartedActivity());
        waitFor(() -> rows(root, R.id.recom_focus_listview) >= 3);
        assertEquals("影视小站", text(row(0), R.id.recom_focus_item_up_name));
        // All rows of the first page are on screen, so the list asks for the next page itself.
        waitFor(() -> rows(root, R.id.recom_focus_listview) == 5);
        assertEquals("纪录片爱好者", text(row(4), R.id.recom_focus_item_up_name));
        logIn("recommend");
        // Following user 1 on the server takes that uploader out of the recommendations, so after
        // a refresh the first row changes and the count drops from 5 to 4.
        TtkkApi.getInstance().followUser("test", 1).toBlocking().first();
        ((XListView) root.findViewById(R.id.recom_focus_listview)).startRefresh();
        waitFor(() -> "光影笔记".equals(text(row(0), R.id.recom_focus_item_up_name)));
        waitFor(() -> rows(root, R.id.recom_focus_listview) == 4);
    }

    @Test
    public void emptyWhenAllAreFollowed() {
        logIn("recommend");
        // Following every id from 1 to 5 leaves nothing to recommend, so the empty view shows and
        // the list is hidden.
        for (int id = 1; id <= 5; id++) {
            TtkkApi.getInstance().followUser("test", id).toBlocking().first();
        }
        open(new Intent().putExtra("intent_fragment_name", RecommendFocusFragment.class.getName()));
        waitFor(() -> root.findViewById(R.id.load_base_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, root.findViewById(R.id.recom_focus_listview).getVisibility());
    }

    @Test
    public void networkErrorThenRetry() {
        // The server is stopped before the activity opens, so the very first load fails, showing
        // the error view and the network toast; retrying once the server is running again loads
        // all five rows.
        server.stop();
        open(new Intent().putExtra("intent_fragment_name", RecommendFocusFragment.class.getName()));
        waitFor(() -> root.findViewById(R.id.load_base_error).getVisibility() == View.VISIBLE);
        assertEquals("网络异常，请重试！", ShadowToast.getTextOfLatestToast());
        server = LocalServer.start();
        root.findViewById(R.id.load_base_retry).performClick();
        waitFor(() -> rows(root, R.id.recom_focus_listview) == 5);
        assertEquals(View.VISIBLE, root.findViewById(R.id.recom_focus_listview).getVisibility());
    }

    @Test
    public void followAndUnfollow() {
        open();
        row(0).findViewById(R.id.recom_focus_item_focus).performClick();
        // While logged out, the follow button opens the login screen instead of sending a request.
        assertEquals(LoginRegisterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        logIn("recommend");
        clickFollow(0, "已关注");
        assertTrue(idols().contains("\"user_id\":1,"));
        clickFollow(0, "+ 关注");
        // The regex keeps only what is inside the "users" array, so a text such as {"users":[]}
        // becomes "" and shows that no idols remain; if the pattern does not match, the whole text
        // comes back and the assert fails.
        assertEquals("", idols().replaceAll(".*\"users\":\\[(.*?)].*", "$1"));
    }

    @Test
    public void followResultCodes() {
        logIn("recommend");
        open();
        // User 2 is followed on the server while row 1 still shows "+ 关注", so tapping it gets the
        // duplicate refusal toast and the label stays unchanged.
        TtkkApi.getInstance().followUser("test", 2).toBlocking().first();
        assertEquals(View.INVISIBLE, row(5).findViewById(R.id.recom_focus_item_focus).getVisibility());
        clickFollow(1, "不能重复关注此用户");
        assertEquals("+ 关注", text(row(1), R.id.recom_focus_item_focus));
        clickFollow(0, "已关注");
        // Unfollowing on the server while row 0 still shows "已关注" makes the screen's unfollow get
        // the not-following toast, and the label stays followed.
        TtkkApi.getInstance().unfollowUser("test", 1).toBlocking().first();
        clickFollow(0, "用户没有此关注！");
        assertEquals("已关注", text(row(0), R.id.recom_focus_item_focus));
        FocusUser result = new FocusUser();
        // No server route returns this code, so the callback is called directly with a hand-made
        // result to check the parameter-error toast; the fragment is the one hosted in the content
        // container.
        result.code = 10001;
        ((RecommendFocusFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content)).onUnfollowResult(result);
        assertEquals("参数异常！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uploaderPageSearchAndBack() {
        open();
        row(0).findViewById(R.id.recom_focus_item_ll).performClick();
        // The row opens UpActivity for a result with user_id 1; sending back follow_state 1
        // updates the row's button without a reload.
        Intent up = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(UpActivity.class.getName(), up.getComponent().getClassName());
        assertEquals(1, up.getIntExtra("user_id", 0));
        shadowOf(activity).receiveResult(up, Activity.RESULT_OK, new Intent().putExtra("follow_state", 1));
        assertEquals("已关注", text(row(0), R.id.recom_focus_item_focus));

        Toolbar toolbar = (Toolbar) root.findViewById(R.id.recom_focus_toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_find_ups, 0);
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchAllActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(2, search.getIntExtra("searchType", 0));
        logIn("recommend");
        TtkkApi.getInstance().followUser("test", 1).toBlocking().first();
        // After following user 1 on the server, this pause and resume is what makes the list
        // reload, so the next uploader moves to the top.
        controller.pause().resume();
        waitFor(() -> "光影笔记".equals(text(row(0), R.id.recom_focus_item_up_name)));
        // The navigation button has no id, so it is found as the toolbar's ImageButton child;
        // clicking it finishes the activity.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }
}
