package com.umeng.socialize.media;

/**
 * Stand-in for the Umeng share SDK's music content. Nothing is shared, so nothing is kept.
 */
public class UMusic {

    public UMusic(String url) {
    }
}
