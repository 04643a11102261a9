/*
 * Stand-in for android.support.v7.widget.RecyclerView (support library v7, not served by a
 * registry). It does not recycle: whenever the adapter or the layout manager changes, it creates
 * and binds one holder per item and lines their views up in a scrolling row or column, in the
 * layout manager's orientation.
 */
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class RecyclerView extends FrameLayout {
    private LayoutManager layoutManager;
    private Adapter adapter;
    // The scrolling container and the row or column of item views inside it.
    private FrameLayout scroller;
    private LinearLayout items;
    private int pendingScrollPosition = -1;

    public RecyclerView(Context context) {
        super(context);
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        layoutManager.recyclerView = this;
        fill();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.recyclerView = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.recyclerView = this;
        }
        fill();
    }

    /**
     * Scrolls by the least amount that shows the item, once the views are laid out.
     */
    public void scrollToPosition(int position) {
        pendingScrollPosition = position;
        requestLayout();
    }

    @SuppressWarnings("unchecked")
    void fill() {
        if (layoutManager == null) {
            return;
        }
        int orientation = layoutManager.orientation();
        if (items == null || items.getOrientation() != orientation) {
            removeAllViews();
            scroller = orientation == LinearLayoutManager.HORIZONTAL
                    ? new HorizontalScrollView(getContext()) : new ScrollView(getContext());
            items = new LinearLayout(getContext());
            items.setOrientation(orientation);
            scroller.addView(items);
            addView(scroller);
        }
        items.removeAllViews();
        int count = adapter == null ? 0 : adapter.getItemCount();
        for (int position = 0; position < count; position++) {
            ViewHolder holder = adapter.onCreateViewHolder(items, adapter.getItemViewType(position));
            adapter.onBindViewHolder(holder, position);
            items.addView(holder.itemView, layoutManager.reverseLayout() ? 0 : position);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int position = pendingScrollPosition;
        pendingScrollPosition = -1;
        if (items != null && position >= 0 && position < items.getChildCount()) {
            View child = items.getChildAt(layoutManager.reverseLayout() ? items.getChildCount() - 1 - position : position);
            scroller.requestChildRectangleOnScreen(items,
                    new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom()), true);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            if (recyclerView != null) {
                recyclerView.fill();
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {
        RecyclerView recyclerView;

        /** LinearLayoutManager.HORIZONTAL for a row, VERTICAL for a column. */
        abstract int orientation();

        /** True when the last item comes first. */
        abstract boolean reverseLayout();
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
