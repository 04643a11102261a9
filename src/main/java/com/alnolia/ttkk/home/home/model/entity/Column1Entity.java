package com.alnolia.ttkk.home.home.model.entity;

/**
 * A short video of a column of type 5.
 */
public class Column1Entity extends CommonMoreEntity {
    private int video_id;

    public int getVideo_id() {
        return video_id;
    }
}
