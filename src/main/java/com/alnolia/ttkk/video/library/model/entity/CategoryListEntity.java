package com.alnolia.ttkk.video.library.model.entity;

/**
 * One film of a category page (data.content of /cate/view).
 */
public class CategoryListEntity {

    public String title = "";
}
