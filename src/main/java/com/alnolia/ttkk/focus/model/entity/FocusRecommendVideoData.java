package com.alnolia.ttkk.focus.model.entity;

/**
 * The reply to GET /focus/video, /focus/recommend_video.
 */
public class FocusRecommendVideoData {
}
