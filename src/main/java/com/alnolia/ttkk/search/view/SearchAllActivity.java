package com.alnolia.ttkk.search.view;

import android.app.Activity;

/**
 * Opened by other screens; it shows nothing yet.
 */
public class SearchAllActivity extends Activity {
}
