package com.alnolia.ttkk.home.home.model.entity;

import java.util.List;

/**
 * A column block of the home page (/index/block "blocks"): its id, title, the "more" list type it
 * opens (HomeMorePresenter's types) and its first items.
 */
public class HomeColumnEntity {
    private int id;
    private String title;
    private int type;
    private List<CommonMoreEntity> contents;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public List<CommonMoreEntity> getContents() {
        return contents;
    }
}
