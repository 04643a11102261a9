/*
 * Stand-in for com.alnolia.yiplayer.VideoView of the yiplayer player SDK (not served by a
 * registry): only the play data type that the app names.
 */
package com.alnolia.yiplayer;

public class VideoView {

    public enum PlayDataType {
        DATA_STREAM
    }
}
