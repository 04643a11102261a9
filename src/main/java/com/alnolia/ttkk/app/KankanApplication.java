/*
 * Gives the SDK context holder and NetworkManager the application once, when the app process
 * starts.
 */
package com.alnolia.ttkk.app;

import android.app.Application;

import com.alnolia.ttkk.utils.networkutils.NetworkManager;

public class KankanApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        KankanPlayerSDK.getInstance().init(this);
        NetworkManager.getInstance().init(this);
    }
}
