package com.alnolia.ttkk.video.filmcomment.model.entity;

/**
 * The reply to GET movie_comment_client.json?a=kklist (TtkkApi.getFilmComments); code 0 = listed.
 */
public class FilmCommentWrapper {
    public int code;
    public String message;
    public FilmComments data;
}
