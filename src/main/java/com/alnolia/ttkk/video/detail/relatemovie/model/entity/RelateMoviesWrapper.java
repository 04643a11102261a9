package com.alnolia.ttkk.video.detail.relatemovie.model.entity;

/**
 * The reply to GET movie.php?mod=info (TtkkApi.getRelatedMovies).
 */
public class RelateMoviesWrapper {
}
