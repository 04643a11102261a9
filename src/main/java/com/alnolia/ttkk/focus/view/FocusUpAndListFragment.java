/*
 * Shows a paged list of uploaders with follow buttons, plus a header line naming the uploaders the
 * user follows. onViewCreated wires the presenter, adapter and list, and refresh then requests the
 * header and page 1. The presenter answers through showUpUsers, showHeader, onResponse on failure,
 * and onFollowResult or onUnfollowResult. The users list is handed to the adapter and filled in
 * place. currentPage is set before each request, which lets the failure callback tell a failed
 * refresh from a failed load-more, and the static shouldRefresh flag lets a return from login
 * reload the list.
 */
package com.alnolia.ttkk.focus.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseFragment;
import com.alnolia.ttkk.data.common.focus.FocusUser;
import com.alnolia.ttkk.focus.model.entity.FocusListHeaderWrapper;
import com.alnolia.ttkk.focus.model.entity.RecomUpUser;
import com.alnolia.ttkk.utils.networkutils.ResponseEntity;
import com.alnolia.ttkk.widget.LoadBaseView;
import com.alnolia.ttkk.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import presenters.FocusUpPresenter;
import share.ToastUtil;

/**
 * The focus tab's first sub-tab: the uploaders of GET /focus/up_user with their follow buttons,
 * under a header naming the uploaders the user follows.
 */
public class FocusUpAndListFragment extends KankanBaseFragment implements FocusUpView, FocusHeaderView {

    /**
     * Set when a row sent a guest to the login screen: the list reloads once the user is back.
     */
    public static boolean shouldRefresh;

    private FocusUpPresenter presenter;
    private FocusUpAdapter adapter;
    /**
     * The same list instance is given to the adapter, so rows change only by clearing and adding
     * to it, never by replacing it.
     */
    private final List<RecomUpUser.RecomUpUsers> users = new ArrayList<>();
    private LoadBaseView loadView;
    private XListView listView;
    private TextView headerView;
    /**
     * Page of the last request or of the last page shown; starts at 1.
     */
    private int currentPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_focus_up_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new FocusUpPresenter(this, this);
        adapter = new FocusUpAdapter(getContext(), this, presenter, users, R.layout.adapter_focus_up);
        headerView = (TextView) view.findViewById(R.id.focus_up_header);
        loadView = (LoadBaseView) view.findViewById(R.id.view_base);
        loadView.getErrorRetryView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        listView = (XListView) view.findViewById(R.id.focus_up_listview);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {
                loadPage(currentPage + 1);
            }
        });
        // isViewCreated is inherited; it must be set before refresh, which returns early while it
        // is false.
        isViewCreated = true;
        refresh();
    }

    /**
     * Reloads the header and the first page; does nothing before the view exists.
     */
    public void refresh() {
        if (!isViewCreated) {
            return;
        }
        // The header's request hands the session to the host first, so the page shows the user's
        // follow states.
        presenter.loadHeader();
        loadPage(1);
    }

    private void loadPage(int page) {
        // Recorded before the request so that onResponse can tie a failure to page 1 (stop the
        // refresh) or to a later page (stop the load-more).
        currentPage = page;
        presenter.loadUpUsers(page);
    }

    /**
     * Reloads after a guest was sent to log in from a row and is now logged in.
     */
    public void resumeList() {
        // Also needs a presenter, so a call before onViewCreated, or while the user is still a
        // guest, leaves the flag set for the next resume.
        if (shouldRefresh && presenter != null && presenter.isLoggedIn()) {
            shouldRefresh = false;
            refresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 1022 runs the same login check as onResume.
        if (requestCode == 1022) {
            resumeList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when the view was never created.
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void showLoading() {
        // Only an empty list shows the loading state, so rows already shown stay visible during a
        // pull-down refresh.
        if (users.isEmpty()) {
            loadView.setLoadState(1);
        }
    }

    @Override
    public void hideLoading() {
        loadView.setLoadState(4);
    }

    @Override
    public void showUpUsers(RecomUpUser page) {
        // Taken from the response, so the next load-more asks for the page after the one actually
        // shown.
        currentPage = page.current_page;
        // Only the value 1 means another page exists; any other value ends loading more.
        boolean hasNext = page.has_next_page == 1;
        // Page 1 replaces all rows: the list is cleared before the new users are added, and the
        // pull-down refresh stops rather than the load-more footer.
        if (page.current_page == 1) {
            users.clear();
            listView.stopRefresh(true, hasNext);
        } else {
            listView.stopLoadMore(true, hasNext);
        }
        // A page without users adds nothing; if the list is then empty, the empty state is shown.
        if (page.users != null) {
            users.addAll(page.users);
        }
        adapter.setData(users);
        if (users.isEmpty()) {
            loadView.setLoadState(2);
        }
    }

    @Override
    public void onResponse(ResponseEntity httpResponse) {
        // Example: a load-more for page 3 set currentPage to 3, so its failure stops the footer
        // and still offers loading more. A failed page 1 shows the error state only if no rows
        // remain.
        if (currentPage == 1) {
            listView.stopRefresh(false, true);
            if (users.isEmpty()) {
                loadView.setLoadState(3);
            }
        } else {
            listView.stopLoadMore(false, true);
        }
        ToastUtil.getInstance().show(httpResponse.getMessage());
    }

    @Override
    public void showHeader(FocusListHeaderWrapper.FocusListHeader header) {
        // A missing header, a missing user list or an empty one hides the header line.
        if (header == null || header.users == null || header.users.isEmpty()) {
            headerView.setVisibility(View.GONE);
            return;
        }
        StringBuilder names = new StringBuilder();
        for (RecomUpUser.RecomUpUsers user : header.users) {
            // Nicknames are joined with "、" between them: A, B and C give "A、B、C", with no
            // separator before the first.
            names.append(names.length() == 0 ? "" : "、").append(user.nickname);
        }
        // The format string receives the total followed count, then the joined names.
        headerView.setText(getString(R.string.focus_up_header, header.total, names));
        headerView.setVisibility(View.VISIBLE);
    }

    /**
     * Code 0 marks the row's uploader as followed (one fan more) and reloads the header.
     */
    @Override
    public void onFollowResult(FocusUser result) {
        // The row is changed in place without reloading the list; adapter.getSelectedUser supplies
        // which user it is.
        if (result.code == 0) {
            adapter.getSelectedUser().is_focused = 1;
            adapter.getSelectedUser().fans++;
            presenter.loadHeader();
        } else if (result.code == 30001) {
            ToastUtil.getInstance().show("不能重复关注此用户");
        } else {
            ToastUtil.getInstance().show("关注失败");
        }
        // Runs on every outcome, so the rows redraw from the user objects.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onUnfollowResult(FocusUser result) {
        // Mirrors onFollowResult: code 0 clears the follow flag, takes one fan off and reloads the
        // header.
        if (result.code == 0) {
            adapter.getSelectedUser().is_focused = 0;
            adapter.getSelectedUser().fans--;
            presenter.loadHeader();
        } else if (result.code == 30004) {
            ToastUtil.getInstance().show("用户没有此关注！");
        } else {
            ToastUtil.getInstance().show("关注失败");
        }
        adapter.notifyDataSetChanged();
    }
}
