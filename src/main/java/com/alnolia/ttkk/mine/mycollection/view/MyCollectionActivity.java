/*
 * Pages the user's collections into one list from PublishCollectPresenter's callbacks. page is the
 * one piece of shared state: onRefresh resets it to 1, onLoadMore raises it before the request, a
 * failure rolls it back and a success takes the server's current_page, so each callback tells a
 * first page from a later one by its value. Rows show a remove button only when logged in; a
 * removal goes to the presenter method for the item's type, and each cancel callback reloads from
 * page 1.
 */
package com.alnolia.ttkk.mine.mycollection.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseStartupActivity;
import com.alnolia.ttkk.mine.loginandregister.LoginManager;
import com.alnolia.ttkk.mine.publish.model.entity.MyPublish;
import com.alnolia.ttkk.mine.publish.model.entity.MyPublishInfo;
import com.alnolia.ttkk.utils.imageutils.ImageManager;
import com.alnolia.ttkk.widget.LoadBaseView;
import com.alnolia.ttkk.widget.xlistview.BaseListAdapter;
import com.alnolia.ttkk.widget.xlistview.ListViewHolder;
import com.alnolia.ttkk.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import collectpresenter.PublishCollectPresenter;

/**
 * My collections: playlists, articles and short videos in one paged list, opened from the mine
 * tab. Logged out it shows the local collection; logged in the presenter first syncs the local
 * items up, then pages the server's. The bar leads to the collected short videos.
 */
public class MyCollectionActivity extends KankanBaseStartupActivity implements PublishCollectView,
        XListView.XListViewListener {

    private PublishCollectPresenter presenter;
    private XListView listView;
    private LoadBaseView loadView;
    /**
     * The list that the adapter is built on; each callback changes it in place and hands it back
     * through setData.
     */
    private final List<MyPublish> publishes = new ArrayList<>();
    private BaseListAdapter<MyPublish> adapter;
    /**
     * The page asked for last; while it is 1, the callbacks treat their answer as a first page.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        findViewById(R.id.collect_video_entry).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(MyCollectionActivity.this, VideoCollectActivity.class));
                    }
                });
        listView = (XListView) findViewById(R.id.collect_list);
        loadView = (LoadBaseView) findViewById(R.id.view_base);
        loadView.getErrorRetryView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadView.setLoadState(1);
                onRefresh();
            }
        });
        adapter = new BaseListAdapter<MyPublish>(this, publishes, R.layout.adapter_collect) {
            @Override
            public void convert(ListViewHolder holder, final MyPublish item) {
                holder.setText(R.id.collect_item_title, item.title)
                        .setText(R.id.collect_item_type, getString(item.type == 9 ? R.string.collect_type_playlist
                                : item.type == 2 ? R.string.collect_type_article : R.string.collect_type_video))
                        .setVisible(R.id.collect_item_remove, LoginManager.getInstance().isLoggedIn())
                        .setOnClickListener(R.id.collect_item_remove, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                remove(item);
                            }
                        });
                ImageManager.getInstance().load(mContext, item.poster, (ImageView) holder.getView(R.id.collect_item_poster));
            }
        };
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);
        presenter = new PublishCollectPresenter(this);
        onRefresh();
    }

    private void remove(MyPublish item) {
        // The id is sent as text, and the same type split as the row label picks the presenter
        // call.
        String ids = String.valueOf(item.id);
        if (item.type == 9) {
            presenter.removePlayListCollect(ids);
        } else if (item.type == 2) {
            presenter.removeArticleCollect(ids);
        } else {
            presenter.removeVideoCollect(ids);
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        presenter.loadCollectList(page);
    }

    @Override
    public void onLoadMore() {
        // Raised before the request: from page 2 this asks for 3, and onLoadFailed sets it back to
        // 2, so the next scroll asks for 3 again.
        presenter.loadCollectList(++page);
    }

    @Override
    public void onLoadFailed() {
        // A failed first page keeps the rows already shown and only switches the load view when
        // the list is empty.
        if (page == 1) {
            listView.stopRefresh(false, true);
            if (publishes.isEmpty()) {
                loadView.setLoadState(3);
            }
        } else {
            page--;
            listView.stopLoadMore(false, true);
        }
    }

    @Override
    public void onEmpty() {
        if (page == 1) {
            // An empty first page clears the old rows, for example after the last item was
            // removed.
            publishes.clear();
            adapter.setData(publishes);
            listView.stopRefresh(true, false);
            loadView.setLoadState(2);
        } else {
            // An empty later page ends paging and keeps what is already listed.
            listView.stopLoadMore(true, false);
        }
    }

    @Override
    public void showPublishInfo(MyPublishInfo info) {
        // The server's page number replaces the local one, so the next onLoadMore asks for the
        // page after it.
        page = info.current_page;
        boolean hasMore = info.has_next_page == 1;
        if (page == 1) {
            publishes.clear();
            listView.stopRefresh(true, hasMore);
        } else {
            listView.stopLoadMore(true, hasMore);
        }
        // A later page is appended after the rows already listed; a first page replaces them,
        // since the list was cleared above.
        publishes.addAll(info.resources);
        adapter.setData(publishes);
        loadView.setLoadState(4);
    }

    @Override
    public void onPlayListCancelled() {
        // A removal reloads from page 1 rather than dropping one row locally.
        onRefresh();
    }

    @Override
    public void onArticleCancelled() {
        onRefresh();
    }

    @Override
    public void onVideoCancelled() {
        onRefresh();
    }

    @Override
    protected void onDestroy() {
        presenter.release();
        super.onDestroy();
    }
}
