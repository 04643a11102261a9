package com.alnolia.ttkk.app;

import android.app.Application;

public class KankanApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        KankanPlayerSDK.getInstance().init(this);
    }
}
