package com.alnolia.ttkk.home.home.model.entity;

/**
 * A series of the hot TV list (/index/hot_tv "movie").
 */
public class HotTvEntity extends CommonMoreEntity {
    private int movie_id;

    public int getMovie_id() {
        return movie_id;
    }
}
