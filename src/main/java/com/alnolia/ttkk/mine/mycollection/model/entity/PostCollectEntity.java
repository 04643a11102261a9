package com.alnolia.ttkk.mine.mycollection.model.entity;

/**
 * One locally collected item as it is synced up to /collect/resources: its MyPublish type
 * (1 short video, 2 article, 9 playlist) and id.
 */
public class PostCollectEntity {
    public int type;
    public int id;

    public PostCollectEntity(int type, int id) {
        this.type = type;
        this.id = id;
    }
}
