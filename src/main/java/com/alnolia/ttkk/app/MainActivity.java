package com.alnolia.ttkk.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.focus.view.FocusBaseFragment;
import com.alnolia.ttkk.home.home.view.HomePageFragment;
import com.alnolia.ttkk.mine.minemvp.view.MineFragment;
import com.alnolia.ttkk.utils.imageutils.ImageManager;
import com.alnolia.ttkk.video.library.view.FindFragment;

import app.stat.StatisticsManager;

/**
 * The main screen: one tab each for the home page, the find page, the focus tab and the mine page.
 * A tab's fragment is added when it is first chosen, then shown and hidden.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_find, R.id.tab_focus, R.id.tab_mine};

    private static final String KEY_TAB = "current_tab";

    private final Fragment[] fragments = new Fragment[TAB_IDS.length];
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        // After a recreation the support library has restored the tabs' fragments (shown): take
        // them up again, so that selectTab hides all but the tab that was chosen.
        int tab = 0;
        if (savedInstanceState != null) {
            tab = savedInstanceState.getInt(KEY_TAB);
            for (int i = 0; i < TAB_IDS.length; i++) {
                fragments[i] = getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
            }
        }
        selectTab(tab);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_TAB, current);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == v.getId()) {
                selectTab(i);
            }
        }
    }

    /**
     * Leaving the app reports the image failure rate of the requests since the last report, and
     * saves the statistics records still held in memory.
     */
    @Override
    protected void onDestroy() {
        ImageManager.getInstance().flushCounts();
        ImageManager.getInstance().reportStats();
        StatisticsManager.getInstance().flush();
        super.onDestroy();
    }

    private Fragment createTab(int index) {
        switch (index) {
            case 0:
                return new HomePageFragment();
            case 1:
                return new FindFragment();
            case 2:
                return new FocusBaseFragment();
            default:
                return new MineFragment();
        }
    }

    private void selectTab(int index) {
        if (index == current) {
            return;
        }
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setSelected(i == index);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (i != index && fragments[i] != null) {
                transaction.hide(fragments[i]);
            }
        }
        if (fragments[index] == null) {
            fragments[index] = createTab(index);
            transaction.add(R.id.main_container, fragments[index], String.valueOf(index));
        } else {
            transaction.show(fragments[index]);
        }
        transaction.commit();
        current = index;
    }
}
