package com.alnolia.ttkk.tags.model.entity;

import java.util.List;

/**
 * The reply to GET /tag/videos (TtkkApi.getTagVideos).
 */
public class TagEntityWrapper {
    public int code;
    public String message;
    public TagEntity data;

    /**
     * One page of a tag's videos, with the tag itself.
     */
    public static class TagEntity {
        public List<TagVideo> videos;
        public int current_page;
        public int has_next_page;
        public TagVideo.Tag tag;
    }
}
