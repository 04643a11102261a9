/*
 * Stand-in for com.alnolia.yiplayer.data.PlayList of the yiplayer player SDK (not served by a
 * registry): what a player plays, an episode list with the episode and part to start from and the
 * play mode.
 */
package com.alnolia.yiplayer.data;

public class PlayList {
    final EpisodeList episodeList;
    final int episodeIndex;
    final int partIndex;
    final int playMode;

    PlayList(EpisodeList episodeList, int episodeIndex, int partIndex, int playMode) {
        this.episodeList = episodeList;
        this.episodeIndex = episodeIndex;
        this.partIndex = partIndex;
        this.playMode = playMode;
    }
}
