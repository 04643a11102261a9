package com.alnolia.ttkk.video.detail.relatemovie.model.entity;

import java.util.List;

/**
 * The reply to GET movie.php?mod=info (TtkkApi.getRelatedMovies).
 */
public class RelateMoviesWrapper {
    public int code;
    public String message;
    public List<RelateMovie> data;
}
