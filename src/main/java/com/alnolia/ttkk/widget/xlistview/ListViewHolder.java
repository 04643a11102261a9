/*
 * Keeps one inflated row together with a cache of its child views by id and the data position last
 * bound to it. The constructor stores the holder as the row's tag, which is how
 * BaseListAdapter.getView gets it back when a row is recycled. The setters find views through
 * getView, so each id is searched in the row only once, and they return the holder so calls can be
 * chained.
 */
package com.alnolia.ttkk.widget.xlistview;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Holds one inflated row of a BaseListAdapter: its views by id and the data position it shows.
 */
public class ListViewHolder {

    private final View convertView;
    private final SparseArray<View> views = new SparseArray<>();
    private int position;

    ListViewHolder(View convertView) {
        this.convertView = convertView;
        // BaseListAdapter casts convertView.getTag() back to this holder, so the tag must be set
        // before the row is reused.
        convertView.setTag(this);
    }

    void setPosition(int position) {
        this.position = position;
    }

    View getConvertView() {
        return convertView;
    }

    /**
     * The position in the adapter's data of the item last bound to this row.
     */
    public int getPosition() {
        return position;
    }

    /**
     * On first use the id is searched in the row and the result cached; later calls read the
     * SparseArray, which keys by int without boxing.
     */
    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    public ListViewHolder setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public ListViewHolder setTextColor(int viewId, int color) {
        ((TextView) getView(viewId)).setTextColor(color);
        return this;
    }

    public ListViewHolder setBackgroundResource(int viewId, int resId) {
        getView(viewId).setBackgroundResource(resId);
        return this;
    }

    public ListViewHolder setVisible(int viewId, boolean visible) {
        // Hiding uses GONE, so the view also gives up its space in the row.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ListViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
