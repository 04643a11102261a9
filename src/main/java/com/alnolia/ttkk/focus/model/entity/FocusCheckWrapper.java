package com.alnolia.ttkk.focus.model.entity;

/**
 * The reply to GET /focus/exist (TtkkApi.checkFocusExist); data.exist 1 = followed.
 */
public class FocusCheckWrapper {
    public int code;
    public String message;
    public Exist data;

    public static class Exist {
        public int exist;
    }
}
