package com.alnolia.ttkk.focus.model.entity;

import java.util.List;

/**
 * A followed film with the short videos related to it.
 */
public class FocusFilms {
    public String title;
    public List<FocusRelateVideos> videos;

    public static class FocusRelateVideos {
        public int video_id;
        public String poster;
        public int has_update;
        public String title;
        public String length;
    }
}
