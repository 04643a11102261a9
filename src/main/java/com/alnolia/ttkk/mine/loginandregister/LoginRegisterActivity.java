package com.alnolia.ttkk.mine.loginandregister;

import android.app.Activity;

/**
 * Opened by other screens; it shows nothing yet.
 */
public class LoginRegisterActivity extends Activity {
}
