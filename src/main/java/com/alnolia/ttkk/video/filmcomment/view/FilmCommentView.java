/*
 * Each method is one outcome the preview reacts to: no network, a loaded page, a failure, loading
 * under way, or a clicked comment's id.
 */
package com.alnolia.ttkk.video.filmcomment.view;

import com.alnolia.ttkk.video.filmcomment.model.entity.FilmComments;

/**
 * What FilmCommentPresenter reports to the film comment preview.
 */
public interface FilmCommentView {

    void onNoNetwork();

    void showComments(FilmComments comments);

    void onLoadFailed();

    void onError();

    void onLoading();

    void openCommentDetail(String commentId);

    void showItemClickError();
}
