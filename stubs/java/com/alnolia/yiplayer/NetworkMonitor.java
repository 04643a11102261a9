/*
 * Stand-in for com.alnolia.yiplayer.NetworkMonitor (the yiplayer player SDK, not served by a
 * registry). It does the real check: is the active network connected, through the platform's
 * ConnectivityManager, with the context that KankanPlayerSDK holds.
 */
package com.alnolia.yiplayer;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alnolia.ttkk.app.KankanPlayerSDK;

public class NetworkMonitor {
    private static final NetworkMonitor INSTANCE = new NetworkMonitor();

    public static NetworkMonitor getInstance() {
        return INSTANCE;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) KankanPlayerSDK.getInstance().getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isConnected() {
        return isNetworkAvailable();
    }
}
