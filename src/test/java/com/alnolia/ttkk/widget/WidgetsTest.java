/*
 * Drives three custom widgets inside a Robolectric activity and checks what they show and report
 * after calls and simulated clicks. The load view is moved through its numbered states, and the
 * test reads which of its three parts is visible. The tag group has its tags replaced and one tag
 * clicked. The share view's platform buttons are tapped, and the test reads the chosen platform
 * and the selection marks. Each test builds its own activity and widget, so no state is shared
 * between tests.
 */
package com.alnolia.ttkk.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.alnolia.ttkk.R;

import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /**
     * Returns "hidden" when the whole view is not visible. Otherwise it returns the names of every
     * visible part joined with nothing between them, so two parts shown at once give, for example,
     * "loadingempty" and fail the single-name asserts.
     */
    private static String shown(LoadBaseView view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "hidden";
        }
        String shown = "";
        if (view.findViewById(R.id.load_base_loading).getVisibility() == View.VISIBLE) shown += "loading";
        if (view.findViewById(R.id.load_base_empty).getVisibility() == View.VISIBLE) shown += "empty";
        if (view.findViewById(R.id.load_base_error).getVisibility() == View.VISIBLE) shown += "error";
        return shown;
    }

    @Test
    public void eachStateShowsItsOwnPartAndRetryReachesTheHost() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final LoadBaseView view = new LoadBaseView(activity);
        final boolean[] retried = {false};
        // The host's retry handler both records the click and switches the view to state 1, so the
        // later asserts prove the click reached this listener and that state 1 shows loading.
        view.getErrorRetryView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retried[0] = true;
                view.setLoadState(1);
            }
        });

        // By these asserts, state 2 shows only the empty part and state 3 shows only the error
        // part.
        view.setLoadState(2);
        assertEquals("empty", shown(view));
        view.setLoadState(3);
        assertEquals("error", shown(view));
        view.getErrorRetryView().performClick();
        assertTrue(retried[0]);
        assertEquals("loading", shown(view));
        // State 4 hides the whole view; setting state 3 afterwards checks that the view becomes
        // visible again rather than staying hidden.
        view.setLoadState(4);
        assertEquals("hidden", shown(view));
        view.setLoadState(3);
        assertEquals("error", shown(view));
    }

    @Test
    public void tagClicksReportTheirTextAndNewTagsReplaceOldOnes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TagGroup group = new TagGroup(activity);
        final List<String> clicked = new ArrayList<>();
        group.setOnTagClickListener(new TagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(String tag) {
                clicked.add(tag);
            }
        });
        // The first list is replaced, not appended to: a child count of 2 after the second call
        // means "old" was removed.
        group.setTags(Arrays.asList("old"));
        group.setTags(Arrays.asList("drama", "movie"));
        assertEquals(2, group.getChildCount());
        // Child 1 is the second tag, so the listener receives exactly "movie" and nothing for any
        // earlier tag.
        group.getChildAt(1).performClick();
        assertEquals(Arrays.asList("movie"), clicked);
    }

    @Test
    public void sharePlatformIsPickedByATapAndDroppedByASecond() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PublishShareView view = new PublishShareView(activity);
        // No platform is chosen until a tap.
        assertNull(view.getShareMedia());
        view.getChildAt(0).performClick();
        // The second tap moves the choice: child 2 stands for SINA here, and child 0 loses its
        // selected mark, so only one platform is picked at a time.
        view.getChildAt(2).performClick();
        assertEquals(SHARE_MEDIA.SINA, view.getShareMedia());
        assertTrue(view.getChildAt(2).isSelected() && !view.getChildAt(0).isSelected());
        // Tapping the platform that is already picked clears the choice back to null.
        view.getChildAt(2).performClick();
        assertNull(view.getShareMedia());
    }
}
