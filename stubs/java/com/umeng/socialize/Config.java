package com.umeng.socialize;

import android.app.Dialog;

/**
 * Stand-in for the Umeng share SDK's global settings: the debug switch and the progress dialog
 * that the SDK would show while a share is handed over. This stand-in shows no dialog.
 */
public class Config {

    public static boolean DEBUG = false;

    public static Dialog dialog;
}
