/*
 * Creates one styled TextView per tag and lays the tags out left to right, starting a new row when
 * the next one would pass the available width. onMeasure and onLayout walk the children with the
 * same wrapping rule and spacing, so the measured size matches where the children are placed. A
 * click hands the tag's text to the listener, if one is set.
 */
package com.alnolia.ttkk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnolia.ttkk.R;

import java.util.List;

/**
 * Shows tags as clickable texts laid out in rows that wrap at the group's width.
 */
public class TagGroup extends ViewGroup {

    public interface OnTagClickListener {
        void onTagClick(String tag);
    }

    private final int spacing;
    private OnTagClickListener onTagClickListener;

    public TagGroup(Context context) {
        this(context, null);
    }

    public TagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 6dp gap between tags in a row and between rows.
        spacing = dp(6);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    /**
     * Replaces the shown tags with the given texts, in order.
     */
    public void setTags(List<String> tags) {
        removeAllViews();
        // null leaves the group empty.
        if (tags == null) {
            return;
        }
        for (final String tag : tags) {
            TextView tagView = new TextView(getContext());
            tagView.setText(tag);
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tagView.setTextColor(getResources().getColor(R.color.widget_tag_text));
            tagView.setBackgroundResource(R.color.widget_tag_bg);
            tagView.setPadding(dp(8), dp(3), dp(8), dp(3));
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(tag);
                    }
                }
            });
            addView(tagView);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Without a width limit every tag goes into one row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int rowHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // A child that does not fit starts a new row unless it is first in its row, so a tag
            // wider than the group still takes a row of its own instead of leaving an empty one.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                height += rowHeight + spacing;
                x = 0;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth();
            // widest is taken before the spacing is added, so the trailing gap is not counted.
            // Example: maxWidth 100, tags 40 and 50: x becomes 40, then 46; 46+50=96 fits, so
            // widest is 96 and x is 102.
            widest = Math.max(widest, x);
            x += spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // The last row's height is added here, since no wrap followed it.
        height += rowHeight;
        setMeasuredDimension(
                resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The same test as in onMeasure, but in absolute x starting at the left padding and ending
        // at the right padding.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + child.getMeasuredHeight());
            x += w + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }

    /**
     * Converts dp to pixels for the current display.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
