package com.alnolia.ttkk.video.play.model.entity;

/**
 * The reply to GET movie.php?mod=subdetail (TtkkApi.getMovieSubDetail).
 */
public class MovieWrapper {
}
