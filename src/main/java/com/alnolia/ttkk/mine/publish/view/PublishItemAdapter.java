package com.alnolia.ttkk.mine.publish.view;

import android.content.Context;

import presenter.MyPublishPresenter;

/**
 * Kept by MyPublishAdapter for one row's items: the context, the presenter and the row position.
 */
public class PublishItemAdapter {

    private final Context context;
    private final MyPublishPresenter presenter;
    private final int position;

    public PublishItemAdapter(Context context, MyPublishPresenter presenter, int position) {
        this.context = context;
        this.presenter = presenter;
        this.position = position;
    }
}
