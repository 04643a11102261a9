package com.alnolia.ttkk.video.comment.model.entity;

/**
 * The reply to GET weibo_list_android.json, common_comment_client.json.
 */
public class CommentsWrapper {
    public int code;
    public String message;
    public Comments data;
}
