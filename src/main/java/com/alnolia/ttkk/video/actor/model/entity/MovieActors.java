package com.alnolia.ttkk.video.actor.model.entity;

/**
 * The reply to GET people.php?mod=actors (TtkkApi.getMovieActors).
 */
public class MovieActors {
}
