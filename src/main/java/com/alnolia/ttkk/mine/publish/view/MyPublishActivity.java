/*
 * Shows the user's published content as three swipeable pages (playlists, short videos, articles)
 * under a tab bar. initData builds the fragments and the pager adapter. initViews then gives that
 * adapter to the ViewPager and binds the tabs to it, so the two steps must run in that order.
 * Selecting a tab switches the page and records a statistics event tagged with that tab's tag.
 * After the tabs exist, setIndicator is posted to re-lay out the tab views with side margins.
 * Activity results are forwarded to the playlist fragment.
 */
package com.alnolia.ttkk.mine.publish.view;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import app.stat.StatisticsManager;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseFragment;
import com.alnolia.ttkk.app.KankanBaseStartupActivity;
import com.alnolia.ttkk.statistics.kk.model.entity.KkStatisticEntity;
import com.alnolia.ttkk.video.library.view.adapter.FragmentPagerAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MyPublishActivity extends KankanBaseStartupActivity {

    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private MyPlayListFragment playListFragment;
    private MyArticleFragment articleFragment;
    private MyShortVideoFragment shortVideoFragment;
    private MyPublishPagerAdapter pagerAdapter;
    /**
     * List order is the page and tab order: index 0 playlist, 1 short video, 2 article. The labels
     * and tags set in initViews assume this order.
     */
    private List<KankanBaseFragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_publish);
        // initData must come first, because initViews passes pagerAdapter to the ViewPager and
        // would otherwise set a null adapter.
        initData();
        initViews();
    }

    private void initData() {
        playListFragment = new MyPlayListFragment();
        // Only the playlist fragment is given this activity.
        playListFragment.setActivity(this);
        articleFragment = new MyArticleFragment();
        shortVideoFragment = new MyShortVideoFragment();
        fragments = new ArrayList<>();
        fragments.add(playListFragment);
        fragments.add(shortVideoFragment);
        fragments.add(articleFragment);
        pagerAdapter = new MyPublishPagerAdapter(getSupportFragmentManager());
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.tb_top);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tabLayout = (TabLayout) findViewById(R.id.my_publish_tablayout);
        viewPager = (ViewPager) findViewById(R.id.my_publish_viewpager);
        viewPager.setAdapter(pagerAdapter);
        // Tabs are created from the adapter's pages, so getTabAt(0..2) below returns tabs only
        // because three fragments are registered.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                // The click type is the tab's tag string set a few lines below, so events carry
                // "my_publish_playlist", "my_publish_video" or "my_publish_article".
                StatisticsManager.getInstance().saveStatisticEntity(KkStatisticEntity.get().type(3).targetType(5).clickType((String) tab.getTag()).fromPage("my_index").currentPage("my_publish"), true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        tabLayout.getTabAt(0).setText("看单").setTag("my_publish_playlist");
        tabLayout.getTabAt(1).setText("视频").setTag("my_publish_video");
        tabLayout.getTabAt(2).setText("文章").setTag("my_publish_article");
        // Posted to the view's queue, so the margin pass runs after the current setup work rather
        // than inside it.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                setIndicator(tabLayout, 30, 30);
            }
        });
    }

    // Reads the TabLayout's private tab strip by reflection to give each tab side margins.
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayoutClass = tabs.getClass();
        Field tabStrip = null;
        try {
            // getDeclaredField searches only the exact runtime class, not its superclasses, so a
            // TabLayout subclass or a library without this field ends up in the catch and the
            // method returns with the tabs unchanged.
            tabStrip = tabLayoutClass.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return;
        }

        if (tabStrip != null) {
            tabStrip.setAccessible(true);
        }

        LinearLayout llTab = null;
        try {
            // If reading the field fails, llTab stays null and the check below returns.
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        if (llTab == null) {
            return;
        }

        // Converts dip to pixels with the system display metrics, then truncates; for example, 30
        // dip at density 2.0 gives 60 px, and at density 1.5 gives 45 px.
        int left = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics()));
        int right = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics()));

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 splits the strip equally among all tabs after the margins, and
            // the padding is cleared so that only the margins space them.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    /**
     * Serves the activity's fragments list directly, so the page count and order follow that list.
     */
    private class MyPublishPagerAdapter extends FragmentPagerAdapter {

        public MyPublishPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded to the playlist fragment for every request code, including results the other
        // fragments may have started.
        playListFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
