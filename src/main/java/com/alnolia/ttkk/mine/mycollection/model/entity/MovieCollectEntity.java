/*
 * A greenDAO row that holds nothing but a movie id, which is also its key.
 */
package com.alnolia.ttkk.mine.mycollection.model.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A collected movie, by its id.
 */
@Entity
public class MovieCollectEntity {

    @Id
    private Long id;

    public MovieCollectEntity(Long id) {
        this.id = id;
    }

    public MovieCollectEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
