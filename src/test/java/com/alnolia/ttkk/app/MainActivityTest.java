package com.alnolia.ttkk.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.mine.loginandregister.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithFourTabs() {
        LoginManager.getInstance().logout();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] ids = {R.id.tab_home, R.id.tab_find, R.id.tab_focus, R.id.tab_mine};
        String[] texts = {"首页", "发现", "关注", "我的"};
        for (int i = 0; i < ids.length; i++) {
            TextView tab = activity.findViewById(ids[i]);
            assertEquals(texts[i], tab.getText().toString());
            assertEquals(i == 0, tab.isSelected());
        }
        activity.findViewById(R.id.tab_mine).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.findViewById(R.id.tab_mine).isSelected());
        assertEquals("点击登录", ((TextView) activity.findViewById(R.id.mine_login)).getText().toString());
    }
}
