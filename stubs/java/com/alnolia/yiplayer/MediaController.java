/*
 * Stand-in for com.alnolia.yiplayer.MediaController of the yiplayer player SDK (not served by a
 * registry): only the listener types and play options that the app names.
 */
package com.alnolia.yiplayer;

public class MediaController {

    public enum YiPlayMode {
        FLOW
    }

    public enum VideoDecoder {
        HARD
    }

    public interface FlowPlayModeListener {
        void togglePlayMode();
    }

    public interface VisibilityChangeListener {
        void onVisibilityChanged(boolean isVisible);
    }
}
