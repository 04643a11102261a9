/*
 * Exercises the movie detail activity end to end against the local server supplied by its base
 * class. Each test opens the screen for a movie id and waits until the screen has settled. It then
 * clicks views and checks texts, selection and the intents that the shadow activity records.
 * Helpers find the film comment ListView, force a layout so that its rows exist as children, and
 * read chip rows whose first child is a label. Server state such as collects, follows, votes and
 * added comments is read back through TtkkApi calls, and tests that act as a user call logIn
 * first.
 */
package com.alnolia.ttkk.video.introduce.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.ServerTest;
import com.alnolia.ttkk.mine.loginandregister.LoginManager;
import com.alnolia.ttkk.mine.loginandregister.LoginRegisterActivity;
import com.alnolia.ttkk.video.comment.model.entity.Comments;
import com.alnolia.ttkk.video.filmcomment.view.CommentFilmAddActivity;
import com.alnolia.ttkk.video.filmcomment.view.CommentFilmDetailActivity;
import com.alnolia.ttkk.video.filmcomment.view.CommentFilmListActivity;
import com.alnolia.ttkk.video.play.view.PlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;

import api.TtkkApi;
import interactor.VideoDetailInteractor;

/**
 * The movie detail screen and its film comment preview against the local server.
 */
@RunWith(RobolectricTestRunner.class)
public class MovieIntroduceActivityTest extends ServerTest {

    /**
     * Replaced on every open(), so views captured before a second open belong to the earlier
     * activity.
     */
    private MovieIntroduceActivity activity;

    private void open(int movieId) {
        // statistics_from is set here but not in the offline test, which builds its activity
        // itself.
        Intent intent = new Intent().putExtra("movie_id", movieId).putExtra("statistics_from", "test");
        activity = Robolectric.buildActivity(MovieIntroduceActivity.class, intent).setup().get();
        // Waits for four conditions before returning: a title; enabled collect and follow buttons;
        // either a comment adapter or the no-data view; and either a first source chip or the play
        // tip.
        waitFor(() -> text(activity, R.id.tv_introduce_title).length() > 0 && activity.findViewById(R.id.tv_introduce_collect).isEnabled()
                && activity.findViewById(R.id.tv_introduce_focus).isEnabled()
                && (list().getAdapter() != null || activity.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE)
                && (chip(R.id.ll_introduce_sources, 0) != null || activity.findViewById(R.id.tv_introduce_play_tip).getVisibility() == View.VISIBLE));
    }

    private ListView list() {
        return (ListView) activity.findViewById(R.id.lvfsv_film_comment);
    }

    private View row(int position) {
        ListView list = list();
        // A ListView creates child rows only during layout; measuring with 0 specs and laying out
        // 1000 wide gives getChildAt real rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, list.getMeasuredHeight());
        // Child index equals adapter position only while the list sits at its top, as it does
        // right after this layout.
        return list.getChildAt(position);
    }

    /** The chip texts of a row of chips (its first child is the label). */
    private String chips(int id) {
        LinearLayout row = (LinearLayout) activity.findViewById(id);
        StringBuilder texts = new StringBuilder();
        // Starts at 1 to skip the label; a selected chip gets a trailing *, so "看看* 天天" means the
        // first source is chosen.
        for (int i = 1; i < row.getChildCount(); i++) {
            texts.append(((TextView) row.getChildAt(i)).getText()).append(row.getChildAt(i).isSelected() ? "*" : "").append(' ');
        }
        return texts.toString().trim();
    }

    private View chip(int id, int position) {
        // position + 1 skips the label, so position 0 is the first chip.
        return ((LinearLayout) activity.findViewById(id)).getChildAt(position + 1);
    }

    /** The short comments' row, once they have come (they load beside the detail). */
    private LinearLayout comments() {
        LinearLayout comments = (LinearLayout) activity.findViewById(R.id.ll_introduce_comments);
        // More than one child means comments have arrived beyond the row's first child.
        waitFor(() -> comments.getChildCount() > 1);
        return comments;
    }

    private ShadowActivity shadow() {
        return Shadows.shadowOf(activity);
    }

    @Test
    public void theDetailLoadsInfoCommentsAndSources() {
        open(1);
        assertEquals("星海远征", text(activity, R.id.tv_introduce_title));
        assertEquals("8.6分 · 2016 · 导演：林远 · 主演：陈星 / 赵越", text(activity, R.id.tv_introduce_info));
        assertEquals("看看* 天天", chips(R.id.ll_introduce_sources));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_introduce_episodes).getVisibility());
        LinearLayout comments = comments();
        // Three children are the first child plus two comments; child 1 is the first comment.
        assertEquals(3, comments.getChildCount());
        assertEquals("动画研究所：配乐太好听了", text(comments.getChildAt(1), R.id.tv_comment_content));
        assertEquals(2, list().getAdapter().getCount());
        assertEquals("星空下的孤独", text(row(0), R.id.tv_film_comment_title));
        assertEquals(View.GONE, activity.findViewById(R.id.view_base).getVisibility());
    }

    @Test
    public void offlineTheScreenShowsNoNetwork() {
        Context context = RuntimeEnvironment.getApplication();
        // A null active network makes the app see no connection, so it shows the toast and the
        // error view and leaves the title empty.
        Shadows.shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity = Robolectric.buildActivity(MovieIntroduceActivity.class, new Intent().putExtra("movie_id", 1)).setup().get();
        assertEquals("网络不可用，请检查网络", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.load_base_error).getVisibility());
        assertEquals("", text(activity, R.id.tv_introduce_title));
    }

    @Test
    public void aChosenSourceAndEpisodeArePlayed() {
        open(1);
        // Clicking the second chip moves the selection mark; waitFor covers an asynchronous
        // update.
        chip(R.id.ll_introduce_sources, 1).performClick();
        waitFor(() -> chips(R.id.ll_introduce_sources).equals("看看 天天*"));
        // Play then starts the player with the URL of the chosen second source.
        activity.findViewById(R.id.tv_introduce_play).performClick();
        Intent play = shadow().getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("http://v.tt.video.example/movie/1b.mp4", play.getStringExtra("play_url"));

        // Movie 4 has episodes and the first is preselected; clicking the second episode starts
        // the player at once with the zero-based episode 1.
        open(4);
        assertEquals("第1集* 第2集", chips(R.id.ll_introduce_episodes));
        chip(R.id.ll_introduce_episodes, 1).performClick();
        assertEquals("第1集 第2集*", chips(R.id.ll_introduce_episodes));
        play = shadow().getNextStartedActivity();
        assertEquals(1, play.getIntExtra("episode", -1));
        assertEquals(4, play.getIntExtra("movie_id", -1));
    }

    @Test
    public void aMovieWithoutSourcesIsRefusedWithTheReason() {
        open(3);
        // Movie 3 has no sources: the tip shows on load, and clicking play changes the tip text
        // and starts nothing.
        assertEquals("暂无播放源", text(activity, R.id.tv_introduce_play_tip));
        activity.findViewById(R.id.tv_introduce_play).performClick();
        assertEquals("暂无版权，无法播放", text(activity, R.id.tv_introduce_play_tip));
        assertNull(shadow().getNextStartedActivity());
    }

    @Test
    public void aLikedCommentCountsOneMore() {
        logIn("detail");
        open(1);
        LinearLayout comments = comments();
        comments.getChildAt(1).findViewById(R.id.tv_comment_like).performClick();
        // The like count becomes the server's value plus one.
        waitFor(() -> "赞 7".equals(text(comments.getChildAt(1), R.id.tv_comment_like)));
    }

    @Test
    public void collectAndFollowChangeTheServersStore() {
        logIn("detail");
        open(1);
        TextView collect = (TextView) activity.findViewById(R.id.tv_introduce_collect);
        TextView focus = (TextView) activity.findViewById(R.id.tv_introduce_focus);
        // Both toggles send a request; each flips to selected once its answer arrives, and the
        // checks below read the server's store back.
        collect.performClick();
        focus.performClick();
        waitFor(() -> collect.isSelected() && focus.isSelected());
        assertEquals("已收藏", collect.getText().toString());
        assertEquals("已订阅", focus.getText().toString());
        assertEquals(1, TtkkApi.getInstance().checkCollectExist("t", 1, 1).toBlocking().single().data.exist);
        assertEquals(1, TtkkApi.getInstance().checkFocusExist("t", 1, 2).toBlocking().single().data.exist);

        // Reopening reads the stored state, so both start selected; a second click removes both on
        // the server.
        open(1);
        TextView collected = (TextView) activity.findViewById(R.id.tv_introduce_collect);
        TextView focused = (TextView) activity.findViewById(R.id.tv_introduce_focus);
        assertTrue(collected.isSelected() && focused.isSelected());
        collected.performClick();
        focused.performClick();
        waitFor(() -> !collected.isSelected() && !focused.isSelected());
        assertEquals(0, TtkkApi.getInstance().checkCollectExist("t", 1, 1).toBlocking().single().data.exist);
        assertEquals(0, TtkkApi.getInstance().checkFocusExist("t", 1, 2).toBlocking().single().data.exist);
    }

    @Test
    public void aGuestIsSentToLogInAndAFailedChangeKeepsTheState() {
        open(1);
        // As a guest the click only opens login and changes nothing.
        activity.findViewById(R.id.tv_introduce_collect).performClick();
        assertEquals(LoginRegisterActivity.class.getName(), shadow().getNextStartedActivity().getComponent().getClassName());

        // A session the server rejects: the button is disabled while the request runs, then
        // enabled again, stays unselected and shows the failure toast.
        LoginManager.getInstance().onLoginSuccess("1", "expired");
        TextView collect = (TextView) activity.findViewById(R.id.tv_introduce_collect);
        collect.performClick();
        assertFalse(collect.isEnabled());
        waitFor(collect::isEnabled);
        assertFalse(collect.isSelected());
        assertEquals("操作失败，请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commentsCountOnlyWithTheirMisc() throws Exception {
        open(1);
        // Reaches the presenter's comment callback through reflection so comment lists can be fed
        // to it directly.
        VideoDetailInteractor.CommentCallback callback = (VideoDetailInteractor.CommentCallback) field(field(activity, "presenter"), "commentCallback");
        Comments comments = new Comments();
        comments.list = TtkkApi.getInstance().getMovieComments("t", 1, 3, 1, 1).toBlocking().single().data.list;
        // A list without misc keeps the comments row hidden; the same list with an empty misc map
        // shows it.
        callback.onSuccess(comments);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_introduce_comments).getVisibility());
        comments.misc = new HashMap<>();
        callback.onSuccess(comments);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_introduce_comments).getVisibility());
    }

    @Test
    public void thePreviewListsFiveWithAMoreFooterOrIsEmpty() {
        logIn("detail");
        // Four added comments push the movie past five, so the preview shows five rows plus a
        // footer.
        for (int i = 0; i < 4; i++) {
            TtkkApi.getInstance().addMovieComment("t", 1, 4, "影评" + i, "内容" + i).toBlocking().single();
        }
        open(1);
        // The footer wraps the adapter; the wrapped count is the five comment rows.
        assertEquals(5, ((HeaderViewListAdapter) list().getAdapter()).getWrappedAdapter().getCount());
        // Row 5 is the footer, which opens the full list for this movie.
        row(5).performClick();
        Intent more = shadow().getNextStartedActivity();
        assertEquals(CommentFilmListActivity.class.getName(), more.getComponent().getClassName());
        assertEquals(1, more.getIntExtra("movieId", -1));

        // Movie 5 has no film comments, so the no-data view replaces the list.
        open(5);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_no_data).getVisibility());
        assertEquals(View.GONE, list().getVisibility());
    }

    @Test
    public void anOpenedCommentComesBackWithItsVotes() {
        open(1);
        // The detail is started for a result; the vote counts it returns are written into row 0.
        list().performItemClick(row(0), 0, 0);
        Intent detail = shadow().getNextStartedActivityForResult().intent;
        assertEquals(CommentFilmDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("reviewId"));
        shadow().receiveResult(detail, Activity.RESULT_OK, new Intent().putExtra("vote_yes", 20).putExtra("vote_no", 3));
        assertEquals("有用 20", text(row(0), R.id.tv_useful_num));
        assertEquals("没用 3", text(row(0), R.id.tv_useless_num));
    }

    @Test
    public void aVoteCountsOnceAndLocksTheRow() {
        logIn("detail");
        open(1);
        TextView useful = (TextView) row(0).findViewById(R.id.tv_useful_num);
        // The vote adds one to the count at once, highlights the button and disables both buttons
        // of the row without waiting for the server.
        useful.performClick();
        assertEquals("有用 13", useful.getText().toString());
        assertTrue(useful.isSelected());
        assertFalse(useful.isEnabled() || row(0).findViewById(R.id.tv_useless_num).isEnabled());
        // Rebound before the list reloads, the row keeps the vote it just cast.
        list().getAdapter().getView(0, row(0), list());
        assertTrue(useful.isSelected() && !useful.isEnabled());
        // Polls the server until the first comment is stored as voted, so the reopen below reads
        // the vote back.
        waitFor(() -> TtkkApi.getInstance().getFilmComments("t", "hot", 1, 5, 1, "").toBlocking().single().data.list.get(0).is_vote == 1);

        // After reopening, row 0 takes its count, highlight and lock from the stored vote.
        open(1);
        View voted = row(0);
        assertEquals("有用 13", text(row(0), R.id.tv_useful_num));
        assertTrue(voted.findViewById(R.id.tv_useful_num).isSelected());
        assertFalse(voted.findViewById(R.id.tv_useless_num).isEnabled());
        // The voted row recycled for an unvoted comment loses its highlight and lock.
        list().getAdapter().getView(1, voted, list());
        assertFalse(voted.findViewById(R.id.tv_useful_num).isSelected());
        assertTrue(voted.findViewById(R.id.tv_useless_num).isEnabled());
    }

    @Test
    public void aGuestsVoteOpensLoginAndTheListReloadsOnReturn() {
        open(1);
        // A guest's vote shows a toast and starts login for a result; on RESULT_OK the list
        // reloads and now includes the comment added meanwhile.
        row(0).findViewById(R.id.tv_useful_num).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        Intent login = shadow().getNextStartedActivityForResult().intent;
        assertEquals(LoginRegisterActivity.class.getName(), login.getComponent().getClassName());
        logIn("detail");
        TtkkApi.getInstance().addMovieComment("t", 1, 4, "新影评", "内容").toBlocking().single();
        shadow().receiveResult(login, Activity.RESULT_OK, null);
        waitFor(() -> list().getAdapter().getCount() == 3);
    }

    @Test
    public void writingACommentOpensTheEditorOnceLoggedIn() {
        open(1);
        activity.findViewById(R.id.tv_edit_film_comment).performClick();
        // Opening the editor needs a login; the guest's click opens login instead.
        assertEquals(LoginRegisterActivity.class.getName(), shadow().getNextStartedActivity().getComponent().getClassName());
        logIn("detail");
        activity.findViewById(R.id.tv_edit_film_comment).performClick();
        Intent add = shadow().getNextStartedActivity();
        assertEquals(CommentFilmAddActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(1, add.getIntExtra("movieId", -1));
    }

    /**
     * Looks only at fields declared on the exact runtime class, so a field inherited from a
     * superclass is not found.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
