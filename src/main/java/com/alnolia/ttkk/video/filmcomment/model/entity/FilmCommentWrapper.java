package com.alnolia.ttkk.video.filmcomment.model.entity;

/**
 * The reply to GET movie_comment_client.json?a=kklist (TtkkApi.getFilmComments).
 */
public class FilmCommentWrapper {
}
