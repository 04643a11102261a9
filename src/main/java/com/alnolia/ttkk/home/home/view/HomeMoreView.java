package com.alnolia.ttkk.home.home.view;

import com.alnolia.ttkk.data.common.share.ShareEntity;
import com.alnolia.ttkk.home.home.model.entity.CommonMoreEntity;

import java.util.List;

/**
 * What HomeMorePresenter shows on a "more" list.
 */
public interface HomeMoreView {

    void showErrorView(boolean isRefresh, String msg);

    void showEmptyView();

    void showSuccessView(boolean isRefresh, boolean hasNext);

    void refreshTitle(String title);

    void refreshData(List<? extends CommonMoreEntity> datas);

    /** The column's share, or null when it has none. */
    void refreshShare(ShareEntity share);

    /** The next page's items; null or empty when there are none. */
    void loadData(List<? extends CommonMoreEntity> datas);
}
