/*
 * Loads the category tabs first and the films only after them. onCreate asks the presenter for
 * categories, showCategories builds one tab per category and picks the one whose name matches the
 * categoryName extra, and selectTab requests that tab's first page. The presenter then calls
 * showItems, setHasMore, showEmpty or showError, and loading more ends in appendItems. Switching
 * the order or the tab always starts again from the first page of the selected tab in the current
 * order.
 */
package com.alnolia.ttkk.home.home.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseStartupActivity;
import com.alnolia.ttkk.video.library.model.entity.CategoryEntity;
import com.alnolia.ttkk.video.library.model.entity.CategoryListEntity;
import com.alnolia.ttkk.video.library.view.CategoryView;
import com.alnolia.ttkk.widget.LoadBaseView;
import com.alnolia.ttkk.widget.xlistview.BaseListAdapter;
import com.alnolia.ttkk.widget.xlistview.ListViewHolder;
import com.alnolia.ttkk.widget.xlistview.XListView;

import share.ToastUtil;

import video.library.presenter.CategoryPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * A category page, opened from the home page with the extras categoryId and categoryName: the
 * category tabs (the named one chosen first), the films of the chosen tab page by page, and the
 * order (hottest or newest first).
 */
public class HomeCategoryActivity extends KankanBaseStartupActivity implements CategoryView,
        XListView.XListViewListener, View.OnClickListener {

    private CategoryPresenter presenter;
    private int categoryId;
    private String categoryName;
    private List<CategoryEntity> categories = new ArrayList<>();
    /**
     * Stays -1 until showCategories has run; onRefresh and selectTab use it to tell whether tabs
     * exist yet.
     */
    private int selected = -1;
    /**
     * Either "hot" or "release_date", sent with each page request.
     */
    private String orderBy = "hot";

    private LinearLayout tabs;
    private LoadBaseView loadView;
    private XListView listView;
    private ItemAdapter adapter;
    private List<CategoryListEntity> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity(this);
        setContentView(R.layout.activity_home_category);
        categoryId = getIntent().getIntExtra("categoryId", 0);
        categoryName = getIntent().getStringExtra("categoryName");
        ((TextView) findViewById(R.id.tv_title)).setText(categoryName);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_order_hot).setOnClickListener(this);
        findViewById(R.id.tv_order_new).setOnClickListener(this);
        // Matches orderBy's starting value "hot".
        findViewById(R.id.tv_order_hot).setSelected(true);
        tabs = (LinearLayout) findViewById(R.id.ll_tabs);
        adapter = new ItemAdapter(this, items);
        listView = (XListView) findViewById(R.id.xlv_content);
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);
        loadView = (LoadBaseView) findViewById(R.id.view_base);
        // The retry view shares this listener and is handled by the last branch of onClick.
        loadView.getErrorRetryView().setOnClickListener(this);
        presenter = new CategoryPresenter(this);
        // The films wait for showCategories.
        presenter.loadCategory(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_order_hot || v.getId() == R.id.tv_order_new) {
            // Exactly one order button ends up selected.
            findViewById(R.id.tv_order_hot).setSelected(v.getId() == R.id.tv_order_hot);
            findViewById(R.id.tv_order_new).setSelected(v.getId() == R.id.tv_order_new);
            orderBy = v.getId() == R.id.tv_order_hot ? "hot" : "release_date";
            // Reloads the selected tab in the new order. Before any tab exists, selected is -1,
            // selectTab returns, and the order is kept for the first load.
            selectTab(selected);
        } else {
            // Only the retry view reaches this branch, since the back and order buttons are
            // handled above.
            loadView.setLoadState(1);
            onRefresh();
        }
    }

    @Override
    public void showCategories(List<CategoryEntity> categories) {
        // Kept so that tab clicks and loading more can map an index to a category id.
        this.categories = categories;
        tabs.removeAllViews();
        for (int i = 0; i < categories.size(); i++) {
            // Copied into a final local so each listener keeps its own tab's position.
            final int index = i;
            // Inflated with tabs as parent for its layout params but not attached, hence the
            // addView below.
            TextView tab = (TextView) getLayoutInflater().inflate(R.layout.item_category_tab, tabs, false);
            tab.setText(categories.get(i).getName());
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
            tabs.addView(tab);
        }
        // A negative index from indexOf falls back to the first tab: a name at index 2 selects tab
        // 2, and an unknown name selects tab 0.
        selectTab(Math.max(0, presenter.indexOf(categoryName, categories)));
    }

    /**
     * Marks the tab and loads its first page in the chosen order.
     */
    private void selectTab(int index) {
        // Guards calls made while selected is still -1.
        if (index < 0) {
            return;
        }
        selected = index;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setSelected(i == index);
        }
        loadView.setLoadState(1);
        // true asks for the first page; categoryId comes from the extras, and the second id comes
        // from the chosen tab.
        presenter.loadCategoryPage(true, categoryId, categories.get(index).getId(), orderBy);
    }

    @Override
    public void onRefresh() {
        // Without tabs there is nothing to reload but the categories themselves.
        if (selected < 0) {
            presenter.loadCategory(null);
        } else {
            selectTab(selected);
        }
    }

    @Override
    public void onLoadMore() {
        // false asks for the next page of the same tab and order.
        presenter.loadCategoryPage(false, categoryId, categories.get(selected).getId(), orderBy);
    }

    @Override
    public void showError(boolean firstPage, String msg) {
        if (firstPage) {
            // A failed first page stops the refresh, offers no more pages and shows the error
            // state; a failed later page keeps loading more offered.
            listView.stopRefresh(false, false);
            loadView.setLoadState(3);
        } else {
            listView.stopLoadMore(false, true);
        }
        ToastUtil.getInstance().show(msg);
    }

    @Override
    public void showEmpty(boolean items) {
        listView.stopRefresh(true, false);
        // null clears the rows before the empty state is shown.
        adapter.setData(null);
        loadView.setLoadState(2);
    }

    @Override
    public void setHasMore(boolean firstPage, boolean hasMore) {
        if (firstPage) {
            listView.stopRefresh(true, hasMore);
        } else {
            listView.stopLoadMore(true, hasMore);
        }
    }

    @Override
    public void showItems(List<CategoryListEntity> items) {
        // The field now refers to the list received, so appendItems adds to that list.
        this.items = items;
        adapter.setData(items);
        loadView.setLoadState(4);
    }

    @Override
    public void appendItems(List<CategoryListEntity> items) {
        this.items.addAll(items);
        adapter.setData(this.items);
    }

    static class ItemAdapter extends BaseListAdapter<CategoryListEntity> {

        ItemAdapter(Context context, List<CategoryListEntity> items) {
            super(context, items, android.R.layout.simple_list_item_1);
        }

        @Override
        public void convert(ListViewHolder holder, CategoryListEntity item) {
            // Each simple_list_item_1 row shows only the film's title.
            holder.setText(android.R.id.text1, item.title);
        }
    }
}
