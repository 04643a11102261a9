package com.alnolia.ttkk.video.library.model.entity;

/**
 * One tab of the category page (data of /cate).
 */
public class CategoryEntity {

    private int id;
    private String name = "";

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
