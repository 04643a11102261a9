package com.alnolia.ttkk.tags.view;

import android.app.Activity;

/**
 * Opened by other screens; it shows nothing yet.
 */
public class FlowFullActivity extends Activity {
}
