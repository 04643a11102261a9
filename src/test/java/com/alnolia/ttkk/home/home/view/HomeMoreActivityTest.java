/*
 * Opens HomeMoreActivity with the extras the home page sends and checks, for each list type, the
 * header title, the first row and whether the share button shows, then checks paging, item taps
 * and sharing through the share sheet. open builds the intent, waits until the list has more than
 * one entry and keeps the activity in a field, so every later assertion reads whichever activity
 * was opened last. row renders an adapter row by itself and reads its title.
 */
package com.alnolia.ttkk.home.home.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.ServerTest;
import com.alnolia.ttkk.video.introduce.view.MovieIntroduceActivity;
import com.alnolia.ttkk.video.play.view.PlayerActivity;
import com.alnolia.ttkk.widget.xlistview.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/**
 * The "more" lists as the home page opens them, against the local server.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeMoreActivityTest extends ServerTest {

    private HomeMoreActivity activity;

    private ListView open(int type, int blockId, int targetType, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeMoreActivity.class)
                .putExtra("homeMoreType", type).putExtra("homeMoreBlockId", blockId).putExtra("homeMoreTitle", title);
        // A target type of 0 leaves the extra out altogether, so the cases that pass 0 test the
        // activity with no target-type extra present.
        if (targetType > 0) {
            intent.putExtra("homeMoreTargetType", targetType);
        }
        activity = Robolectric.buildActivity(HomeMoreActivity.class, intent).setup().get();
        ListView list = ((XListView) activity.findViewById(R.id.home_more_list)).getListView();
        waitWithTheClockRunning(() -> list.getCount() > 1);
        return list;
    }

    private static String row(ListView list, int position) {
        // Asking the adapter with a null convertView builds a new row, so this works for positions
        // that are not on screen.
        return text(list.getAdapter().getView(position, null, list), R.id.homemore_title);
    }

    @Test
    public void eachTypeListsItsItemsWithItsTitleAndShare() {
        // Columns are: type, block id, target type, title extra, expected header, expected first
        // row and whether share is visible. Rows with an empty title still expect a header, for
        // example {7, 6, 7, ""} expects "幕后专题", so the header title must come from the loaded
        // block rather than from the extra.
        Object[][] cases = {
                {4, 0, 0, "精品剧", "精品剧", "山海日记", false},
                {5, 1, 0, "热门短视频", "热门短视频", "纸飞机的手绘过程", true},
                {5, 1, 8, "", "热门短视频", "纸飞机的手绘过程", true},
                {6, 2, 0, "口碑电影", "口碑电影", "星海远征", true},
                {7, 6, 7, "", "幕后专题", "星海远征幕后花絮", true},
                {6, 2, 8, "", "口碑电影", "星海远征", true},
                {7, 6, 8, "", "幕后专题", "星海远征幕后花絮", true},
                {8, 4, 0, "精选专辑", "精选专辑", "追剧清单", false},
                {10, 5, 0, "好文推荐", "好文推荐", "手绘动画还有未来吗", false},
        };
        for (Object[] c : cases) {
            ListView list = open((int) c[0], (int) c[1], (int) c[2], (String) c[3]);
            assertEquals(c[4], text(activity, R.id.home_more_title));
            assertEquals(c[5], row(list, 0));
            assertEquals((boolean) c[6] ? View.VISIBLE : View.GONE, activity.findViewById(R.id.home_more_share).getVisibility());
        }
    }

    @Test
    public void pagesToTheEndAndOpensAnItem() {
        ListView videos = open(5, 1, 0, "热门短视频");
        // Further pages arrive while the clock runs, until seven entries are listed; row 4 comes
        // from a later page than row 0.
        waitWithTheClockRunning(() -> videos.getCount() == 7);
        assertEquals("星海远征幕后花絮", row(videos, 4));
        // Position 0 of the short-video list opens the player for video 6 and tags it "index_more"
        // for statistics.
        videos.performItemClick(null, 0, 0);
        Intent player = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(6, player.getIntExtra("video_id", 0));
        assertEquals("index_more", player.getStringExtra("statistics_from"));

        ListView hotTv = open(4, 0, 0, "精品剧");
        hotTv.performItemClick(null, 1, 1);
        Intent movie = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(MovieIntroduceActivity.class.getName(), movie.getComponent().getClassName());
        // Position 1 of the drama list opens the movie introduction with movie id 5.
        assertEquals(5, movie.getIntExtra("movie_id", 0));

        open(8, 0, 0, "精选专辑").performItemClick(null, 0, 0);
        // Tapping an album item starts nothing.
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void sharesTheColumnThroughTheShareSheet() {
        open(6, 2, 0, "口碑电影");
        activity.findViewById(R.id.home_more_share).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // Copy link puts the block's share URL, ending in block id 2, on the clipboard and closes
        // the sheet.
        sheet.findViewById(R.id.share_content_copy_link).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://share.tt.video.example/block/2", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(sheet.isShowing());
    }
}
