package com.alnolia.ttkk.video.comment.model.entity;

/**
 * A short comment with its likes (vote_yes) and its author.
 */
public class Comment {
    public int id;
    public String content;
    public int vote_yes;
    public UserInfo user_info;

    public static class UserInfo {
        public String nickname;
    }
}
