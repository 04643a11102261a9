/*
 * Holds one playlist movie's fields behind plain getters; the only derived values are the director
 * and actor lines built by join and the follow flag, which is the one field that can be changed
 * after the entity is filled.
 */
package com.alnolia.ttkk.home.playlist.model.entity;

import java.util.List;

/**
 * One movie of a playlist (an item of /playlist/content's content), with the list author's note
 * on it (comment) and the user's follow state (is_focused, 1 = followed).
 */
public class PlayListEntity {

    private int movieid;
    private String title;
    private String poster;
    private List<String> directors;
    private List<String> actors;
    private String release_date;
    /**
     * A decimal integer, "0" when unknown.
     */
    private String play_length;
    private String comment;
    private float score;
    private int have_zp;
    private int vod_site_num;
    private int is_focused;

    public int getMovieid() {
        return movieid;
    }

    public String getTitle() {
        return title;
    }

    public String getPoster() {
        return poster;
    }

    public List<String> getDirectors() {
        return directors;
    }

    public List<String> getActors() {
        return actors;
    }

    /**
     * The directors joined with "、".
     */
    public String getDirector() {
        // With directors ["A", "B"] this gives "A、B"; a null or empty list gives "".
        return join(directors);
    }

    /**
     * The same as getDirector, for the actors.
     */
    public String getActor() {
        return join(actors);
    }

    private static String join(List<String> names) {
        StringBuilder text = new StringBuilder();
        if (names != null) {
            for (String name : names) {
                // The separator goes before every name but the first, so no leading or trailing
                // "、" is left.
                text.append(text.length() == 0 ? "" : "、").append(name);
            }
        }
        return text.toString();
    }

    public String getRelease_date() {
        return release_date;
    }

    public String getPlay_length() {
        return play_length;
    }

    public String getComment() {
        return comment;
    }

    public float getScore() {
        return score;
    }

    public int getHave_zp() {
        return have_zp;
    }

    public int getVod_site_num() {
        return vod_site_num;
    }

    /**
     * Any value other than 1 counts as not followed.
     */
    public boolean isFocused() {
        return is_focused == 1;
    }

    /**
     * Lets a screen change the follow state locally; setting 1 makes isFocused return true.
     */
    public void setIs_focused(int is_focused) {
        this.is_focused = is_focused;
    }
}
