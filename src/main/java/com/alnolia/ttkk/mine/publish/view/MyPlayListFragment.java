/*
 * Shows the user's published playlists in a pull-to-refresh, load-more XListView, with a
 * LoadBaseView for loading and errors, an empty view, and two create entries: createView on the
 * page and headerCreateView in a list header. Both entries call openCreatePlaylist, which records
 * a statistic and starts MyPublishPlayListActivity for a result; an isNeedRefresh flag in the
 * result reloads page 1. The presenter answers through onPublishesLoaded, onLoadEmpty,
 * onLoadFailed and onDeleteSuccess. Each reads page to tell a first-page load from a load-more,
 * and page and shownPage follow the server's current_page.
 */
package com.alnolia.ttkk.mine.publish.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseFragment;
import com.alnolia.ttkk.mine.publish.model.entity.MyPublish;
import com.alnolia.ttkk.mine.publish.model.entity.MyPublishInfo;
import com.alnolia.ttkk.statistics.kk.model.entity.KkStatisticEntity;
import com.alnolia.ttkk.widget.LoadBaseView;
import com.alnolia.ttkk.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import presenter.MyPublishPresenter;
import app.stat.StatisticsManager;
import share.ToastUtil;

/**
 * 我发布的片单
 */
public class MyPlayListFragment extends KankanBaseFragment implements MyShortVideoView {

    private MyPublishAdapter adapter;

    private MyPublishPresenter presenter;
    private XListView listView;
    private LinearLayout emptyView;
    /**
     * Create entry inside the list header, which scrolls with the rows.
     */
    private LinearLayout headerCreateView;
    /**
     * Page-level create entry. It shows after an empty reply, after a failed first load with no
     * rows, or after the last row is deleted. It is hidden during the first load and after any
     * successful load.
     */
    private LinearLayout createView;
    private LoadBaseView loadView;
    private List<MyPublish> publishList;
    /**
     * The page last requested. It is set to 1 for the first load, refresh, retry and the refresh
     * after creating. It is raised for load-more, then overwritten from the reply or rolled back
     * on failure.
     */
    private int page;
    /** The last page shown; a failed refresh that keeps the rows steps page back to it. */
    private int shownPage;
    private String type = "playlist" ;
    /**
     * Set through setActivity and cleared in onDestroy.
     */
    private MyPublishActivity activity;

    public void setActivity(MyPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initAdapter();
    }

    /**
     * Runs once in onCreate, so publishList and the adapter outlive a recreated view.
     */
    private void initAdapter() {
        publishList = new ArrayList<>();
        presenter = new MyPublishPresenter(this);
        adapter = new MyPublishAdapter(getContext(), presenter, publishList,R.layout.adapter_publish);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_my_publish_playlist, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);

        loadIfEmpty();
    }

    private void initViews(View view) {
        // This entry and the header entry share the id my_publish_empty_create but come from
        // different layouts, so each is looked up in its own view.
        createView = view.findViewById(R.id.my_publish_empty_create);
        createView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCreatePlaylist();

            }
        });
        listView = view.findViewById(R.id.my_publish_listview);
        addCreateHeaderView();

        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                // presenter.userId must parse as a decimal int, or parseInt throws
                // NumberFormatException; the same holds for every load call here.
                presenter.loadUserPublishes(Integer.parseInt(presenter.userId),type, page);
            }

            @Override
            public void onLoadMore() {
                // page is raised before the request; a successful load overwrites it with
                // current_page, a failed one steps it back.
                page ++;
                presenter.loadUserPublishes(Integer.parseInt(presenter.userId),type, page);
            }
        });
        emptyView =  view.findViewById(R.id.my_publish_empty_view);
        loadView = view.findViewById(R.id.view_base);
        loadView.getErrorRetryView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果错误
                loadView.setVisibility(View.VISIBLE);
                // Retry puts the load view back into loading state 1 before it reloads page 1.
                loadView.setLoadState(1);
                page = 1;
                presenter.loadUserPublishes(Integer.parseInt(presenter.userId),type, page);


            }
        });
    }

    private void addCreateHeaderView() {
        // Inflated with no parent, so layout params on the header's XML root are not applied.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_my_publish_playlist_header, null, false);
        headerCreateView = headerView.findViewById(R.id.my_publish_empty_create);
        headerCreateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCreatePlaylist();
            }
        });
        listView.getListView().addHeaderView(headerView);
    }

    /**
     * Skips loading when rows are already held, as after a view is recreated; the first load hides
     * both the list and the page-level create entry.
     */
    private void loadIfEmpty() {
        if (publishList.size() <= 0) {
            page = 1;
            loadView.setVisibility(View.VISIBLE);
            loadView.setLoadState(1);
            listView.setVisibility(View.GONE);
            createView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            presenter.loadUserPublishes(Integer.parseInt(presenter.userId),type, page);
        }
    }


    /**
     * Counts the rows held, including after deletes; publishList is created in onCreate, so an
     * earlier call throws NullPointerException.
     */
    public int getPublishCount() {
        return publishList.size();
    }

    private void openCreatePlaylist() {
        StatisticsManager.getInstance().saveStatisticEntity(KkStatisticEntity.get().type(3)
                .targetType(5).clickType("my_publish_add_playlist")
                .fromPage("my_index").currentPage("my_publish").targetPage("playlist_add"), true);

        Intent intent = new Intent(getActivity(), MyPublishPlayListActivity.class);
        // Request code 1021 must match the case in onActivityResult; starting from the fragment
        // sends the result back to this fragment.
        startActivityForResult(intent, 1021);
    }

    /**
     * Reloads page 1 only for request 1021 with a non-null data intent whose isNeedRefresh extra
     * is true. resultCode is not checked, and a missing extra counts as false.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1021:
                if(data != null) {

                    boolean isNeedRefresh = data.getBooleanExtra("isNeedRefresh", false);
                    if(isNeedRefresh) {

                        loadView.setVisibility(View.VISIBLE);
                        loadView.setLoadState(1);
                        page = 1;
                        presenter.loadUserPublishes(Integer.parseInt(presenter.userId),type, page);
                    }
                }
                break;
        }
    }

    /**
     * Page 1 covers the first load, refresh, retry and the reload after creating. With no rows the
     * error view shows; with rows they stay and page is restored. Example: shownPage is 3, a
     * refresh fails, and page returns to 3, so the next load-more asks for 4. Any other page was a
     * load-more, so a failure at 4 drops page to 3. The toast shows in every case.
     */
    @Override
    public void onLoadFailed() {
        if (page == 1) {
            listView.stopRefresh(false, true);
            //异常情况，提示异常
            if (publishList == null || publishList.isEmpty()) {
                loadView.setVisibility(View.VISIBLE);
                loadView.setLoadState(3);
                listView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                // With no rows, the create entry stays visible beside the error view, so creating
                // a playlist is still offered.
                createView.setVisibility(View.VISIBLE);
            } else {
                page = shownPage;
            }
        } else {
            //上拉时 提示加载更多 失败
            page--;
            listView.stopLoadMore(false, true);
        }
        ToastUtil.getInstance().show("网络异常，请重试！");

    }

    /**
     * An empty page-1 reply shows the empty view and the create entry and puts the hidden load
     * view in state 4; a later page only ends load-more.
     */
    @Override
    public void onLoadEmpty() {
        if (page == 1) {
            //刷新成功 并显示没有更多数据
            listView.stopRefresh(true, false);
            listView.setVisibility(View.GONE);
            loadView.setVisibility(View.GONE);
            loadView.setLoadState(4);
            emptyView.setVisibility(View.VISIBLE);
            createView.setVisibility(View.VISIBLE);

        } else
            listView.stopLoadMore(true, false);
    }

    @Override
    public void onPublishesLoaded(MyPublishInfo info) {
        // Any successful reply hides the page-level entry, while the header entry stays in the
        // list.
        createView.setVisibility(View.GONE);

        // The server's current_page decides whether to clear: a page-1 reply replaces the rows and
        // any other page appends. info.resources must be non-null.
        if (info.current_page == 1 && publishList.size() > 0) {
            publishList.clear();
        }
        publishList.addAll(info.resources);
        // Both counters follow the server's page: receiving current_page 2 after requesting 3
        // makes the next load-more ask for 3 again. has_next_page equal to 1 allows more loading;
        // any other value ends it.
        page = shownPage = info.current_page;

        //添加更多数据
        if (page == 1)
            //刷新成功 并按has_next_page显示是否还能加载更多
            listView.stopRefresh(true, info.has_next_page == 1);
        else
            //加载成功 并按has_next_page显示是否还能加载更多
            listView.stopLoadMore(true, info.has_next_page == 1);


        //显示listview
        listView.setVisibility(View.VISIBLE);
        //隐藏异常页面
        loadView.setVisibility(View.GONE);
        loadView.setLoadState(4);
        emptyView.setVisibility(View.GONE);

        adapter.setData(publishList);

    }

    @Override
    public void onDeleteSuccess() {
        adapter.removeCurrent();

        // When publishList is empty after removeCurrent, the empty view and the create entry come
        // back.
        if(publishList.size() == 0) {
            listView.setVisibility(View.GONE);
            loadView.setVisibility(View.GONE);
            loadView.setLoadState(4);
            emptyView.setVisibility(View.VISIBLE);
            createView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        //destroy presenter
        if(presenter != null) {
            presenter.detach();
            presenter = null;
        }

        //destroy adapter
        if(adapter != null) {
            adapter = null;
        }

        // Also drops the activity set through setActivity.
        if(activity != null) {
            activity = null;
        }
    }
}
