package com.umeng.socialize;

import android.app.Dialog;

/**
 * Stand-in for the Umeng share SDK's global settings: the debug switch and the progress dialog
 * that ShareAction.share() shows while a share is handed over.
 */
public class Config {

    public static boolean DEBUG = false;

    public static Dialog dialog;
}
