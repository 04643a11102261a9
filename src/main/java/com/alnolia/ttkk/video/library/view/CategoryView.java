package com.alnolia.ttkk.video.library.view;

import com.alnolia.ttkk.video.library.model.entity.CategoryEntity;
import com.alnolia.ttkk.video.library.model.entity.CategoryListEntity;

import java.util.List;

/**
 * What CategoryPresenter shows: the category tabs, then the pages of the chosen tab.
 * firstPage tells a first page (or the tabs) from a further page.
 */
public interface CategoryView {

    void showError(boolean firstPage, String msg);

    void showEmpty(boolean items);

    void showCategories(List<CategoryEntity> categories);

    void setHasMore(boolean firstPage, boolean hasMore);

    void showItems(List<CategoryListEntity> items);

    void appendItems(List<CategoryListEntity> items);
}
