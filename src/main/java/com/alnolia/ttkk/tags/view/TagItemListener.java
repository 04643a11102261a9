package com.alnolia.ttkk.tags.view;

import com.alnolia.ttkk.video.detail.relatemovie.model.entity.RelateMovie;

import java.util.List;

/**
 * Hears the related movies that a row asked for (RelateMovieHelper).
 */
public interface TagItemListener {
    void onRelateMoviesLoaded(List<RelateMovie> movies);
}
