package com.alnolia.ttkk.video.library.view;

import com.alnolia.ttkk.video.library.model.entity.LibraryEntity;
import com.alnolia.ttkk.video.library.model.entity.TypeFirstEntity;

import java.util.List;

/**
 * What TypeListPresenter shows: the category tree, then the pages of the chosen filter.
 * firstPage tells a first page (or the tree) from a further page.
 */
public interface TypeListView {

    void showError(boolean firstPage, String msg);

    void showEmpty(boolean items);

    void showTypes(List<TypeFirstEntity> types);

    void setHasMore(boolean firstPage, boolean hasMore);

    void showItems(List<LibraryEntity> items);

    void appendItems(List<LibraryEntity> items);
}
