package com.alnolia.ttkk.video.detail.nocopyright.model.entity;

/**
 * One site that plays the movie.
 */
public class VideoSource {
    public String name;
    public String url;
}
