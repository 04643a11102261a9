/*
 * Tests the playlist detail screen against the local server, both logged out, where collecting is
 * kept in the local database, and logged in, where collecting, following and commenting go to the
 * server. The @Before step empties the local collection table, so every test starts with nothing
 * collected. open builds the activity with the extras the home banner uses and waits until the
 * loading view is gone. row renders a movie row past the list headers, and comment reads the
 * comment fragment's adapter, returning null until the row exists so waitFor can keep polling.
 */
package com.alnolia.ttkk.home.playlist.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alnolia.taopian.db.greendao.PlayListCollectEntityDao;
import com.alnolia.ttkk.R;
import com.alnolia.ttkk.ServerTest;
import com.alnolia.ttkk.mine.loginandregister.LoginRegisterActivity;
import com.alnolia.ttkk.mine.publish.view.MyPublishPlayListActivity;
import com.alnolia.ttkk.up.view.UpActivity;
import com.alnolia.ttkk.video.comment.view.CommentFragment;
import com.alnolia.ttkk.video.introduce.view.MovieIntroduceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import api.TtkkApi;
import database.AppDatabase;

/**
 * The playlist detail against the local server, opened as the home banner and the publications
 * page open it ("playListId", "statistics_from").
 */
@RunWith(RobolectricTestRunner.class)
public class PlayListActivityTest extends ServerTest {

    /**
     * Same table the activity writes to when a logged-out user collects, so the tests read the
     * result directly.
     */
    private final PlayListCollectEntityDao collected = AppDatabase.getInstance().getDaoSession().getPlayListCollectEntityDao();

    @Before
    public void clearTheLocalCollection() {
        // Without this, a collection left by an earlier test would break the count assertions.
        collected.deleteAll();
    }

    @Test
    public void showsTheListItsMoviesAndCommentsAndKeepsACollectionLocallyWhenLoggedOut() {
        PlayListActivity detail = open(1);
        View page = detail.getWindow().getDecorView(), first = row(detail, 0);
        assertEquals("周末必看科幻 光影笔记 2017-07-15 两部让人抬头看星空的片子", text(page, R.id.tv_title) + " "
                + text(page, R.id.tv_nickname) + " " + text(page, R.id.tv_time) + " " + text(page, R.id.tv_content));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_share).getVisibility());
        assertEquals("星海远征 导演：林远 开场十分钟就值回票价", text(first, R.id.tv_name) + " " + text(first, R.id.tv_director)
                + " " + text(first, R.id.tv_description));
        // The second movie's mark is invisible, unlike what the first row may show.
        assertEquals(View.INVISIBLE, row(detail, 1).findViewById(R.id.iv_mark).getVisibility());
        // Comments load separately from the detail, so they are polled after the page is shown.
        waitFor(() -> "收藏了，周末看".equals(comment(detail, 0)));

        // Logged out, collecting stores the playlist under id 1 locally; a fresh activity tapping
        // again must read that state and remove it, leaving the count at 0.
        detail.findViewById(R.id.iv_collect).performClick();
        assertEquals("周末必看科幻", collected.load(1L).getTitle());
        PlayListActivity again = open(1);
        again.findViewById(R.id.iv_collect).performClick();
        assertEquals(0, collected.count());

        // Following a movie's author and publishing both need a login, so each opens the login
        // screen.
        row(again, 0).findViewById(R.id.tv_follow).performClick();
        assertEquals(LoginRegisterActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        again.findViewById(R.id.playlist_publish).performClick();
        assertEquals(LoginRegisterActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // A new intent reloads the same activity for playlist 2; after the title changes, the
        // looper is run so the replaced comment fragment exists, and its movie_id argument is
        // checked.
        again.onNewIntent(new Intent().putExtra("playListId", 2));
        waitFor(() -> "国产佳作".equals(text(again.getWindow().getDecorView(), R.id.tv_title)));
        ShadowLooper.idleMainLooper();
        assertEquals(2, again.getSupportFragmentManager().findFragmentByTag(CommentFragment.class.getName()).getArguments().getInt("movie_id"));

        // Without a playListId extra the activity finishes itself right after setup.
        PlayListActivity missing = Robolectric.buildActivity(PlayListActivity.class).setup().get();
        assertTrue(missing.isFinishing());
    }

    @Test
    public void loggedInCollectsFollowsCommentsSharesAndOpensTheMovieTheAuthorAndTheEditor() {
        logIn("playlist-detail");
        PlayListActivity detail = open(1);

        // Logged in, collecting goes to the server; the wait on the loading view covers the
        // request, and the server's is_collected flag is then checked, 1 and then 0 after the
        // second tap.
        detail.findViewById(R.id.iv_collect).performClick();
        waitFor(() -> detail.findViewById(R.id.view_base).getVisibility() == View.GONE);
        assertTrue(TtkkApi.getInstance().getPlaylistContent(1).toBlocking().first().getStringData().contains("\"is_collected\":1"));
        detail.findViewById(R.id.iv_collect).performClick();
        waitFor(() -> detail.findViewById(R.id.view_base).getVisibility() == View.GONE);
        assertTrue(TtkkApi.getInstance().getPlaylistContent(1).toBlocking().first().getStringData().contains("\"is_collected\":0"));

        row(detail, 0).findViewById(R.id.tv_follow).performClick();
        // Following toggles the row's button text between "已关注" and "关注" after each server reply.
        waitFor(() -> "已关注".equals(text(row(detail, 0), R.id.tv_follow)));
        row(detail, 0).findViewById(R.id.tv_follow).performClick();
        waitFor(() -> "关注".equals(text(row(detail, 0), R.id.tv_follow)));

        row(detail, 1).findViewById(R.id.rl_all).performClick();
        Intent movie = shadowOf(detail).getNextStartedActivity();
        assertEquals(MovieIntroduceActivity.class.getName(), movie.getComponent().getClassName());
        assertEquals(6, movie.getIntExtra("movie_id", 0));
        detail.findViewById(R.id.tv_nickname).performClick();
        Intent author = shadowOf(detail).getNextStartedActivity();
        assertEquals(UpActivity.class.getName(), author.getComponent().getClassName());
        assertEquals(2, author.getIntExtra("user_id", 0));
        detail.findViewById(R.id.playlist_publish).performClick();
        assertEquals(MyPublishPlayListActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        detail.findViewById(R.id.iv_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Writing a comment opens the edit page and hides the movie list; sending closes the edit
        // page, and the new comment shows up as the first entry.
        commentList(detail).findViewById(R.id.comment_write).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(detail.isEditPageVisible());
        assertEquals(View.GONE, detail.findViewById(R.id.lv_content).getVisibility());
        ((EditText) detail.findViewById(R.id.comment_edit_input)).setText("一起看");
        detail.findViewById(R.id.comment_edit_send).performClick();
        assertFalse(detail.isEditPageVisible());
        waitFor(() -> "一起看".equals(comment(detail, 0)));

        commentList(detail).findViewById(R.id.comment_write).performClick();
        // Back with the edit page open only closes the edit page; the activity keeps running.
        detail.onBackPressed();
        assertFalse(detail.isEditPageVisible() || detail.isFinishing());
    }

    private static PlayListActivity open(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayListActivity.class)
                .putExtra("playListId", id).putExtra("statistics_from", "home_banner");
        PlayListActivity detail = Robolectric.buildActivity(PlayListActivity.class, intent).setup().get();
        waitFor(() -> detail.findViewById(R.id.view_base).getVisibility() == View.GONE);
        return detail;
    }

    private static View row(PlayListActivity detail, int index) {
        ListView list = detail.findViewById(R.id.lv_content);
        // The index is offset by the header count, so index 0 is the first movie rather than a
        // header.
        return list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
    }

    private static View commentList(PlayListActivity detail) {
        return detail.getSupportFragmentManager().findFragmentByTag(CommentFragment.class.getName()).getView();
    }

    private static String comment(PlayListActivity detail, int index) {
        // Each step returns null while the fragment, its view or the adapter is missing, or the
        // row is not there yet, so polling does not throw.
        View list = detail.getSupportFragmentManager().findFragmentByTag(CommentFragment.class.getName()) == null ? null : commentList(detail);
        ListAdapter comments = list == null ? null : ((ListView) list.findViewById(R.id.comment_list)).getAdapter();
        if (comments == null || comments.getCount() <= index) {
            return null;
        }
        return text(comments.getView(index, null, null), R.id.comment_content);
    }
}
