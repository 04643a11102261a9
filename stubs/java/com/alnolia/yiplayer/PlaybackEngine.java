/*
 * Stand-in for com.alnolia.yiplayer.PlaybackEngine, the playback engine interface of the yiplayer
 * player SDK (not served by a registry). The player hands itself to these listeners.
 */
package com.alnolia.yiplayer;

public interface PlaybackEngine {

    interface CompletionListener {
        void onCompletion(PlaybackEngine playbackEngine);
    }

    interface ErrorListener {
        boolean onError(PlaybackEngine playbackEngine, int what, int extra);
    }
}
