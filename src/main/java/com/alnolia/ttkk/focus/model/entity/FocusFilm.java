package com.alnolia.ttkk.focus.model.entity;

import java.util.List;

/**
 * One page of the films the user follows (GET /focus/movie).
 */
public class FocusFilm {
    public int current_page;
    public int has_next_page;
    public List<FocusFilms> movies;
}
