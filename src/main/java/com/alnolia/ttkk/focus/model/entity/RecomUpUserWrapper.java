package com.alnolia.ttkk.focus.model.entity;

/**
 * The reply to GET /focus/up_user (TtkkApi.getRecommendUpUsers).
 */
public class RecomUpUserWrapper {
    public int code;
    public String message;
    public RecomUpUser data;
}
