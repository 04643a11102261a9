package com.alnolia.ttkk.video.introduce.view;

import android.app.Activity;

/**
 * Opened by other screens; it shows nothing yet.
 */
public class MovieIntroduceActivity extends Activity {
}
