package com.alnolia.ttkk.video.introduce.model.entity;

import java.util.List;

/**
 * A movie as the detail screen shows it: its info and, for a series, its episodes (subs).
 */
public class MovieInfo {
    public String title;
    public float score;
    public int year;
    public List<String> directors;
    public List<String> actors;
    public String intro;
    public List<Episode> subs;

    public static class Episode {
        public String title;
    }
}
