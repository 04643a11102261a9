package com.alnolia.ttkk.mine.mycollection.model.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A collected article, by its id.
 */
@Entity
public class ArticleCollectEntity {

    @Id
    private Long id;

    public ArticleCollectEntity(Long id) {
        this.id = id;
    }

    public ArticleCollectEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
