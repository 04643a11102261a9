package com.alnolia.ttkk.focus.model.entity;

import java.util.List;

/**
 * The reply to GET /user/idol (TtkkApi.getUserIdolsHeader): the uploaders the user follows.
 */
public class FocusListHeaderWrapper {
    public int code;
    public String message;
    public FocusListHeader data;

    public static class FocusListHeader {
        public int total;
        public List<RecomUpUser.RecomUpUsers> users;
    }
}
