/*
 * Callbacks that HomePagePresenter makes on the home page; isRefresh tells a pull or first load
 * apart from a next-page load, and HomePageFragment replaces the columns on refreshColumns but
 * appends them on loadMoreColumns.
 */
package com.alnolia.ttkk.home.home.view;

import com.alnolia.ttkk.home.home.model.entity.CycleEntity;
import com.alnolia.ttkk.home.home.model.entity.EntranceEntity;
import com.alnolia.ttkk.home.home.model.entity.HomeCategoryEntity;
import com.alnolia.ttkk.home.home.model.entity.HomeColumnEntity;

import java.util.List;

/**
 * What HomePagePresenter shows on the home page.
 */
public interface HomePageView {

    void showErrorView(boolean isRefresh, String msg);

    void showEmptyView();

    void showSuccessView(boolean isRefresh, boolean hasNext);

    void refreshBanners(List<CycleEntity> banners);

    void refreshEntrances(List<EntranceEntity> entrances);

    void refreshColumns(List<HomeColumnEntity> columns);

    void loadMoreColumns(List<HomeColumnEntity> columns);

    void refreshCategories(List<HomeCategoryEntity> categories);
}
