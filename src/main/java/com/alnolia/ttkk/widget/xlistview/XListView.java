package com.alnolia.ttkk.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alnolia.ttkk.R;

/**
 * A list with pull-to-refresh and load-more. Pulling the list down from its top past the header
 * height asks the listener to refresh; reaching the last row asks it for the next page while there
 * is one. The host ends each request with stopRefresh / stopLoadMore, saying whether it succeeded
 * and whether more pages follow. A failed load-more is retried by a click on the footer. The
 * refresh header stands in the gap above the inner ListView, which moves down for it rather than
 * shrinking, so a pull binds no row again; that list holds the host's headers only.
 */
public class XListView extends FrameLayout implements AbsListView.OnScrollListener {

    public interface XListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private final ListView listView;
    private final TextView headerView;
    private final TextView footerView;
    private final int refreshHeight;
    private final int touchSlop;

    private XListViewListener listener;
    private AbsListView.OnScrollListener scrollListener;

    private boolean refreshing;
    private boolean loadingMore;
    private boolean loadMoreFailed;
    private boolean hasMore = true;

    private float downY;
    private boolean dragging;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        headerView = createHintView(context);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));

        listView = new ListView(context);
        listView.setOnScrollListener(this);
        addView(listView);

        FrameLayout footer = new FrameLayout(context);
        footerView = createHintView(context);
        footerView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, refreshHeight));
        footerView.setVisibility(GONE);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadMoreFailed) {
                    loadMore();
                }
            }
        });
        footer.addView(footerView);
        listView.addFooterView(footer, null, false);
    }

    private static TextView createHintView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(context.getResources().getColor(R.color.widget_hint_text));
        return view;
    }

    public ListView getListView() {
        return listView;
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setXListViewListener(XListViewListener listener) {
        this.listener = listener;
    }

    /**
     * Scroll events of the inner list are handed on to this listener as well.
     */
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        this.scrollListener = listener;
    }

    /**
     * Shows the refresh header and asks the listener to refresh, unless a request is running.
     */
    public void startRefresh() {
        if (refreshing || loadingMore) {
            return;
        }
        refreshing = true;
        setHeader(refreshHeight, R.string.xlistview_refreshing);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    public void stopRefresh(boolean success, boolean hasMore) {
        refreshing = false;
        this.hasMore = hasMore;
        if (success) {
            loadMoreFailed = false;
        }
        setHeader(0, R.string.xlistview_pull);
        updateFooter();
    }

    public void stopLoadMore(boolean success, boolean hasMore) {
        loadingMore = false;
        loadMoreFailed = !success;
        this.hasMore = hasMore;
        updateFooter();
    }

    private void loadMore() {
        if (refreshing || loadingMore || !hasMore) {
            return;
        }
        loadingMore = true;
        loadMoreFailed = false;
        updateFooter();
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    private void updateFooter() {
        int text = loadingMore ? R.string.xlistview_loading_more
                : loadMoreFailed ? R.string.xlistview_load_failed
                : !hasMore ? R.string.xlistview_no_more : 0;
        footerView.setVisibility(text == 0 ? GONE : VISIBLE);
        if (text != 0) {
            footerView.setText(text);
        }
    }

    private void setHeader(int height, int text) {
        headerView.getLayoutParams().height = height;
        headerView.setText(text);
        headerView.requestLayout();
        listView.setTranslationY(height);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int rows = totalItemCount - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
        // The last row is on screen: fetch the next page, unless the last try failed (the footer
        // click retries it).
        if (rows > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && !loadMoreFailed) {
            loadMore();
        }
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    private boolean listAtTop() {
        return listView.getChildCount() == 0
                || (listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= listView.getPaddingTop());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing && !loadingMore
                && event.getY() - downY > touchSlop && listAtTop()) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            return super.onTouchEvent(event);
        }
        int pulled = (int) Math.max(0, (event.getY() - downY) / 2);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setHeader(pulled, pulled >= refreshHeight ? R.string.xlistview_release : R.string.xlistview_pull);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (pulled >= refreshHeight && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    startRefresh();
                } else {
                    setHeader(0, R.string.xlistview_pull);
                }
                break;
        }
        return true;
    }
}
