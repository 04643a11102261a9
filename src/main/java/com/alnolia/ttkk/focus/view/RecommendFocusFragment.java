/*
 * Pages through recommended up users in an XListView, backed by a FocusActionListener presenter
 * and a RecommendFocusAdapter. loadPage clears the list for page 1 and records the requested page.
 * The presenter then calls showUsers, showEmpty or showNetworkError, which use currentPage to
 * choose between ending a pull-to-refresh and ending a load-more. A LoadBaseView covers the list
 * while the first page loads, or when it is empty or has failed. Follow results return to
 * onFollowResult and onUnfollowResult, which update the adapter's selected user.
 */
package com.alnolia.ttkk.focus.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseFragment;
import com.alnolia.ttkk.data.common.focus.FocusUser;
import com.alnolia.ttkk.focus.model.entity.RecommendFocusUPs;
import com.alnolia.ttkk.search.view.SearchAllActivity;
import com.alnolia.ttkk.widget.LoadBaseView;
import com.alnolia.ttkk.widget.xlistview.XListView;

import api.TtkkApi;
import presenters.FocusActionListener;
import app.stat.StatisticsManager;
import share.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐关注 fragment
 */

public class RecommendFocusFragment extends KankanBaseFragment implements RecommendFocusView {

    public static final String TAG = "RecommendFocusFragment";
    /**
     * The host activity, captured in onCreate.
     */
    private Context activity;
    private View rootView;
    private FocusActionListener presenter;
    private XListView listView;
    private LoadBaseView loadView;
    private RecommendFocusAdapter adapter;
    private RecommendFocusUPs recommendData;
    /**
     * Users accumulated across loaded pages; the adapter is handed this list after each change.
     */
    private List<RecommendFocusUPs.Users> users;
    /**
     * Set to the requested page before the call and overwritten with the page of each successful
     * response.
     */
    private int currentPage = 1;
    /**
     * Set when the toolbar opens the search screen and consumed by the next onResume.
     */
    private boolean scrollToTopOnResume = false;
    private Toolbar toolbar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Created before any view callback, so loadPage can clear it.
        users = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_recommend_focus, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter and adapter must exist before initListView attaches the adapter and
        // requests page 1.
        initPresenter();
        initToolbar();
        initListView();
    }


    private void initPresenter() {
        presenter = new FocusActionListener(this);
        adapter = new RecommendFocusAdapter(this, presenter);
    }

    private void initToolbar() {
        toolbar = (Toolbar) rootView.findViewById(R.id.recom_focus_toolbar);
        toolbar.inflateMenu(R.menu.menu_find_ups);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_find_ups:
                        StatisticsManager.getInstance().trackEvent("MainFocus",
                                "focusRecommend", "recommendSearchUp");
                        scrollToTopOnResume = true;
                        Intent intent = new Intent(getActivity(), SearchAllActivity.class);
                        intent.putExtra("searchType", 2);
                        startActivity(intent);
                        break;
                }
                return true;
            }
        });
        toolbar.setNavigationIcon(R.drawable.app_back_selector);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
    }

    private void initListView() {
        loadView = (LoadBaseView) rootView.findViewById(R.id.view_base);
        // Retry restarts from page 1 and puts the loading view back over the list, using the same
        // state 1 as the first load.
        loadView.getErrorRetryView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadPage(1);
                listView.setVisibility(View.GONE);
                loadView.setVisibility(View.VISIBLE);
                loadView.setLoadState(1);
            }
        });
        listView = (XListView) rootView.findViewById(R.id.recom_focus_listview);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                loadPage(1);
            }

            @Override
            public void onLoadMore() {
                // Asks for the page after the last one received in showUsers.
                loadPage(recommendData.current_page + 1);
            }
        });

        // On the first load the list stays hidden behind the loading view until showUsers reveals
        // it.
        loadPage(1);
        listView.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
        loadView.setLoadState(1);
    }

    private void loadPage(int page) {
        // Page 1 starts from an empty list, so a refresh replaces rows instead of appending
        // duplicates.
        if (page == 1) {
            users.clear();
        }
        currentPage = page;
        presenter.loadPage(page);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The row the adapter last marked as selected; it is checked against users before use, so
        // a negative or out-of-range value is ignored.
        int position = adapter.getSelectedPosition();//选中的位置
        if (data != null) {
            // Handles only request code 1013 with RESULT_OK and data; follow_state defaults to 0,
            // and a fans_num of -1 keeps the current fan count.
            if (requestCode == 1013) {
                if (resultCode == Activity.RESULT_OK) {
                    if (position >= 0 && position < users.size()) {
                        int followstate = data.getIntExtra("follow_state", 0);
                        int fansnum = data.getIntExtra("fans_num", -1);
                        RecommendFocusUPs.Users user = users.get(position);
                        if (fansnum != -1) {
                            user.fans = fansnum;
                        }
                        user.is_focused = followstate;//更新数据
                        adapter.setUsers(users);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes only on the first resume after the search screen and only when TtkkApi reports
        // follows; the flag is reset either way.
        if (scrollToTopOnResume && TtkkApi.getInstance().hasFollows()) {
            listView.getListView().smoothScrollToPosition(0);
            listView.startRefresh();
        }

        scrollToTopOnResume = false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroyed and nulled, so this runs at most once.
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
    }

    @Override
    public void showEmpty() {
        // An empty page 1 ends the refresh and shows load state 2 over the list; an empty later
        // page only ends loading more.
        if (currentPage == 1) {
            listView.stopRefresh(true, false);
            loadView.setVisibility(View.VISIBLE);
            loadView.setLoadState(2);
            listView.setVisibility(View.GONE);
        } else {
            listView.stopLoadMore(true, false);
        }

    }

    @Override
    public void showNetworkError() {
        if (currentPage == 1) {
            listView.stopRefresh(false, true);
            // The error view replaces the list only when there are no rows to show; the toast
            // appears in every case.
            if (users == null || users.isEmpty()) {
                loadView.setVisibility(View.VISIBLE);
                loadView.setLoadState(3);
                listView.setVisibility(View.GONE);
            }
        } else {
            listView.stopLoadMore(false, true);
        }
        ToastUtil.getInstance().show("网络异常，请重试！");
    }

    @Override
    public void showUsers(RecommendFocusUPs data) {
        recommendData = data;
        currentPage = recommendData.current_page;
        // A response without a users array returns here, leaving the views and the refresh state
        // untouched.
        if (recommendData.users != null) {
            final int count = recommendData.users.length;
            for (int i = 0; i < count; i++) {
                users.add(recommendData.users[i]);
            }
        } else {
            return;
        }
        loadView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        // The response's page, not currentPage, picks a refresh end or a load-more end;
        // has_next_page == 1 becomes the second argument.
        if (data.current_page == 1) {
            listView.stopRefresh(true, data.has_next_page == 1);
        } else {
            listView.stopLoadMore(true, data.has_next_page == 1);
        }
        adapter.setUsers(users);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFollowResult(FocusUser result) {
        // Code 0 marks the adapter's selected user as followed; 30001 and any other code only show
        // a toast; the list is redrawn in every case.
        if (result.code == 0) {
            adapter.getSelectedUser().is_focused = 1;
        } else if (result.code == 30001) {
            ToastUtil.getInstance().show("不能重复关注此用户");
        } else {
            ToastUtil.getInstance().show("关注失败");
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onUnfollowResult(FocusUser result) {
        // Code 0 clears the selected user's follow flag; 10001, 30004 and any other code each show
        // their own toast.
        if (result.code == 0) {
            adapter.getSelectedUser().is_focused = 0;
        } else if (result.code == 10001) {
            ToastUtil.getInstance().show("参数异常！");
        } else if (result.code == 30004) {
            ToastUtil.getInstance().show("用户没有此关注！");
        } else {
            ToastUtil.getInstance().show("关注失败");
        }
        adapter.notifyDataSetChanged();
    }

}
