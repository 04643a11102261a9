/*
 * Stand-in for android.support.v7.widget.LinearLayoutManager (support library v7, not served by a
 * registry): tells the RecyclerView stand-in to line its items up in a row or a column.
 */
package android.support.v7.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;
    public static final int VERTICAL = LinearLayout.VERTICAL;

    private int orientation;
    private final boolean reverseLayout;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation;
        this.reverseLayout = reverseLayout;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        if (recyclerView != null) {
            recyclerView.fill();
        }
    }

    @Override
    int orientation() {
        return orientation;
    }

    @Override
    boolean reverseLayout() {
        return reverseLayout;
    }
}
