package com.alnolia.ttkk.data.common.collect;

/**
 * The reply to POST /collect/movie, /collect/video; code 0 = collected.
 */
public class CollectMovieWrapper {
    public int code;
    public String message;
}
