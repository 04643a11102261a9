package com.alnolia.ttkk.focus.view;

import android.app.Activity;

/**
 * Opened by other screens; it shows nothing yet.
 */
public class RecommendFocusActivity extends Activity {
}
