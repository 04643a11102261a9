/*
 * Checks the list adapter base class using a one-line text row: getView inflates a row once,
 * reuses a row passed back in and rebinds it, and setData accepts the list it already holds or
 * null.
 */
package com.alnolia.ttkk.widget.xlistview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseListAdapterTest {

    /**
     * Writes "position:item" into the row, so one text check proves that both the holder's
     * position and the item were bound.
     */
    static class TextAdapter extends BaseListAdapter<String> {
        TextAdapter(Activity activity, List<String> data) {
            super(activity, data, android.R.layout.simple_list_item_1);
        }

        @Override
        public void convert(ListViewHolder holder, String item) {
            holder.setText(android.R.id.text1, holder.getPosition() + ":" + item);
        }
    }

    @Test
    public void rowsAreInflatedOnceAndBoundToTheirItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> items = new ArrayList<>();
        items.add("x");
        items.add("y");
        TextAdapter adapter = new TextAdapter(activity, items);
        FrameLayout parent = new FrameLayout(activity);

        View row = adapter.getView(0, null, parent);
        assertEquals("0:x", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        // Passing the first row back in as the convert view must return that same view, now
        // showing "1:y".
        View reused = adapter.getView(1, row, parent);
        assertSame(row, reused);
        assertEquals("1:y", ((TextView) reused.findViewById(android.R.id.text1)).getText().toString());
    }

    @Test
    public void setDataWithTheHeldListKeepsItsItems() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> items = new ArrayList<>();
        items.add("x");
        TextAdapter adapter = new TextAdapter(activity, items);

        // The list is changed in place and then handed back; the adapter must keep both items
        // rather than lose them when given its own list.
        items.add("y");
        adapter.setData(items);
        assertEquals(2, adapter.getCount());
        assertEquals("y", adapter.getItem(1));

        // Null is taken as no data, so the count drops to 0.
        adapter.setData(null);
        assertEquals(0, adapter.getCount());
    }
}
