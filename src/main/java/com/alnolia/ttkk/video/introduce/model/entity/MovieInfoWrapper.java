package com.alnolia.ttkk.video.introduce.model.entity;

/**
 * The reply to GET movie.php?mod=detail (TtkkApi.getMovieInfo).
 */
public class MovieInfoWrapper {
}
