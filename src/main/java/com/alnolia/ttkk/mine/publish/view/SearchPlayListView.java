package com.alnolia.ttkk.mine.publish.view;

import android.widget.EditText;

import com.alnolia.ttkk.search.model.entity.SearchAllResultTelevisionEntity;

import java.util.List;

/**
 * The movie search screen as PlayListPagePresenter drives it: refresh is true for a first page,
 * false for a next page.
 */
public interface SearchPlayListView {
    void showErrorView(boolean refresh, String msg);

    void showEmptyView();

    void showSuccessView(boolean refresh, boolean hasNext);

    void refreshPlaylists(List<SearchAllResultTelevisionEntity> data);

    void loadPlaylists(List<SearchAllResultTelevisionEntity> data);

    void hideInputEdit(EditText et);
}
