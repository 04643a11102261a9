package com.alnolia.ttkk.video.relate.model.entity;

/**
 * The reply to GET /movie/descant, /video/related_video.
 */
public class RelateVideosWrapper {
}
