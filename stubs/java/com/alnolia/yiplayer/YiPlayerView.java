/*
 * Stand-in for com.alnolia.yiplayer.YiPlayerView, the player view of the yiplayer player SDK (a
 * player engine, not served by a registry). It decodes and draws nothing (a black box): it keeps
 * the play list, whether it plays or is paused, and the seek position. A play list starts playing
 * when it is set, unless the network is down, which it reports to the NoNetworkListener; between
 * onPause() and onResume() it holds playback and resumes it afterwards. With no media decoded it
 * never learns a length (getDuration() is 0), so it never completes by itself, and it raises no
 * control, error, mobile-data or statistics events, and records no statistics.
 */
package com.alnolia.yiplayer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.alnolia.yiplayer.data.PlayList;

public class YiPlayerView extends FrameLayout {
    private PlayList playList;
    private boolean playing;
    private boolean paused;
    private boolean hostPaused;
    private boolean resumeOnHostResume;
    private int position;
    private NoNetworkListener noNetworkListener;

    public YiPlayerView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    /** The last two options are the SDK's; the app passes null for both. */
    public void init(Activity activity, VideoView.PlayDataType dataType, MediaController.YiPlayMode playMode,
                     Object option, Object extraOption, MediaController.VideoDecoder decoder) {
        // Nothing to set up: no decoder is opened.
    }

    public void setPlayList(PlayList playList) {
        this.playList = playList;
        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
            stop();
            if (noNetworkListener != null) {
                noNetworkListener.onNoNetwork();
            }
            return;
        }
        playing = true;
        paused = false;
        if (hostPaused) {
            onPause();
        }
    }

    public PlayList getPlayList() {
        return playList;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isCompleted() {
        return false;
    }

    public int getCurrentPosition() {
        return position;
    }

    public int getDuration() {
        return 0;
    }

    public void seekTo(int position) {
        this.position = position;
    }

    public void pause() {
        resumeOnHostResume = false;
        if (playing) {
            playing = false;
            paused = true;
        }
    }

    /** Plays a paused play list on from where it stands. */
    public void start() {
        if (paused) {
            playing = true;
            paused = false;
        }
    }

    public void stop() {
        playing = false;
        paused = false;
        resumeOnHostResume = false;
    }

    public void release() {
        stop();
        playList = null;
        position = 0;
    }

    /** The host page is paused: playback holds until onResume(). */
    public void onPause() {
        hostPaused = true;
        if (playing) {
            pause();
            resumeOnHostResume = true;
        }
    }

    public void onResume() {
        hostPaused = false;
        if (resumeOnHostResume) {
            resumeOnHostResume = false;
            playing = true;
            paused = false;
        }
    }

    public int getCurOrientation() {
        return getResources().getConfiguration().orientation;
    }

    public void setOnNoNetworkListener(NoNetworkListener listener) {
        noNetworkListener = listener;
    }

    // Events that only a decoder or the player's controls raise: the stand-in has neither.

    public void setCompletionListener(PlaybackEngine.CompletionListener listener) {
    }

    public void setErrorListener(PlaybackEngine.ErrorListener listener) {
    }

    public void setFlowPlayModeListener(MediaController.FlowPlayModeListener listener) {
    }

    public void setMCVisibilityChangeListener(MediaController.VisibilityChangeListener listener) {
    }

    public void setOnMobileCancelListener(MobileCancelListener listener) {
    }

    public void setOnPlayStatisticsListener(PlayStatisticsListener listener) {
    }

    // Statistics settings: the stand-in records no statistics.

    public void setNeedStaticsVv(boolean needStatics) {
    }

    public void setStatEnabled(boolean enabled) {
    }

    public void setShouldStat(boolean shouldStat) {
    }

    public void setStatFrom(String from) {
    }

    public void setStatPageTag(String pageTag) {
    }

    public interface MobileCancelListener {
        void onMobileCancel();
    }

    public interface NoNetworkListener {
        void onNoNetwork();
    }

    public interface PlayStatisticsListener {
        void onPlayStatistics(int playDuration);
    }
}
