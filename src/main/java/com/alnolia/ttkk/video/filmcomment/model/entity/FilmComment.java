package com.alnolia.ttkk.video.filmcomment.model.entity;

/**
 * A film comment: is_vote 1 when the user has voted, vote_value 1 for "useful".
 */
public class FilmComment {
    public String _id;
    public String title;
    public String content_cut;
    public int vote_yes;
    public int vote_no;
    public int is_vote;
    public int vote_value;
    public UserInfo user_info;

    public static class UserInfo {
        public String nickname;
    }
}
