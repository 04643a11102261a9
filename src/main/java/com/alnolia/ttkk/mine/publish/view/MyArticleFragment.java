/*
 * Shows the user's published articles in a pull-to-refresh, load-more XListView, switching among
 * the list, a LoadBaseView for loading and errors, and an empty view. onCreate builds publishList,
 * a MyPublishPresenter with this fragment as its callback, and a MyPublishAdapter given that list.
 * onViewCreated wires the list and loads page 1 when no rows are held. The presenter answers
 * through onPublishesLoaded, onLoadEmpty, onLoadFailed and onDeleteSuccess, and each of them reads
 * page to tell a first-page load from a load-more.
 */
package com.alnolia.ttkk.mine.publish.view;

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
import com.alnolia.ttkk.widget.LoadBaseView;
import com.alnolia.ttkk.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import presenter.MyPublishPresenter;
import share.ToastUtil;

public class MyArticleFragment extends KankanBaseFragment implements MyShortVideoView {


    private MyPublishAdapter adapter;
    private XListView listView;
    private MyPublishPresenter presenter;
    private LinearLayout emptyView;
    private LoadBaseView loadView;
    private List<MyPublish> publishList;
    /**
     * The page last requested. It is set to 1 for the first load, refresh and retry, and raised
     * for load-more. Then it is overwritten from the reply or rolled back on failure.
     */
    private int page;
    /** The last page shown; a failed refresh that keeps the rows steps page back to it. */
    private int shownPage;
    private String type = "article" ;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initData();
    }

    /**
     * Runs once in onCreate, so the list and the adapter outlive a recreated view.
     */
    private void initData() {
        publishList = new ArrayList<>();
        presenter = new MyPublishPresenter(this);
        adapter = new MyPublishAdapter(getContext(),presenter, publishList,R.layout.adapter_publish);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_my_publish_article, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);

        loadIfEmpty();
    }


    private void initViews(View view) {
        listView = view.findViewById(R.id.my_publish_listview);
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
                // page is raised before the request. A successful load resets it to the server's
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
                page = 1;
                // Restarts from page 1, and the load view keeps its error state until a reply
                // arrives.
                presenter.loadUserPublishes(Integer.parseInt(presenter.userId),type, page);


            }
        });
    }

    /**
     * Skips loading when rows are already held, as after a view is recreated; setAdapter has
     * already reattached the adapter with those rows.
     */
    private void loadIfEmpty() {
        if (publishList.size() <= 0) {
            page = 1;
            loadView.setVisibility(View.VISIBLE);
            loadView.setLoadState(1);
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            presenter.loadUserPublishes(Integer.parseInt(presenter.userId),type, page);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    /**
     * Page 1 covers the first load, refresh and retry: with no rows the error view shows, and with
     * rows they stay and page is restored. Example: shownPage is 3, a refresh sets page to 1, the
     * reply fails, page returns to 3, and the next load-more asks for 4. Any other page was a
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
     * An empty reply on page 1 replaces the list with the empty view; on a later page it only ends
     * load-more with nothing further.
     */
    @Override
    public void onLoadEmpty() {
        if (page == 1) {
            //刷新成功 并显示没有更多数据
            listView.stopRefresh(true, false);
            listView.setVisibility(View.GONE);
            loadView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);

        } else
            listView.stopLoadMore(true, false);
    }

    /**
     * The server's current_page decides whether to clear: a page-1 reply replaces the rows and any
     * other page appends. info.resources must be non-null, since addAll throws on null.
     */
    @Override
    public void onPublishesLoaded(MyPublishInfo info) {
        if (info.current_page == 1 && publishList.size() > 0) {
            publishList.clear();
        }
        publishList.addAll(info.resources);
        // Both counters follow the server. Requesting 3 and receiving current_page 2 leaves page
        // at 2, so the next load-more asks for 3 again. has_next_page equal to 1 allows more
        // loading; any other value ends it.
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
        emptyView.setVisibility(View.GONE);

        adapter.setData(publishList);

    }

    /**
     * The empty view appears only when publishList is empty after removeCurrent.
     */
    @Override
    public void onDeleteSuccess() {
        adapter.removeCurrent();

        //没有作品，展示没有数据的界面
        if(publishList.size() == 0) {
            listView.setVisibility(View.GONE);
            loadView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Detaches the presenter before dropping it, then drops the adapter; the null checks skip
     * whatever is already gone.
     */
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
    }
}
