/*
 * A greenDAO row for one playlist collected on the device, keyed by id; it holds only the id,
 * title and poster that a list row needs, with a getter and setter for each.
 */
package com.alnolia.ttkk.mine.mycollection.model.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A playlist collected on this device (kept until it is synced up), with what its row shows.
 */
@Entity
public class PlayListCollectEntity {

    /**
     * The row key, so the table holds at most one row per id.
     */
    @Id
    private Long id;
    private String title;
    private String poster;

    /**
     * Fills all three fields in one step; the empty constructor below leaves them null for the
     * setters.
     */
    public PlayListCollectEntity(Long id, String title, String poster) {
        this.id = id;
        this.title = title;
        this.poster = poster;
    }

    public PlayListCollectEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }
}
