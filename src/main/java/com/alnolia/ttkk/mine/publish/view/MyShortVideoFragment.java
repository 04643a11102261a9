/*
 * Shows the user's published videos in a paged XListView and reacts to MyPublishPresenter's four
 * callbacks: loaded, empty, failed and deleted. The first page is requested when the view is
 * created with no rows; refresh and retry ask for page 1, and load-more asks for the next page.
 * currentPage tells each callback whether it is finishing a refresh or a load-more. The publishes
 * list lives for as long as the fragment does, and every successful page is passed to the adapter
 * through setData.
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
import presenter.MyPublishPresenter;
import share.ToastUtil;
import com.alnolia.ttkk.widget.LoadBaseView;
import com.alnolia.ttkk.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of the user's published videos. currentPage holds the page last requested or, after
 * success or a failed refresh, the page the server reported last.
 */
public class MyShortVideoFragment extends KankanBaseFragment implements MyShortVideoView {
    private XListView listView;
    private MyPublishAdapter adapter;
    private MyPublishPresenter presenter;
    private LoadBaseView loadView;
    private LinearLayout emptyView;

    private int currentPage;
    /** The last page shown; a failed refresh that keeps the rows steps currentPage back to it. */
    private int shownPage;


    private List<MyPublish> publishes;
    /**
     * Sent as the type with every request from this fragment.
     */
    private String publishType = "video";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    private void initData() {
        publishes = new ArrayList<>();
        presenter=new MyPublishPresenter(this);
        // The adapter starts with the same publishes list that onPublishesLoaded later fills and
        // hands to setData.
        adapter = new MyPublishAdapter(getContext(),presenter,publishes, R.layout.adapter_publish);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_publish_shot_video, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // publishes is created in onCreate, so when the view is rebuilt and rows are already
        // loaded, no request is sent.
        loadIfEmpty();
    }

    private void initViews(View view) {
        listView = (XListView) view.findViewById(R.id.my_publish_listview);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                currentPage = 1;
                // Every page load goes through loadUserPublishes with the page number.
                // presenter.userId must parse as an int, or parseInt throws.
                presenter.loadUserPublishes(Integer.parseInt(presenter.userId), publishType, currentPage);
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request; onPublishesLoaded later overwrites it
                // with the server's current_page, and onLoadFailed steps it back.
                currentPage++;
                presenter.loadUserPublishes(Integer.parseInt(presenter.userId), publishType, currentPage);
            }
        });

        emptyView = (LinearLayout) view.findViewById(R.id.my_publish_empty_view);


        loadView = (LoadBaseView) view.findViewById(R.id.view_base);
        loadView.getErrorRetryView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentPage = 1;
                presenter.loadUserPublishes(Integer.parseInt(presenter.userId), publishType, currentPage);
            }
        });
    }

    private void loadIfEmpty() {
        if(publishes.size() <= 0) {
            currentPage = 1;
            loadView.setVisibility(View.VISIBLE);
            loadView.setLoadState(1);
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            presenter.loadUserPublishes(Integer.parseInt(presenter.userId), publishType, currentPage);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }



    @Override
    public void onLoadFailed() {
            // A page of 1 means a refresh or first load failed. For example, with pages 1 to 3
            // shown, a failed refresh sets currentPage back to 3, so the next load-more asks for
            // page 4. A failed load-more from 4 steps back to 3, and the same page is requested
            // again.
            if (currentPage == 1) {
                listView.stopRefresh(false, true);
                if (publishes == null || publishes.isEmpty()) {
                    loadView.setVisibility(View.VISIBLE);
                    loadView.setLoadState(3);
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                } else {
                    currentPage = shownPage;
                }
            } else {
                currentPage--;
                listView.stopLoadMore(false, true);
            }
            ToastUtil.getInstance().show("网络异常，请重试！");

    }

    @Override
    public void onLoadEmpty() {
        // An empty first page replaces everything with the empty view. An empty later page only
        // stops the footer and reports that there are no more pages.
        if (currentPage == 1) {
            listView.stopRefresh(true, false);
            listView.setVisibility(View.GONE);
            loadView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            listView.stopLoadMore(true, false);
        }

    }

    @Override
    public void onPublishesLoaded(MyPublishInfo entity) {
        // Server page 1 replaces the rows instead of appending, so a refresh does not duplicate
        // them.
        if(entity.current_page == 1&&publishes.size()>0){
            publishes.clear();
        }
        publishes.addAll(entity.resources);
        // Taking the page from the server keeps load-more in step even if the server returned a
        // different page than the one requested.
        currentPage = shownPage = entity.current_page;
        if (currentPage == 1) {
            listView.stopRefresh(true, entity.has_next_page == 1);
        } else {
            listView.stopLoadMore(true, entity.has_next_page == 1);
        }
        listView.setVisibility(View.VISIBLE);
        loadView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        adapter.setData(publishes);
    }

    @Override
    public void onDeleteSuccess() {
        adapter.removeCurrent();
        // Once no rows are left after the delete, the empty view is shown in place of the list.
        if(publishes.size()==0){
        listView.setVisibility(View.GONE);
        loadView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }}

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(presenter!=null){
            presenter.detach();
            presenter=null;
        }
        if(adapter!=null){
            adapter=null;
        }
    }
}
