/*
 * Stand-in for android.support.design.widget.TabLayout (design support library, not served by a
 * registry). It shows one text tab per ViewPager page in a row of equal widths, marks the selected
 * one, reports selection to its listener, and keeps the pager and the tabs on the same position.
 * The tab views sit in the private LinearLayout mTabStrip, under that exact name, as in the
 * library: MyPublishActivity reads it by reflection.
 */
package android.support.design.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends HorizontalScrollView {
    private final LinearLayout mTabStrip;
    private final List<Tab> tabs = new ArrayList<>();
    private Tab selectedTab;
    private OnTabSelectedListener listener;
    private ViewPager viewPager;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        mTabStrip = new LinearLayout(context);
        addView(mTabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Builds one tab per page of the pager's adapter, titled with getPageTitle, and selects the
     * pager's current page.
     */
    public void setupWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        mTabStrip.removeAllViews();
        tabs.clear();
        selectedTab = null;
        PagerAdapter adapter = viewPager.getAdapter();
        for (int position = 0; position < adapter.getCount(); position++) {
            tabs.add(new Tab(position, adapter.getPageTitle(position)));
        }
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (tabs.get(position) != selectedTab) {
                    selectTab(tabs.get(position));
                }
            }
        });
        if (!tabs.isEmpty()) {
            selectTab(tabs.get(viewPager.getCurrentItem()));
        }
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public Tab getTabAt(int index) {
        return tabs.get(index);
    }

    private void selectTab(Tab tab) {
        if (tab == selectedTab) {
            if (listener != null) {
                listener.onTabReselected(tab);
            }
            return;
        }
        Tab previous = selectedTab;
        selectedTab = tab;
        if (previous != null) {
            previous.view.setSelected(false);
            if (listener != null) {
                listener.onTabUnselected(previous);
            }
        }
        tab.view.setSelected(true);
        if (viewPager != null) {
            viewPager.setCurrentItem(tab.position);
        }
        if (listener != null) {
            listener.onTabSelected(tab);
        }
    }

    public final class Tab {
        private final int position;
        private final TextView view;
        private Object tag;

        private Tab(int position, CharSequence text) {
            this.position = position;
            view = new TextView(getContext());
            view.setText(text);
            view.setGravity(Gravity.CENTER);
            view.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                    new int[]{Color.BLACK, Color.GRAY}));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(Tab.this);
                }
            });
            mTabStrip.addView(view, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }

        public Tab setText(CharSequence text) {
            view.setText(text);
            return this;
        }

        public Tab setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Object getTag() {
            return tag;
        }

        public int getPosition() {
            return position;
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }
}
