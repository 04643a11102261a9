package com.alnolia.ttkk.widget.recycleview;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base of the list adapters that belong to a fragment or to an activity and start screens from
 * it. Subclasses build their rows in getView from dataList.
 */
public abstract class BaseRecycleAdapter<T> extends BaseAdapter {

    protected Fragment fragment;
    protected FragmentActivity activity;
    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> dataList;

    public BaseRecycleAdapter(FragmentActivity activity) throws RuntimeException {
        if (activity == null) {
            throw new RuntimeException("activity can not be null");
        }
        this.activity = activity;
        this.context = activity;
        this.inflater = LayoutInflater.from(context);
        initVoter();
    }

    public BaseRecycleAdapter(Fragment fragment) throws RuntimeException {
        if (fragment == null) {
            throw new RuntimeException("fragment can not be null");
        }
        this.fragment = fragment;
        this.context = fragment.getActivity();
        this.inflater = LayoutInflater.from(context);
        initVoter();
    }

    /**
     * Runs at the end of the constructors: subclasses set up what their rows act through.
     */
    protected void initVoter() {
    }

    /**
     * Shows the given list, kept by reference.
     */
    public void setData(List<T> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
