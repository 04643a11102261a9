package com.alnolia.ttkk.home.home.model.entity;

/**
 * A home page banner (/index/header "banners"): what it opens (target_type, target_id, target_url)
 * and what it shows (image, title).
 */
public class CycleEntity {
    private int target_type;
    private int target_id;
    private String target_url;
    private String image;
    private String title;

    public int getTarget_type() {
        return target_type;
    }

    public int getTarget_id() {
        return target_id;
    }

    public String getTarget_url() {
        return target_url;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }
}
