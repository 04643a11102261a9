/*
 * Stand-in for the playback engine interface of the yiplayer player SDK (not served by a
 * registry; the first commit names it by its obfuscated name ed.PlaybackEngine). The player hands
 * itself to these listeners.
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
