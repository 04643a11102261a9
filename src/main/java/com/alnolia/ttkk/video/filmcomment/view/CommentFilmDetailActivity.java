package com.alnolia.ttkk.video.filmcomment.view;

import android.app.Activity;

/**
 * Opened by the film comment preview; it shows nothing yet.
 */
public class CommentFilmDetailActivity extends Activity {
}
