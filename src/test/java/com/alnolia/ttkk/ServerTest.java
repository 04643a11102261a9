package com.alnolia.ttkk;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alnolia.ttkk.app.MainActivity;
import com.alnolia.ttkk.localserver.LocalServer;
import com.alnolia.ttkk.mine.loginandregister.LoginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Base of the tests that run against the local server: each test gets a fresh server (its seed
 * reloaded) and begins and ends logged out. Robolectric's main looper is paused and the server's
 * answers come through it, so the tests wait on it until what they expect holds. The static
 * helpers serve tests without the server too.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    private static final int ROUNDS = 300, ROUND_MILLIS = 10;

    protected LocalServer server;

    @Before
    public void startServer() {
        server = LocalServer.start();
        LoginManager.getInstance().logout();
    }

    @After
    public void stopServer() {
        server.stop();
        LoginManager.getInstance().logout();
    }

    /** Logs in with that code as the WeChat entrance does; returns {userid, sessionid}. */
    protected String[] logIn(String code) {
        String[] session = server.login(code);
        LoginManager.getInstance().onLoginSuccess(session[0], session[1]);
        return session;
    }

    /** Idles the main looper, with a short sleep between, until the condition holds; fails after about three seconds. */
    public static void waitFor(BooleanSupplier condition) {
        waitFor(condition, false);
    }

    /** As waitFor, with the main looper's clock running along with real time, for what is posted with a delay. */
    public static void waitWithTheClockRunning(BooleanSupplier condition) {
        waitFor(condition, true);
    }

    /** Idles the main looper for about that many milliseconds, so that what comes late comes too. */
    public static void keepIdlingFor(int millis) {
        keepIdling(millis, false);
    }

    /** As keepIdlingFor, with the main looper's clock running along with real time. */
    public static void keepIdlingWithTheClockRunningFor(int millis) {
        keepIdling(millis, true);
    }

    private static void waitFor(BooleanSupplier condition, boolean clockRunning) {
        for (int round = 0; round < ROUNDS && !condition.getAsBoolean(); round++) {
            idleOneRound(clockRunning);
        }
        assertTrue("latest toast: " + ShadowToast.getTextOfLatestToast(), condition.getAsBoolean());
    }

    private static void keepIdling(int millis, boolean clockRunning) {
        for (int round = 0; round < millis / ROUND_MILLIS; round++) {
            idleOneRound(clockRunning);
        }
    }

    private static void idleOneRound(boolean clockRunning) {
        if (clockRunning) {
            ShadowLooper.idleMainLooper(ROUND_MILLIS, TimeUnit.MILLISECONDS);
        } else {
            ShadowLooper.idleMainLooper();
        }
        try {
            Thread.sleep(ROUND_MILLIS);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The launcher with one of its tabs (R.id.tab_*) chosen. */
    public static MainActivity launchOnTab(int tabId) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(tabId).performClick();
        ShadowLooper.idleMainLooper();
        return main;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
