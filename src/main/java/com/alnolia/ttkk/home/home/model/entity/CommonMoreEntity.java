package com.alnolia.ttkk.home.home.model.entity;

/**
 * An item of a "more" list or of a home column: what every row shows.
 */
public class CommonMoreEntity {
    private String title;
    private String poster;

    public String getTitle() {
        return title;
    }

    public String getPoster() {
        return poster;
    }
}
