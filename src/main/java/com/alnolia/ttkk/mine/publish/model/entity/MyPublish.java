/*
 * Describes one published item: uploader, counters, poster and images, attached movies in content,
 * an audit_status and optional share data.
 */
package com.alnolia.ttkk.mine.publish.model.entity;

import com.alnolia.ttkk.data.common.share.ShareEntity;

public class MyPublish {
    public int up_id;
    public String up_user;
    public String up_image;
    public long time;
    public String comment;
    public String fx_status;
    public String title;
    public String description;
    public int type;
    public int id;
    public String poster;
    public String play_length;
    public int playtimes;
    public int comment_num;
    public int content_num;
    public int view_num;
    public String created_at;
    public MyPublishContent[] content;

    public String[] images;

    public ShareEntity share;

    public static class MyPublishContent {
        public int movie_id;
        public String title;
        public float score;
        public String poster;
    }

    public int audit_status;

    /**
     * Shows sharing only when share is present and its url contains http anywhere, not only at the
     * start.
     */
    public boolean isShowShare() {
        return share != null && share.url.contains("http");
    }
}
