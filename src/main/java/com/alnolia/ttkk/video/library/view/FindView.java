/*
 * Callbacks through which the find page is shown: an error, empty or content state, plus its
 * header entry, list of entries and hot words.
 */
package com.alnolia.ttkk.video.library.view;

import com.alnolia.ttkk.video.library.model.entity.FindEntity;

import java.util.List;

/**
 * What FindPresenter shows on the find page.
 */
public interface FindView {

    void showError(String msg);

    void showEmpty();

    void showContent();

    void showFindHeader(FindEntity entrance);

    void showFindList(List<FindEntity> entities);

    void showHotWords(List<String> hotWords);
}
