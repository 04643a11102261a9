package com.alnolia.ttkk.home.column.playlist.entity;

/**
 * A movie on a playlist card; isMore marks the "more" cell instead of a movie.
 */
public class MovieEntity {
    public int sid;
    public String name;
    public String image;
    public float score;
    public boolean isMore;
}
