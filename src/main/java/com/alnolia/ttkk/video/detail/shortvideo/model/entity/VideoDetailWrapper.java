package com.alnolia.ttkk.video.detail.shortvideo.model.entity;

/**
 * The reply to GET /video (TtkkApi.getVideoDetail).
 */
public class VideoDetailWrapper {
}
