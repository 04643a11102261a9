package com.alnolia.ttkk.focus.model.entity;

/**
 * The reply to POST / DELETE /focus/movie (TtkkApi.followMovie, unfollowMovie); code 0 = done.
 */
public class FocusMovie {
    public int code;
    public String message;
}
