package com.alnolia.ttkk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.alnolia.ttkk.R;

/**
 * Covers a screen's content while it loads: state 1 loading, 2 empty, 3 error with a retry view,
 * 4 done (the cover hides itself).
 */
public class LoadBaseView extends FrameLayout {

    private static final int STATE_LOADING = 1;
    private static final int STATE_EMPTY = 2;
    private static final int STATE_ERROR = 3;
    private static final int STATE_DONE = 4;

    private final View loadingView;
    private final View emptyView;
    private final View errorView;
    private final View retryView;

    public LoadBaseView(Context context) {
        this(context, null);
    }

    public LoadBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_load_base, this, true);
        loadingView = findViewById(R.id.load_base_loading);
        emptyView = findViewById(R.id.load_base_empty);
        errorView = findViewById(R.id.load_base_error);
        retryView = findViewById(R.id.load_base_retry);
        // Starts loading; a layout's android:visibility="gone" keeps it hidden until a state is set.
        int visibility = getVisibility();
        setLoadState(STATE_LOADING);
        setVisibility(visibility);
    }

    /**
     * The view whose click the host answers by loading again; shown in the error state.
     */
    public View getErrorRetryView() {
        return retryView;
    }

    public void setLoadState(int state) {
        loadingView.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        emptyView.setVisibility(state == STATE_EMPTY ? VISIBLE : GONE);
        errorView.setVisibility(state == STATE_ERROR ? VISIBLE : GONE);
        setVisibility(state == STATE_DONE ? GONE : VISIBLE);
    }
}
