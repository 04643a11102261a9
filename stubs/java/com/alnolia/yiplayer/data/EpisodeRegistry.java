/*
 * Stand-in for com.alnolia.yiplayer.data.EpisodeRegistry of the yiplayer player SDK (not served by
 * a registry): holds the episode list to play next and where to start in it, until
 * PlayListFactory builds the play list from it.
 */
package com.alnolia.yiplayer.data;

public class EpisodeRegistry {
    static EpisodeList episodeList;
    static int episodeIndex;
    static int partIndex;

    public static void register(EpisodeList list, int episode, int part) {
        episodeList = list;
        episodeIndex = episode;
        partIndex = part;
    }
}
