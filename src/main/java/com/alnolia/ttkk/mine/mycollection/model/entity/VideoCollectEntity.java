package com.alnolia.ttkk.mine.mycollection.model.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A collected video, by its id; also read with Gson from the server's "videos" list.
 */
@Entity
public class VideoCollectEntity {

    @Id
    private Long id;

    public VideoCollectEntity(Long id) {
        this.id = id;
    }

    public VideoCollectEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
