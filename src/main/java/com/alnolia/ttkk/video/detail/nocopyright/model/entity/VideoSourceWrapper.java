package com.alnolia.ttkk.video.detail.nocopyright.model.entity;

/**
 * The reply to GET movie.php?mod=vod_detail (TtkkApi.getVideoSource).
 */
public class VideoSourceWrapper {
}
