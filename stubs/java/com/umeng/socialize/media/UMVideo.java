package com.umeng.socialize.media;

/**
 * Stand-in for the Umeng share SDK's video content. Nothing is shared, so nothing is kept.
 */
public class UMVideo {

    public UMVideo(String url) {
    }

    public void setTitle(String title) {
    }

    public void setThumb(UMImage thumb) {
    }

    public void setDescription(String description) {
    }
}
