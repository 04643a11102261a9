package com.alnolia.ttkk.home.home.model.entity;

/**
 * A category tab of the home page (/cate).
 */
public class HomeCategoryEntity {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
