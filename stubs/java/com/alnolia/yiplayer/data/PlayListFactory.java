/*
 * Stand-in for com.alnolia.yiplayer.data.PlayListFactory of the yiplayer player SDK (not served by
 * a registry): builds the play list from the registered episode list and the intent's PLAY_MODE.
 */
package com.alnolia.yiplayer.data;

import android.content.Intent;

public class PlayListFactory {

    public static PlayList create(Intent intent) {
        return new PlayList(EpisodeRegistry.episodeList, EpisodeRegistry.episodeIndex,
                EpisodeRegistry.partIndex, intent.getIntExtra("PLAY_MODE", 0));
    }
}
