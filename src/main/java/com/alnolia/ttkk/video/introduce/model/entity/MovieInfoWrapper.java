package com.alnolia.ttkk.video.introduce.model.entity;

/**
 * The reply to GET movie.php?mod=detail (TtkkApi.getMovieInfo); code 0 = found.
 */
public class MovieInfoWrapper {
    public int code;
    public String message;
    public MovieInfo data;
}
