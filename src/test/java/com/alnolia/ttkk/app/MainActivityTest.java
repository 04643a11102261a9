/*
 * Launches MainActivity under Robolectric without a server and checks three things: the four
 * bottom tabs, that a recreated activity keeps the chosen tab with exactly one page visible in
 * main_container, and that leaving the screen writes statistic records still held in memory. The
 * first two tests log out first, because login state lives in a singleton and the mine tab is
 * expected to show 点击登录.
 */
package com.alnolia.ttkk.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnolia.taopian.db.greendao.KkStatisticSqlEntityDao;
import com.alnolia.ttkk.R;
import com.alnolia.ttkk.mine.loginandregister.LoginManager;
import com.alnolia.ttkk.statistics.kk.model.entity.KkStatisticEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.stat.StatisticsManager;
import database.AppDatabase;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithFourTabs() {
        LoginManager.getInstance().logout();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // ids and texts pair by index. Only the first tab, home, starts selected.
        int[] ids = {R.id.tab_home, R.id.tab_find, R.id.tab_focus, R.id.tab_mine};
        String[] texts = {"首页", "发现", "关注", "我的"};
        for (int i = 0; i < ids.length; i++) {
            TextView tab = activity.findViewById(ids[i]);
            assertEquals(texts[i], tab.getText().toString());
            assertEquals(i == 0, tab.isSelected());
        }
        activity.findViewById(R.id.tab_mine).performClick();
        // Runs what the click posted before the mine page is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.findViewById(R.id.tab_mine).isSelected());
        assertEquals("点击登录", ((TextView) activity.findViewById(R.id.mine_login)).getText().toString());
    }

    @Test
    public void aRecreatedMainScreenShowsOnlyTheChosenTab() {
        LoginManager.getInstance().logout();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.tab_mine).performClick();
        ShadowLooper.idleMainLooper();
        // recreate destroys the activity and builds a new one from its saved instance state. The
        // new instance must select mine again and show only that page.
        MainActivity activity = controller.recreate().get();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.findViewById(R.id.tab_mine).isSelected());
        assertFalse(activity.findViewById(R.id.tab_home).isSelected());
        ViewGroup pages = activity.findViewById(R.id.main_container);
        int visible = 0;
        // Counts the visible direct children of main_container; the test expects exactly one.
        for (int i = 0; i < pages.getChildCount(); i++) {
            visible += pages.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals(1, visible);
        assertTrue(activity.findViewById(R.id.mine_login).isShown());
    }

    @Test
    public void leavingSavesTheStatisticsRecordsHeldInMemory() {
        // flush first so the count is a baseline with nothing left in memory. The three records
        // then stay in memory until pause, stop and destroy write them, adding exactly 3 rows.
        StatisticsManager.getInstance().flush();
        KkStatisticSqlEntityDao table = AppDatabase.getInstance().getDaoSession().getKkStatisticSqlEntityDao();
        long saved = table.count();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        for (int i = 0; i < 3; i++) {
            StatisticsManager.getInstance().saveStatisticEntity(KkStatisticEntity.get().type(3), true);
        }
        assertEquals(saved, table.count());
        controller.pause().stop().destroy();
        assertEquals(saved + 3, table.count());
    }
}
