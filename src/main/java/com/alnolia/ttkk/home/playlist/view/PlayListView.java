/*
 * Callbacks through which the playlist detail screen receives load states, the playlist header and
 * movie list, and the results of follow and collect requests; PlayListActivity implements them.
 */
package com.alnolia.ttkk.home.playlist.view;

import com.alnolia.ttkk.home.playlist.model.entity.PlayListEntity;
import com.alnolia.ttkk.home.playlist.model.entity.PlayListWrapper;

import java.util.List;

/**
 * @className: PlayListView
 * @classDescription: 游单详情View接口协议类
 */
public interface PlayListView {
    void showErrorView(String msg);

    void showEmptyView();

    void showSuccessView();

    void refreshTitle(PlayListWrapper playListWrapper);

    void refreshList(List<PlayListEntity> entities);

    void followResult(boolean isSuccess, boolean isFocusedOrNot);

    void collectResult(boolean isSuccess, boolean isCollectedOrNot);
}
