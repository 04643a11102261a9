/*
 * Shows one list type, chosen by the extras, with both the adapter and the item intents supplied
 * by the presenter. onRefresh and onLoadMore ask the presenter for the first or the next data. Its
 * callbacks replace or extend the datas list shared with the adapter, stop the list's refresh or
 * load-more, and set the load state. hasNext is remembered from each success, so a failed refresh
 * keeps the last known paging.
 */
package com.alnolia.ttkk.home.home.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.data.common.share.ShareEntity;
import com.alnolia.ttkk.home.home.model.entity.CommonMoreEntity;
import com.alnolia.ttkk.share.CustomShareUtil;
import com.alnolia.ttkk.widget.LoadBaseView;
import com.alnolia.ttkk.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import home.adapter.HomeMoreAdapter;
import home.presenter.HomeMorePresenter;
import share.ToastUtil;

/**
 * A "more" list: hot TV (type 4), a column's videos or movies (5 to 7), all playlists (8) or all
 * articles (10), paged as it reaches its end and loaded again when pulled down. Extras:
 * homeMoreType, homeMoreTitle, homeMoreBlockId (the column of types 5 to 7) and homeMoreTargetType
 * (the banner type that opened it: 8, a compilation, lists an album's content).
 */
public class HomeMoreActivity extends Activity implements HomeMoreView, XListView.XListViewListener,
        AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * 4 when the extra is missing.
     */
    private int type;
    private int blockId;
    private int subType;
    private HomeMorePresenter presenter;
    /**
     * The adapter holds this same list; it is changed in place and the adapter is notified.
     */
    private final List<CommonMoreEntity> datas = new ArrayList<>();
    private HomeMoreAdapter adapter;
    private TextView titleView;
    private TextView shareView;
    private XListView listView;
    private LoadBaseView loadView;
    private ShareEntity share;
    private boolean hasNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_more);
        titleView = (TextView) findViewById(R.id.home_more_title);
        shareView = (TextView) findViewById(R.id.home_more_share);
        listView = (XListView) findViewById(R.id.home_more_list);
        loadView = (LoadBaseView) findViewById(R.id.home_more_load);

        Intent intent = getIntent();
        type = intent.getIntExtra("homeMoreType", 4);
        blockId = intent.getIntExtra("homeMoreBlockId", 0);
        // Only a target type of exactly 8 passes on: 8 gives 8, while 3 or a missing extra gives
        // -1.
        subType = intent.getIntExtra("homeMoreTargetType", -1) == 8 ? 8 : -1;
        titleView.setText(intent.getStringExtra("homeMoreTitle"));

        presenter = new HomeMorePresenter(this);
        // The presenter picks the adapter for the list type.
        adapter = presenter.createAdapter(type, this, datas);
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);
        listView.getListView().setOnItemClickListener(this);
        shareView.setOnClickListener(this);
        loadView.getErrorRetryView().setOnClickListener(this);
        onRefresh();
    }

    @Override
    protected void onDestroy() {
        presenter.detach();
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        presenter.requestData(true, type, blockId, subType);
    }

    @Override
    public void onLoadMore() {
        presenter.requestData(false, type, blockId, subType);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions count the list's header views: with one header, position 1 is item 0.
        // Positions outside the data are ignored.
        int index = position - listView.getListView().getHeaderViewsCount();
        if (index >= 0 && index < datas.size()) {
            Intent intent = presenter.createIntent(type, this, datas.get(index));
            // A null intent means the item opens nothing.
            if (intent != null) {
                startActivity(intent);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == shareView) {
            // Uses the share last given to refreshShare.
            CustomShareUtil.create(this, share).show();
        } else {
            // Only the retry view reaches this branch.
            loadView.setLoadState(1);
            onRefresh();
        }
    }

    @Override
    public void showErrorView(boolean isRefresh, String msg) {
        if (isRefresh) {
            // Passes the hasNext of the last success, so a failed refresh leaves load-more as it
            // was; the error state appears only when no rows are shown.
            listView.stopRefresh(false, hasNext);
            if (datas.isEmpty()) {
                loadView.setLoadState(3);
            }
        } else {
            // A failed load-more stays offered so it can be retried.
            listView.stopLoadMore(false, true);
        }
        ToastUtil.getInstance().show(msg);
    }

    @Override
    public void showEmptyView() {
        listView.stopRefresh(true, false);
        loadView.setLoadState(2);
    }

    @Override
    public void showSuccessView(boolean isRefresh, boolean hasNext) {
        // Stored for showErrorView.
        this.hasNext = hasNext;
        if (isRefresh) {
            listView.stopRefresh(true, hasNext);
        } else {
            listView.stopLoadMore(true, hasNext);
        }
        loadView.setLoadState(4);
    }

    @Override
    public void refreshTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void refreshData(List<? extends CommonMoreEntity> list) {
        // A refresh replaces all rows.
        datas.clear();
        datas.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void loadData(List<? extends CommonMoreEntity> list) {
        // A null page adds nothing, but the adapter is still notified.
        if (list != null) {
            datas.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void refreshShare(ShareEntity share) {
        this.share = share;
        // The button shows only for a non-null share whose isValid returns true.
        shareView.setVisibility(share != null && share.isValid() ? View.VISIBLE : View.GONE);
    }
}
