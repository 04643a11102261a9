/*
 * Opens TagsActivity through an ActivityController with a tag_id extra against ServerTest's local
 * server, then waits for the XListView's inner ListView to hold both the first page's data and
 * laid-out rows. The helpers address rows by adapter position, turning that into a child index
 * through the first visible position. They reach a row's inline YiPlayerView as the first child of
 * its player container, with null meaning no player is attached. A row's view tag is cast to
 * CompletionListener, FlowPlayModeListener or PlayStatisticsListener to fire events directly.
 * Result pages are answered with receiveResult, and each test then waits for the row's player to
 * come back.
 */
package com.alnolia.ttkk.tags.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.ServerTest;
import com.alnolia.ttkk.statistics.kk.model.entity.KkStatisticSqlEntity;
import com.alnolia.ttkk.tags.model.entity.TagVideo;
import com.alnolia.ttkk.up.view.UpActivity;
import com.alnolia.ttkk.video.introduce.view.MovieIntroduceActivity;
import com.alnolia.ttkk.video.play.view.PlayerActivity;
import com.alnolia.ttkk.widget.xlistview.XListView;
import com.alnolia.yiplayer.MediaController;
import com.alnolia.yiplayer.PlaybackEngine;
import com.alnolia.yiplayer.YiPlayerView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.stat.StatisticsManager;
import database.AppDatabase;

/**
 * The tag feed as a home banner opens it (TagsActivity with tag_id), its rows and inline player
 * through TagsAdapter, against the local server. The player stand-in raises no events of its own,
 * so completion, fullscreen and play statistics are called on the listener the row registers.
 */
@RunWith(RobolectricTestRunner.class)
public class TagsActivityTest extends ServerTest {

    private ActivityController<TagsActivity> controller;
    private TagsActivity activity;
    private XListView xList;
    private ListView list;

    @Before
    public void touchMode() {
        // Puts the instrumentation in touch mode before each test builds its activity, so list and
        // row views respond as they would to a finger rather than to key navigation.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    }

    private void open(int tagId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagsActivity.class).putExtra("tag_id", tagId);
        controller = Robolectric.buildActivity(TagsActivity.class, intent).setup().visible();
        activity = controller.get();
        xList = (XListView) activity.findViewById(R.id.tags_list);
        list = xList.getListView();
        // Waits for both the data (three titles) and the layout (more than one child view), since
        // the row helpers read child views and would find nothing before layout.
        waitWithTheClockRunning(() -> titles().size() == 3 && list.getChildCount() > 1);
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        // Footer views are left out of the count, so titles() lists videos only and each item can
        // be cast to TagVideo.
        for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            titles.add(((TagVideo) list.getAdapter().getItem(i)).title);
        }
        return titles;
    }

    private void scrollToEnd() {
        // Four 400 px scrolls (1600 px) reach the list's end in these feeds, which brings up the
        // footer and asks for the next page.
        for (int i = 0; i < 4; i++) {
            list.scrollListBy(400);
        }
    }

    private View row(int position) {
        // Converts an adapter position to a child index; the result is null once that row has
        // scrolled off screen.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private YiPlayerView player(int position) {
        ViewGroup container = (ViewGroup) row(position).findViewById(R.id.fl_player_container);
        // Returns null when the container is empty, which the tests use to tell that a row's
        // player has been released.
        return container.getChildCount() > 0 ? (YiPlayerView) container.getChildAt(0) : null;
    }

    private void play(int position) {
        // Tapping the poster overlay starts inline playback; the overlay then goes GONE, as
        // checked in the playback test.
        row(position).findViewById(R.id.fl_fake_player_container).performClick();
    }

    private List<String> tags(int position) {
        ViewGroup group = (ViewGroup) row(position).findViewById(R.id.tg_tags);
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            tags.add(((TextView) group.getChildAt(i)).getText().toString());
        }
        return tags;
    }

    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theFeedLoadsRefreshesAndPages() {
        open(2);
        assertEquals("幕后", text(activity, R.id.tags_title));
        assertEquals(Arrays.asList("纸飞机的手绘过程", "雾城疑案里的细节", "三分钟看完长河落日"), titles());
        scrollToEnd();
        // Page two adds one video, so four titles means the paging request arrived.
        waitWithTheClockRunning(() -> titles().size() == 4);
        assertEquals("星海远征幕后花絮", titles().get(3));
        xList.startRefresh();
        // A refresh reloads page one and replaces the list, which drops it back to three titles.
        waitWithTheClockRunning(() -> titles().size() == 3);
    }

    @Test
    public void aRowShowsItsVideoWithTheRelatedMoviesOnce() {
        open(2);
        waitWithTheClockRunning(() -> tags(0).size() == 3);
        // A nine-minute length is formatted as minutes'seconds", here 09'00".
        assertEquals("09'00\"", text(row(0), R.id.tv_play_length));
        assertEquals("动画研究所", text(row(0), R.id.tv_up_nickname));
        assertEquals(Arrays.asList("动画", "幕后", "纸飞机"), tags(0));
        assertTrue(((ImageView) row(0).findViewById(R.id.iv_video_poster)).getDrawable() != null);
        assertTrue(((ImageView) row(0).findViewById(R.id.civ_up_avatar)).getDrawable() != null);

        ((TagsAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
        // After notifyDataSetChanged rebinds the rows and 300 ms pass, the length and the three
        // tags are unchanged, so rebinding does not add the related-movie tags a second time.
        keepIdlingWithTheClockRunningFor(300);
        assertEquals("09'00\"", text(row(0), R.id.tv_play_length));
        assertEquals(Arrays.asList("动画", "幕后", "纸飞机"), tags(0));
    }

    @Test
    public void aTapPlaysInlineTheScreenPausesItScrollingAwayHidesItAndStoppingAutoPlays() {
        open(2);
        play(0);
        YiPlayerView first = player(0);
        assertTrue(first.isPlaying());
        assertEquals(View.GONE, row(0).findViewById(R.id.fl_fake_player_container).getVisibility());
        assertEquals("tags_item_play", MobclickAgent.getEvents().get(MobclickAgent.getEvents().size() - 1).params.get("tags_item"));
        // Pausing the activity pauses the inline player, and resuming it plays again, with the
        // same player instance.
        controller.pause();
        assertFalse(first.isPlaying());
        controller.resume();
        assertTrue(first.isPlaying());
        first.pause();
        ((TagsAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).startPlayback();
        // startPlayback restarts a player that was paused by hand, not only by the activity.
        assertTrue(first.isPlaying());

        // A 300 px scroll moves row 0 far enough that its player stops and its poster overlay
        // shows again.
        list.scrollListBy(300);
        assertFalse(first.isPlaying());
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.fl_fake_player_container).getVisibility());
        // Reporting an idle scroll state is what auto-plays the row now most in view, row 1, in a
        // new player.
        xList.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitWithTheClockRunning(() -> player(1) != null && player(1).isPlaying());
    }

    @Test
    public void aPullOnTheListKeepsThePlayingVideo() {
        open(2);
        play(0);
        YiPlayerView playing = player(0);
        long t = SystemClock.uptimeMillis();
        // The touch goes down at y = 10 and moves to 50, then to 90, an 80 px downward pull;
        // afterwards the same player instance must still be playing.
        xList.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 50; y <= 90; y += 40) {
            xList.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        keepIdlingWithTheClockRunningFor(100);
        xList.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 90, 0));
        keepIdlingWithTheClockRunningFor(100);
        assertTrue(player(0) == playing && playing.isPlaying());
    }

    @Test
    public void aFinishedVideoPlaysTheNextAndTheLastOneSaysSo() {
        open(1);
        play(0);
        ((PlaybackEngine.CompletionListener) row(0).getTag()).onCompletion(null);
        // Completion releases row 0's player at once, and the next row starts by itself after the
        // wait.
        assertNull(player(0));
        waitWithTheClockRunning(() -> player(1) != null && player(1).isPlaying());
        YiPlayerView next = player(1);
        // After 1200 ms more, row 1 still has the same player, so auto-play did not restart or
        // replace it.
        keepIdlingWithTheClockRunningFor(1200);
        assertTrue(player(1) == next);

        scrollToEnd();
        // Tag 1's feed has three videos, so row 2 is the last; its completion shows the
        // end-of-list toast instead of playing another row.
        play(2);
        ((PlaybackEngine.CompletionListener) row(2).getTag()).onCompletion(null);
        assertEquals("播完啦！上拉可以加载更多哦！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePlayerPageComesBackToTheSamePosition() {
        open(2);
        play(0);
        // The row click hands the current position (5000) to PlayerActivity with request code 1001
        // and video_id 6, and releases the inline player.
        player(0).seekTo(5000);
        row(0).performClick();
        ShadowActivity.IntentForResult page = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PlayerActivity.class.getName(), page.intent.getComponent().getClassName());
        assertEquals(1001, page.requestCode);
        assertEquals(6, page.intent.getIntExtra("video_id", 0));
        assertEquals(5000, page.intent.getIntExtra("play_position", 0));
        assertNull(player(0));

        // The returned play_position (8000) replaces the 5000 that the page was opened with, and
        // the inline player resumes there.
        shadowOf(activity).receiveResult(page.intent, Activity.RESULT_OK, new Intent().putExtra("play_position", 8000));
        waitWithTheClockRunning(() -> player(0) != null && player(0).isPlaying());
        assertEquals(8000, player(0).getCurrentPosition());
    }

    @Test
    public void fullscreenComesBackToTheSamePositionAndState() {
        open(2);
        play(0);
        player(0).seekTo(4000);
        ((MediaController.FlowPlayModeListener) row(0).getTag()).togglePlayMode();
        // Toggling the play mode opens FlowFullActivity with request code 1008 and the current
        // position, 4000.
        ShadowActivity.IntentForResult page = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FlowFullActivity.class.getName(), page.intent.getComponent().getClassName());
        assertEquals(1008, page.requestCode);
        assertEquals(4000, page.intent.getIntExtra("play_position", 0));
        assertNull(player(0));

        shadowOf(activity).receiveResult(page.intent, Activity.RESULT_OK,
                new Intent().putExtra("play_position", 7000).putExtra("is_paused", true));
        // The result carries 7000 and is_paused true; the restored player seeks to 7000 and stays
        // paused instead of playing.
        waitWithTheClockRunning(() -> player(0) != null && player(0).getCurrentPosition() == 7000);
        assertTrue(player(0).isPaused());
    }

    @Test
    public void theUploaderAMovieTagAndAVideoTagOpenTheirPages() {
        open(2);
        waitWithTheClockRunning(() -> tags(0).size() == 3);
        row(0).findViewById(R.id.civ_up_avatar).performClick();
        Intent up = started();
        assertEquals(UpActivity.class.getName(), up.getComponent().getClassName());
        // The avatar opens the uploader's page with that uploader's user_id, 4.
        assertEquals(4, up.getIntExtra("user_id", 0));

        ViewGroup tags = (ViewGroup) row(0).findViewById(R.id.tg_tags);
        // On this row, the third tag opens the movie page for movie 6 and the second opens another
        // tag feed for tag 2.
        tags.getChildAt(2).performClick();
        Intent movie = started();
        assertEquals(MovieIntroduceActivity.class.getName(), movie.getComponent().getClassName());
        assertEquals(6, movie.getIntExtra("movie_id", 0));
        tags.getChildAt(1).performClick();
        Intent tag = started();
        assertEquals(TagsActivity.class.getName(), tag.getComponent().getClassName());
        assertEquals(2, tag.getIntExtra("tag_id", 0));
    }

    @Test
    public void sharingAVideoResumesItsPlayAfter() {
        open(2);
        play(0);
        player(0).seekTo(3000);
        // The screen's share icon shares the playing row's video; the weibo share text starts with
        // that video's title.
        activity.findViewById(R.id.iv_tag_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_content_weibo).performClick();
        ShareAction share = ShareAction.getShares().get(ShareAction.getShares().size() - 1);
        assertTrue(share.getText().startsWith("纸飞机的手绘过程"));
        // After the share, the row's player plays again from 3000, the position it was at before
        // the share.
        waitWithTheClockRunning(() -> player(0) != null && player(0).isPlaying() && player(0).getCurrentPosition() == 3000);
    }

    @Test
    public void playStatisticsAreRecorded() {
        open(2);
        play(0);
        ((YiPlayerView.PlayStatisticsListener) row(0).getTag()).onPlayStatistics(30500);
        // flush() writes pending statistics to the database; the 30500 ms played is stored as 30
        // seconds, with type 4, target 6 and page "tags_play".
        StatisticsManager.getInstance().flush();
        List<KkStatisticSqlEntity> saved = AppDatabase.getInstance().getDaoSession().getKkStatisticSqlEntityDao().loadAll();
        KkStatisticSqlEntity last = saved.get(saved.size() - 1);
        assertEquals(4, last.getType());
        assertEquals(6, last.getTargetId());
        assertEquals(30, last.getPlayLength());
        assertEquals("tags_play", last.getFromPage());
    }

    @Test
    public void aVideoFindsItsTagsBuildsItsEpisodesAndAsksForMissingMoviesOnly() {
        TagVideo video = new TagVideo();
        video.video_id = 9;
        video.title = "t";
        video.relate_movie_id = Arrays.asList(3, 1);
        video.tags = new ArrayList<>();
        // relate_movie_id [3, 1] is joined in list order as "3,1".
        assertEquals("3,1", video.getRelateMovieIds());
        assertEquals(0, video.getTagStrings().size());
        TagVideo.Tag tag = new TagVideo.Tag();
        tag.id = 3;
        tag.name = "雾城疑案";
        tag.type = "movie";
        video.tags.add(tag);
        // getTagByName finds nothing until clearTagData runs; after that, movie tag 3 is found and
        // its id leaves the related ids, so only "1" is still requested.
        assertNull(video.getTagByName("雾城疑案"));
        video.clearTagData();
        assertEquals(3, video.getTagByName("雾城疑案").id);
        assertEquals("1", video.getRelateMovieIds());

        // Without urls there is no episode list; with one url, the list takes the video's id, 9,
        // and vvType 3.
        assertNull(video.convertToEpisodeList());
        TagVideo.Url url = new TagVideo.Url();
        url.url = "http://v.tt.video.example/video/9.mp4";
        video.urls = Arrays.asList(url);
        assertEquals(9, video.convertToEpisodeList().id);
        assertEquals(3, video.convertToEpisodeList().vvType);
    }
}
