package com.alnolia.ttkk.home.home.view;

import android.app.Activity;

/**
 * Opened by other screens; it shows nothing yet.
 */
public class HomeCategoryActivity extends Activity {
}
