package com.alnolia.ttkk.mine.loginandregister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {

    @Test
    public void theUserOutlivesARestartUntilLogout() {
        LoginManager.getInstance().onLoginSuccess("42", "s1");

        LoginManager restarted = new LoginManager();
        assertTrue(restarted.isLoggedIn());
        assertEquals("42", restarted.getUser().id);
        assertEquals("s1", restarted.getUser().sessionId);

        LoginManager.getInstance().logout();
        assertFalse(new LoginManager().isLogin());
    }
}
