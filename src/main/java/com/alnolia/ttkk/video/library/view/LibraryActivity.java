/*
 * Runs a two-tab browsing screen: tab 0 holds a LibraryFragment built with the categoryName extra,
 * and tab 1 a VideoFragment. Both are served from mFragments by a pager that the tab labels
 * switch. selectTab bolds the chosen label, shows its underline and records statistics.
 * refreshTitle renames both labels and passes the first type to the VideoFragment, and selectTab
 * also uses that type for its tab 1 record. The current page is saved in onSaveInstanceState and
 * read back in onCreate.
 */
package com.alnolia.ttkk.video.library.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseStartupActivity;
import com.alnolia.ttkk.search.view.SearchAllActivity;
import com.alnolia.ttkk.statistics.kk.model.entity.KkStatisticEntity;
import com.alnolia.ttkk.video.library.view.adapter.FragmentPagerAdapter;
import com.alnolia.ttkk.widget.UnSlideViewPager;

import app.stat.StatisticsManager;

import java.util.ArrayList;
import java.util.List;

public class LibraryActivity extends KankanBaseStartupActivity {

    private TextView mMovieView;
    private View mMovieLine;

    private TextView mAboutView;
    private View mAboutLine;

    private UnSlideViewPager mPager;
    private LibraryPagerAdapter mPagerAdapter;

    /**
     * Set only by refreshTitle; while it is empty, selecting tab 1 records no relate statistic.
     */
    public String mFirstType;

    /**
     * Order fixes tab positions: index 0 is the library fragment and index 1 the video fragment,
     * which refreshTitle casts.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity(this);
        setContentView(R.layout.activity_home_library);

        // initFragments must come first because it creates mPagerAdapter, which initViews sets on
        // the pager, and selectTab needs the views found by initViews. On restore, selectTab only
        // restyles the labels; it does not move the pager.
        initFragments(savedInstanceState);
        initViews();
        selectTab(savedInstanceState != null ? savedInstanceState.getInt("currentItem", 0) : 0);
    }

    private void initFragments(Bundle savedInstanceState) {
        mPagerAdapter = new LibraryPagerAdapter(getSupportFragmentManager());
        LibraryFragment libraryFragment = null;
        VideoFragment videoFragment = null;
        // Reuse the fragments restored by the fragment manager
        if (savedInstanceState != null) {
            // These lookups find the fragments only if the tags built here match the ones the
            // pager adapter gave them; otherwise new instances are made below.
            libraryFragment = (LibraryFragment) getSupportFragmentManager().findFragmentByTag(FragmentPagerAdapter.makeFragmentName(mPagerAdapter.getClass().getSimpleName(), 0));
            videoFragment = (VideoFragment) getSupportFragmentManager().findFragmentByTag(FragmentPagerAdapter.makeFragmentName(mPagerAdapter.getClass().getSimpleName(), 1));
        }
        // A restored fragment keeps the arguments it was saved with, so categoryName is read only
        // for a new one.
        if (libraryFragment == null) {
            libraryFragment = new LibraryFragment();
            Bundle args = new Bundle();
            args.putString("categoryName", getIntent().getStringExtra("categoryName"));
            libraryFragment.setArguments(args);
        }
        if (videoFragment == null) {
            videoFragment = new VideoFragment();
        }

        mFragments.add(libraryFragment);
        mFragments.add(videoFragment);
    }

    private void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.imb_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().trackEvent("FindMovie", "other", "search");
                Intent intent = new Intent(LibraryActivity.this, SearchAllActivity.class);
                startActivity(intent);
            }
        });

        mMovieView = (TextView) findViewById(R.id.tv_movie);
        mMovieView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moving the pager and restyling the labels are separate calls, so each click
                // makes both.
                mPager.setCurrentItem(0);
                selectTab(0);
            }
        });
        mMovieLine = findViewById(R.id.view_movie);

        mAboutView = (TextView) findViewById(R.id.tv_movieabout);
        mAboutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPager.setCurrentItem(1);
                selectTab(1);
            }
        });
        mAboutLine = findViewById(R.id.view_movieabout);

        mPager = (UnSlideViewPager) findViewById(R.id.vp_content);
        mPager.setScrollble(false);
        mPager.setAdapter(mPagerAdapter);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back as currentItem in onCreate.
        outState.putInt("currentItem", mPager.getCurrentItem());
    }

    public void refreshTitle(String type, String title) {
        // An empty type or title changes nothing.
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(title)) {
            return;
        }

        mFirstType = type;
        ((VideoFragment) mFragments.get(1)).setFirstType(mFirstType);
        // For the all title, the second tab shows movie_about. Any other title X gives X followed
        // by the find_video_about text.
        if (title.equals(getResources().getString(R.string.all))) {
            mMovieView.setText(title);
            mAboutView.setText(getResources().getString(R.string.movie_about));
        } else {
            mMovieView.setText(title);
            mAboutView.setText(title + getResources().getString(R.string.find_video_about));
        }
    }

    private void selectTab(int position) {
        // Positions other than 0 and 1 change nothing.
        switch (position) {
            case 0: {
                StatisticsManager.getInstance().trackEvent("FindMovie", "find", "movieTab");
                mMovieView.getPaint().setFakeBoldText(true);
                mMovieLine.setVisibility(View.VISIBLE);
                mAboutView.getPaint().setFakeBoldText(false);
                mAboutLine.setVisibility(View.GONE);
                break;
            }
            case 1: {
                StatisticsManager.getInstance().trackEvent("FindMovie", "find", "videoTab");
                if (!TextUtils.isEmpty(mFirstType)) {
                    // The click type is movie for any type containing movie and the type itself
                    // otherwise: movie_hot gives movie_relate, tv gives tv_relate.
                    StatisticsManager.getInstance().saveStatisticEntity(KkStatisticEntity.get().type(3)
                            .targetType(5)
                            .clickType(String.format("%s_relate", mFirstType.contains("movie") ? "movie" : mFirstType))
                            .fromPage("find_index")
                            .currentPage("find_list"), true);
                }
                mMovieView.getPaint().setFakeBoldText(false);
                mMovieLine.setVisibility(View.GONE);
                mAboutView.getPaint().setFakeBoldText(true);
                mAboutLine.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    class LibraryPagerAdapter extends FragmentPagerAdapter {

        public LibraryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Pages come straight from mFragments, so the count is its size, 2 after
            // initFragments.
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }
}
