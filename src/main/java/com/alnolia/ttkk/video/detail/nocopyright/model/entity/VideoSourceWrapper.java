package com.alnolia.ttkk.video.detail.nocopyright.model.entity;

import java.util.List;

/**
 * The reply to GET movie.php?mod=vod_detail (TtkkApi.getVideoSource): the movie's play sources.
 */
public class VideoSourceWrapper {
    public int code;
    public String message;
    public List<VideoSource> data;
}
