package com.alnolia.ttkk.video.library.model.entity;

/**
 * One film of a library list page (data.items of common_app_list act,1).
 */
public class LibraryEntity {

    public String title = "";
}
