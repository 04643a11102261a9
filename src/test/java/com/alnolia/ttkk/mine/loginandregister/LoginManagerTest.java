/*
 * Checks that LoginManager keeps the logged-in user across new instances until logout, and that a
 * nickname saved through SelfInfoPresenter reaches the mine tab after the singleton is dropped.
 * Building a fresh LoginManager after onLoginSuccess stands for an app restart, so the user has to
 * be read back from stored state.
 */
package com.alnolia.ttkk.mine.loginandregister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.ServerTest;
import com.alnolia.ttkk.app.MainActivity;
import com.alnolia.ttkk.mine.selfinfo.model.entity.SelfInfoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import selfinfo.presenter.SelfInfoPresenter;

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
        assertFalse(new LoginManager().isLoggedIn());
    }

    @Test
    public void aSavedNicknameIsShownByTheMineTabAfterARestart() throws Exception {
        LoginManager.getInstance().onLoginSuccess("6", "s6");
        SelfInfoEntity profile = new SelfInfoEntity();
        profile.setNickname("新昵称");
        new SelfInfoPresenter(null).saveSelfInfo(profile);
        // Clears the private static instance by reflection, so that getInstance builds a new
        // manager from what was stored, as after a restart.
        Field instance = LoginManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);

        MainActivity main = ServerTest.launchOnTab(R.id.tab_mine);
        assertEquals("新昵称", ServerTest.text(main, R.id.mine_login));
        // Logs out at the end so no logged-in user is left behind.
        LoginManager.getInstance().logout();
    }
}
