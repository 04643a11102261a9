package com.alnolia.ttkk.widget.xlistview;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the adapters of an XListView that belong to a fragment or to an activity. Subclasses
 * build their rows in getView from data.
 */
public abstract class XListBaseAdapter<T> extends BaseAdapter {

    protected Fragment fragment;
    protected FragmentActivity activity;
    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> data;

    public XListBaseAdapter(Fragment fragment) throws RuntimeException {
        if (fragment == null) {
            throw new RuntimeException("fragment can not be null");
        }
        this.fragment = fragment;
        this.context = fragment.getActivity();
        init();
    }

    public XListBaseAdapter(FragmentActivity activity) throws RuntimeException {
        if (activity == null) {
            throw new RuntimeException("activity can not be null");
        }
        this.activity = activity;
        this.context = activity;
        init();
    }

    /**
     * Runs at the end of the constructors.
     */
    protected void init() {
        inflater = LayoutInflater.from(context);
        data = new ArrayList<>();
    }

    /**
     * Shows the given list, kept by reference.
     */
    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
