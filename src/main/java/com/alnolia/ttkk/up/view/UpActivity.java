package com.alnolia.ttkk.up.view;

import android.app.Activity;

/**
 * Opened by other screens; it shows nothing yet.
 */
public class UpActivity extends Activity {
}
