/*
 * Drives the pull-to-refresh list through its public calls and synthetic touches, counting how
 * often it asks its listener to refresh or load more. setUp attaches a fresh view to an activity
 * so that layout runs. showRows gives the list three rows, and relayout runs a layout pass, which
 * is when reaching the end can request another page. JUnit creates a new instance for each test,
 * so the counters start at zero every time. stopRefresh and stopLoadMore end the request in flight
 * before another one can start.
 */
package com.alnolia.ttkk.widget.xlistview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class XListViewTest {

    private XListView listView;
    /**
     * Number of onRefresh and onLoadMore calls the listener has seen.
     */
    private int refreshes;
    private int loads;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        listView = new XListView(activity);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }

            @Override
            public void onLoadMore() {
                loads++;
            }
        });
        activity.setContentView(listView);
    }

    private void showRows() {
        listView.setAdapter(new ArrayAdapter<>(listView.getContext(), android.R.layout.simple_list_item_1,
                Arrays.asList("a", "b", "c")));
        relayout();
    }

    /**
     * Requests layout and then runs the main looper until idle, so the layout pass and anything it
     * posts finish before the next assert.
     */
    private void relayout() {
        listView.getListView().requestLayout();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Treats the first child of the list's child at index 3 as the footer text, and returns ""
     * while that view is not visible.
     */
    private String footerText() {
        View footer = ((android.view.ViewGroup) listView.getListView().getChildAt(3)).getChildAt(0);
        return footer.getVisibility() == View.VISIBLE ? ((TextView) footer).getText().toString() : "";
    }

    @Test
    public void refreshRunsOnceUntilStoppedAndBlocksLoadMore() {
        // A second startRefresh while one is running must not call onRefresh again, and rows
        // reaching the end during a refresh must not start a load.
        listView.startRefresh();
        listView.startRefresh();
        showRows();
        assertEquals(1, refreshes);
        assertEquals(0, loads);

        // Ending the refresh lets the next layout load a page; the third startRefresh then finds
        // that load still open and adds no refresh.
        listView.stopRefresh(true, true);
        relayout();
        assertEquals(1, loads);
        listView.startRefresh();
        assertEquals(1, refreshes);
    }

    @Test
    public void pullingDownFromTheTopRefreshes() {
        showRows();
        // Ends the load that showRows started, with no pages left, so nothing is in flight when
        // the pull begins.
        listView.stopLoadMore(true, false);
        long t = SystemClock.uptimeMillis();
        listView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // Twenty moves from y 30 to y 410 in steps of 20 drag 400 pixels down from the touch at y
        // 10, before the finger lifts at 410.
        for (int y = 30; y <= 410; y += 20) {
            listView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        listView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 410, 0));
        assertEquals(1, refreshes);
    }

    @Test
    public void reachingTheEndLoadsTheNextPageWhileThereIsOne() {
        showRows();
        // Three rows reach the end, so the first layout already asks for a page.
        assertEquals(1, loads);
        relayout();
        // Another layout while that page is still open must not ask again.
        assertEquals("one request at a time", 1, loads);

        // By these asserts, the first flag reports success and the second reports whether more
        // pages remain. A page with more left lets the next layout load again; one with none left
        // stops further loads, and the footer shows its end text.
        listView.stopLoadMore(true, true);
        relayout();
        assertEquals(2, loads);

        listView.stopLoadMore(true, false);
        relayout();
        assertEquals(2, loads);
        assertEquals("没有更多了", footerText());
    }

    @Test
    public void failedLoadMoreWaitsForAFooterClick() {
        showRows();
        // A failed load is not retried by layout alone. The footer shows its failure text, and
        // only a click on it starts the next load, after which it shows the loading text.
        listView.stopLoadMore(false, true);
        relayout();
        assertEquals(1, loads);
        assertEquals("加载失败，点击重试", footerText());

        ((android.view.ViewGroup) listView.getListView().getChildAt(3)).getChildAt(0).performClick();
        assertEquals(2, loads);
        assertEquals("正在加载更多…", footerText());
    }
}
