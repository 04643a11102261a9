/*
 * Callbacks a presenter uses to give a film screen its film, its video sources, or an error, retry
 * or empty state.
 */
package com.alnolia.ttkk.focus.view;

import com.alnolia.ttkk.focus.model.entity.FocusFilm;
import com.alnolia.ttkk.video.detail.nocopyright.model.entity.VideoSource;

import java.util.List;

public interface FocusFilmView {

    void showFilm(FocusFilm film);

    void showVideoSources(List<VideoSource> videoSources);

    void showError(int errorNo);

    void showRetry(int result);

    void showEmpty();
}
