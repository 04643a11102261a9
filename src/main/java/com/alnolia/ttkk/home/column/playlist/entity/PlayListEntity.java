package com.alnolia.ttkk.home.column.playlist.entity;

import java.util.List;

/**
 * A playlist card: its id, subject and description, its up user, the counts and its movies.
 */
public class PlayListEntity {
    public int playlistId;
    public String subject;
    public String description;
    public String upUser;
    public int upId;
    public String upImage;
    public int moreStatus;
    public int comment_nums;
    public int content_nums;
    public int view_nums;
    public List<MovieEntity> content;
}
