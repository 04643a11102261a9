package com.alnolia.ttkk.home.cinemas.view;

import android.app.Activity;

/**
 * Opened by other screens; it shows nothing yet.
 */
public class CinemasActivity extends Activity {
}
