/*
 * Inflates an item layout without attaching it to the parent, and caches each looked-up child view
 * by id in a SparseArray so later binds skip findViewById. The setters go through getView and
 * return the holder, so calls can be chained.
 */
package com.alnolia.ttkk.widget.recycleview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A RecyclerView holder over one inflated item layout, finding its views by id once.
 */
public class RecyclerHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    private RecyclerHolder(View itemView) {
        super(itemView);
    }

    public static RecyclerHolder create(Context context, ViewGroup parent, int layoutId) {
        return new RecyclerHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    public View getView(int viewId) {
        // An id that findViewById does not find stores null, so it is looked up again on every
        // call.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    /**
     * The view with this id must be a TextView, or the cast fails; the same holds for
     * setTextColor.
     */
    public RecyclerHolder setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public RecyclerHolder setTextColor(int viewId, int color) {
        ((TextView) getView(viewId)).setTextColor(color);
        return this;
    }

    public RecyclerHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
