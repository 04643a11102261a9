package com.alnolia.ttkk.video.filmcomment.model.entity;

import java.util.List;

/**
 * One page of a movie's film comments; count is the number of all of them.
 */
public class FilmComments {
    public int count;
    public List<FilmComment> list;
}
