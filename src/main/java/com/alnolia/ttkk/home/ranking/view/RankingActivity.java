package com.alnolia.ttkk.home.ranking.view;

import android.app.Activity;

/**
 * Opened by other screens; it shows nothing yet.
 */
public class RankingActivity extends Activity {
}
