package com.alnolia.ttkk.video.play.view;

import android.app.Activity;

/**
 * Opened by other screens; it shows nothing yet.
 */
public class PlayerActivity extends Activity {
}
