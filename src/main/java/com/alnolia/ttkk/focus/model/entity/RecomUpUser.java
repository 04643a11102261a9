package com.alnolia.ttkk.focus.model.entity;

import java.util.List;

/**
 * One page of uploaders shown on the focus tab (GET /focus/up_user), each with their newest videos.
 */
public class RecomUpUser {

    public int current_page;
    public int has_next_page;
    public List<RecomUpUsers> users;

    public static class RecomUpUsers {
        public int user_id;
        public String nickname;
        public String avatar;
        public int fans;
        public int is_focused;
        public List<FocusRecommendVideo.FocusRecommendVideos> videos;
    }
}
