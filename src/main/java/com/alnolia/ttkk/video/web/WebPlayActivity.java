package com.alnolia.ttkk.video.web;

import android.app.Activity;

/**
 * Opened by other screens; it shows nothing yet.
 */
public class WebPlayActivity extends Activity {
}
