/*
 * Holds one page of recommended uploaders with their tags; getTagStrList turns an uploader's Tag
 * array into plain names.
 */
package com.alnolia.ttkk.focus.model.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of recommended uploaders (GET /focus/recommend_user).
 */
public class RecommendFocusUPs {

    public int current_page;
    public int has_next_page;
    public Users[] users;

    public static class Users {
        public int user_id;
        public String nickname;
        public String avatar;
        public int is_focused;
        public int fans;
        public Tag[] tags;

        /**
         * The tag names, or null when the uploader has none.
         */
        public List<String> getTagStrList() {
            // Both a null array and an empty array give null rather than an empty list, so callers
            // must check for null.
            if (tags == null || tags.length == 0) {
                return null;
            }
            List<String> names = new ArrayList<>();
            for (Tag tag : tags) {
                // Names are added in array order, and a tag with a null name adds a null entry.
                names.add(tag.name);
            }
            return names;
        }
    }

    public static class Tag {
        public String name;
    }
}
