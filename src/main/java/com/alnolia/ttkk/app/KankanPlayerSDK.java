package com.alnolia.ttkk.app;

import android.content.Context;

/**
 * Holds the application context for the classes that have none at hand.
 */
public class KankanPlayerSDK {

    private static final KankanPlayerSDK INSTANCE = new KankanPlayerSDK();

    private Context context;

    public static KankanPlayerSDK getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
