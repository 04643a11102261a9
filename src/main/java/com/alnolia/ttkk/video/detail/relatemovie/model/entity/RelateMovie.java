package com.alnolia.ttkk.video.detail.relatemovie.model.entity;

/**
 * A movie related to a video, as movie.php?mod=info gives it.
 */
public class RelateMovie {
    public int movie_id;
    public String title;
}
