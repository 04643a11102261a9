package com.alnolia.ttkk.video.relate.model.entity;

/**
 * The reply to GET movie.php?mod=preview (TtkkApi.getTrailerPhotos).
 */
public class TrailersPhotosWrapper {
}
