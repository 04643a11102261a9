package com.alnolia.ttkk.widget.recycleview;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.alnolia.ttkk.widget.xlistview.XListBaseAdapter;

import java.util.List;

/**
 * Base of the list adapters that belong to a fragment or to an activity and start screens from
 * it. Subclasses build their rows in getView from dataList.
 */
public abstract class BaseRecycleAdapter<T> extends XListBaseAdapter<T> {

    protected List<T> dataList;

    public BaseRecycleAdapter(FragmentActivity activity) throws RuntimeException {
        super(activity);
    }

    public BaseRecycleAdapter(Fragment fragment) throws RuntimeException {
        super(fragment);
    }

    @Override
    protected void init() {
        super.init();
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
    @Override
    public void setData(List<T> dataList) {
        this.dataList = dataList;
        super.setData(dataList);
    }
}
