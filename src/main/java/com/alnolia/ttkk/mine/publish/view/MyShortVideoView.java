package com.alnolia.ttkk.mine.publish.view;

import com.alnolia.ttkk.mine.publish.model.entity.MyPublishInfo;

/**
 * A tab of the user's publications, as MyPublishPresenter reports to it: a load failed or came
 * back empty, a page arrived, or the item being deleted is gone.
 */
public interface MyShortVideoView {

    void onLoadFailed();

    void onLoadEmpty();

    void onPublishesLoaded(MyPublishInfo info);

    void onDeleteSuccess();
}
