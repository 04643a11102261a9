package com.xunlei.common.base;

import android.util.Log;

/**
 * Stand-in for the Xunlei member SDK's logger: writes to the Android log.
 */
public class XLLog {

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }
}
