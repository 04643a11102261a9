package com.alnolia.ttkk.focus.model.entity;

/**
 * The reply to GET /user/idol (TtkkApi.getUserIdolsHeader).
 */
public class FocusListHeaderWrapper {

    public static class FocusListHeader {
    }
}
