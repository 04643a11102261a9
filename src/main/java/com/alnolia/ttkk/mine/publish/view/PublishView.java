/*
 * Callbacks a publish screen implements so it can be told to update its title, switch between
 * error, success and empty states, refresh a list, and handle publish results or session timeout.
 */
package com.alnolia.ttkk.mine.publish.view;

import com.alnolia.ttkk.data.common.share.ShareEntity;
import com.alnolia.ttkk.search.model.entity.SearchAllResultTelevisionEntity;

import java.util.List;

public interface PublishView {
    void refreshTitle(String title, String content);
    void showErrorView(String msg);
    void showSuccessView();
    void showEmptyView();
    void refreshList(List<SearchAllResultTelevisionEntity> entities);
    void onPublishSuccess(ShareEntity share, int playListId);
    void onPublishError(String message);
    void sessionIdTimeOut();
}
