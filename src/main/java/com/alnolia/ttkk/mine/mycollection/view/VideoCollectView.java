package com.alnolia.ttkk.mine.mycollection.view;

import com.alnolia.ttkk.mine.mycollection.model.entity.VideoCollectEntity;

import java.util.List;

/**
 * The collected short videos screen as VideoCollectPresenter drives it. first tells a first page
 * (refresh) from a later one (load more).
 */
public interface VideoCollectView {

    void onEmpty();

    void setPagingState(boolean first, boolean hasMore);

    void onVideosLoaded(List<VideoCollectEntity> videos);

    void showError(boolean first, String message);

    void onMoreVideosLoaded(List<VideoCollectEntity> videos);
}
