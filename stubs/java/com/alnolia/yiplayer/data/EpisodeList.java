/*
 * Stand-in for com.alnolia.yiplayer.data.EpisodeList of the yiplayer player SDK (not served by a
 * registry): the episodes of one video, with the video's id, title and poster.
 */
package com.alnolia.yiplayer.data;

public class EpisodeList {
    public int vvType;
    public int id;
    public String title;
    public String posterUrl;
    private final Episode[] episodes;

    public EpisodeList(int count) {
        episodes = new Episode[count];
    }

    public void setEpisode(Episode episode, int index) {
        episodes[index] = episode;
    }
}
