package com.alnolia.ttkk.mine.mycollection.model.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A collected playlist, by its id.
 */
@Entity
public class PlayListCollectEntity {

    @Id
    private Long id;

    public PlayListCollectEntity(Long id) {
        this.id = id;
    }

    public PlayListCollectEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
