package com.alnolia.ttkk.mine.mycollection.view;

import com.alnolia.ttkk.mine.publish.model.entity.MyPublishInfo;

/**
 * The collection screen (playlists, articles and short videos in one list) as
 * PublishCollectPresenter drives it.
 */
public interface PublishCollectView {

    void onLoadFailed();

    void onEmpty();

    void showPublishInfo(MyPublishInfo info);

    void onPlayListCancelled();

    void onArticleCancelled();

    void onVideoCancelled();
}
