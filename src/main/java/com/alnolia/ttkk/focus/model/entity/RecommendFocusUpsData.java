package com.alnolia.ttkk.focus.model.entity;

/**
 * The reply to GET /focus/recommend_user (TtkkApi.getRecommendUsers).
 */
public class RecommendFocusUpsData {
}
