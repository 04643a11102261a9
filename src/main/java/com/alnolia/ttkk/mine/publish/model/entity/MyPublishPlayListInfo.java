/*
 * Flat playlist record: ids, title, type, poster, comment and a movie_info string.
 */
package com.alnolia.ttkk.mine.publish.model.entity;

public class MyPublishPlayListInfo {
    public int id;
    public int cid;
    public String title;
    public int type;
    public String movie_info;
    public String poster;
    public String comment;
}
