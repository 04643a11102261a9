package com.alnolia.ttkk.mine.mycollection.model.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A short video collected on this device (kept until it is synced up), with what its row shows;
 * also read with Gson from the server's "videos" list.
 */
@Entity
public class VideoCollectEntity {

    @Id
    private Long id;
    private String title;
    private String poster;

    public VideoCollectEntity(Long id, String title, String poster) {
        this.id = id;
        this.title = title;
        this.poster = poster;
    }

    public VideoCollectEntity() {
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
