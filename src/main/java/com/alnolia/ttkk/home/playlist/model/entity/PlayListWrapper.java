/*
 * Holds a playlist's header fields, its author, its share and its movies; every field except
 * is_collected is private and read only through its getter, and the class declares no setters.
 */
package com.alnolia.ttkk.home.playlist.model.entity;

import com.alnolia.ttkk.data.common.share.ShareEntity;

import java.util.List;

/**
 * A playlist as /playlist/content answers it: its author (up_*), its movies (content) and whether
 * the user has collected it (is_collected, 1 = collected).
 */
public class PlayListWrapper {

    private String title;
    private String comment;
    private String poster;
    private String created_at;
    private int up_id;
    private String up_name;
    private String up_avatar;
    private ShareEntity share;
    private List<PlayListEntity> content;
    /**
     * Public and without a getter, so callers read the field itself.
     */
    public int is_collected;

    public String getTitle() {
        return title;
    }

    public String getComment() {
        return comment;
    }

    public String getPoster() {
        return poster;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getUp_id() {
        return up_id;
    }

    public String getUp_name() {
        return up_name;
    }

    public String getUp_avatar() {
        return up_avatar;
    }

    public ShareEntity getShare() {
        return share;
    }

    public List<PlayListEntity> getContent() {
        return content;
    }
}
