package com.alnolia.ttkk.focus.model.entity;

/**
 * The reply to GET /focus/recommend_user (TtkkApi.getRecommendUsers).
 */
public class RecommendFocusUpsData {
    public int code;
    public String message;
    public RecommendFocusUPs data;
}
