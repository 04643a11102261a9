package com.alnolia.ttkk.focus.model.entity;

/**
 * The reply to GET /focus/movie (TtkkApi.getFocusMovies).
 */
public class FocusFilmWrapper {
    public int code;
    public String message;
    public FocusFilm data;
}
