/*
 * Maps a greenDAO table of start page rows whose only column is the Long primary key, with both
 * constructors greenDAO can use to build a row.
 */
package com.alnolia.ttkk.start.model.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A start page row, by its id.
 */
@Entity
public class StartPageEntity {

    @Id
    private Long id;

    public StartPageEntity(Long id) {
        this.id = id;
    }

    public StartPageEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
