/*
 * Shows the user's collected short videos in a paged XListView that VideoCollectPresenter fills
 * through the VideoCollectView callbacks. onCreate wires the retry button, adapter and list
 * listener, creates the presenter, then calls onRefresh, which asks for the first page; a pull-up
 * asks for the next page with loadPage(false). onVideosLoaded replaces the shared videos list,
 * onMoreVideosLoaded appends to it, and both hand it to the adapter; setPagingState and showError
 * close whichever of the refresh header or the load-more footer is open. presenter.release runs in
 * onDestroy.
 */
package com.alnolia.ttkk.mine.mycollection.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseStartupActivity;
import com.alnolia.ttkk.mine.loginandregister.LoginManager;
import com.alnolia.ttkk.mine.mycollection.model.entity.VideoCollectEntity;
import com.alnolia.ttkk.utils.imageutils.ImageManager;
import com.alnolia.ttkk.widget.LoadBaseView;
import com.alnolia.ttkk.widget.xlistview.BaseListAdapter;
import com.alnolia.ttkk.widget.xlistview.ListViewHolder;
import com.alnolia.ttkk.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import collectpresenter.VideoCollectPresenter;
import share.ToastUtil;

/**
 * The collected short videos, opened from my collections. The first page is the local list; logged
 * in, the presenter collects those on the server and shows the server's pages instead.
 */
public class VideoCollectActivity extends KankanBaseStartupActivity implements VideoCollectView,
        XListView.XListViewListener {

    private VideoCollectPresenter presenter;
    private XListView listView;
    private LoadBaseView loadView;
    /**
     * One list instance shared by the adapter and every load callback; the callbacks change it in
     * place and then pass it back through adapter.setData so the rows follow.
     */
    private final List<VideoCollectEntity> videos = new ArrayList<>();
    private BaseListAdapter<VideoCollectEntity> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        ((TextView) findViewById(R.id.collect_title)).setText(R.string.collect_videos);
        findViewById(R.id.collect_video_entry).setVisibility(View.GONE);
        listView = (XListView) findViewById(R.id.collect_list);
        loadView = (LoadBaseView) findViewById(R.id.view_base);
        loadView.getErrorRetryView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry switches the load view to state 1 first, then repeats the same first-page
                // request the screen starts with.
                loadView.setLoadState(1);
                onRefresh();
            }
        });
        adapter = new BaseListAdapter<VideoCollectEntity>(this, videos, R.layout.adapter_collect) {
            @Override
            public void convert(ListViewHolder holder, final VideoCollectEntity item) {
                // The remove button is shown only while logged in. A tap passes the item's numeric
                // id as a string to cancelCollect and leaves the list as it is, so what the list
                // shows next is up to the presenter's callbacks.
                holder.setText(R.id.collect_item_title, item.getTitle())
                        .setText(R.id.collect_item_type, getString(R.string.collect_type_video))
                        .setVisible(R.id.collect_item_remove, LoginManager.getInstance().isLoggedIn())
                        .setOnClickListener(R.id.collect_item_remove, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                presenter.cancelCollect(String.valueOf(item.getId()));
                            }
                        });
                ImageManager.getInstance().load(mContext, item.getPoster(), (ImageView) holder.getView(R.id.collect_item_poster));
            }
        };
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);
        // The presenter is created only after the adapter and list listener are set, so results of
        // the first onRefresh reach a list that is ready.
        presenter = new VideoCollectPresenter(this);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        presenter.loadFirstPage();
    }

    @Override
    public void onLoadMore() {
        // false marks a later page, the same flag that comes back as first in setPagingState and
        // showError.
        presenter.loadPage(false);
    }

    @Override
    public void onEmpty() {
        // An empty result clears the list and stops the refresh with hasMore false, so no
        // load-more is offered.
        videos.clear();
        adapter.setData(videos);
        listView.stopRefresh(true, false);
        loadView.setLoadState(2);
    }

    @Override
    public void setPagingState(boolean first, boolean hasMore) {
        // first selects which indicator to stop, refresh header or load-more footer; true reports
        // success and hasMore decides whether another page can be pulled.
        if (first) {
            listView.stopRefresh(true, hasMore);
        } else {
            listView.stopLoadMore(true, hasMore);
        }
    }

    @Override
    public void onVideosLoaded(List<VideoCollectEntity> list) {
        // A first page replaces the list: it is cleared here, then the append path fills it.
        videos.clear();
        onMoreVideosLoaded(list);
    }

    @Override
    public void onMoreVideosLoaded(List<VideoCollectEntity> list) {
        videos.addAll(list);
        adapter.setData(videos);
        loadView.setLoadState(4);
    }

    @Override
    public void showError(boolean first, String message) {
        // A failed later page stops the footer with hasMore true, so the user can pull again. A
        // failed refresh switches the load view only when nothing is listed, so videos already
        // shown stay on screen. The message is toasted in both cases.
        if (!first) {
            listView.stopLoadMore(false, true);
        } else {
            listView.stopRefresh(false, true);
            if (videos.isEmpty()) {
                loadView.setLoadState(3);
            }
        }
        ToastUtil.getInstance().show(message);
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the activity's own teardown.
        presenter.release();
        super.onDestroy();
    }
}
