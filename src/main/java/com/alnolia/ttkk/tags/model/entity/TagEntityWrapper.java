package com.alnolia.ttkk.tags.model.entity;

/**
 * The reply to GET /tag/videos (TtkkApi.getTagVideos).
 */
public class TagEntityWrapper {
}
