package com.alnolia.ttkk.home.article.view;

import android.app.Activity;

/**
 * Opened by other screens; it shows nothing yet.
 */
public class ArticleDetailActivity extends Activity {
}
