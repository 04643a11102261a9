package com.alnolia.ttkk.video.detail.nocopyright.model.entity;

/**
 * The reply to GET movie.php?mod=demo (TtkkApi.getTrailer, getTrailerBySub).
 */
public class TrailerWrapper {
}
