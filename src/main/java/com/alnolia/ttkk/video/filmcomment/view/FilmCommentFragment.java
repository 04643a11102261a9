/*
 * Shows a short preview of a movie's film comments and routes the user to writing, listing or
 * reading them. onViewCreated reads movie_id and finds the views. Only when the id is not negative
 * does it create the presenter and FilmCommentAdapter and ask for the comments. The presenter
 * answers through FilmCommentView callbacks such as showComments. A row click is passed to the
 * presenter and its position is kept in lastClickedPosition. Results from the login screen
 * (request 1007, started by the adapter) and from the detail screen (1019, started by
 * openCommentDetail) come back through onActivityResult.
 */
package com.alnolia.ttkk.video.filmcomment.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseFragment;
import com.alnolia.ttkk.mine.loginandregister.LoginManager;
import com.alnolia.ttkk.mine.loginandregister.LoginRegisterActivity;
import com.alnolia.ttkk.video.filmcomment.model.entity.FilmComments;
import com.alnolia.ttkk.widget.ListViewForScrollView;

import app.stat.StatisticsManager;

import log.Logger;

import comment.FilmCommentPresenter;
import comment.FilmCommentPresenterImpl;

import share.ToastUtil;

public class FilmCommentFragment extends KankanBaseFragment implements View.OnClickListener, FilmCommentView {

    public static final int TYPE_MOVIE = 0;
    private static final String TAG = "FilmCommentFragment";

    /**
     * A footer linking to the full list is added when the total count exceeds this: a count of 6
     * adds it, 5 does not.
     */
    private static final int MAX_PREVIEW_COUNT = 5;

    private TextView editCommentView;

    private ListViewForScrollView commentListView;

    private LinearLayout noDataLayout;

    private FilmCommentAdapter adapter;

    private FilmCommentPresenter presenter;

    private View moreView;

    /**
     * Keeps showMoreFooter from adding the footer a second time when showComments runs again, as
     * after a reload on login.
     */
    private boolean footerAdded;

    /**
     * Starts at -1; only TYPE_MOVIE makes the open methods record a statistics event, so setType
     * must be called for events to be tracked.
     */
    private int type = -1;

    /**
     * Position of the last row clicked, or -1. The vote counts from the detail screen are applied
     * to that row, and the field is cleared once used.
     */
    private int lastClickedPosition = -1;

    /**
     * Stays -1 unless the argument is present; with a negative id, loadComments creates neither
     * presenter nor adapter.
     */
    private int movieId = -1;

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_film_comment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        readArguments();
        initViews(view);
        loadComments();
    }

    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            movieId = args.getInt("movie_id", -1);
        }
    }

    private void initViews(View view) {
        editCommentView = (TextView) view.findViewById(R.id.tv_edit_film_comment);
        commentListView = (ListViewForScrollView) view.findViewById(R.id.lvfsv_film_comment);
        noDataLayout = (LinearLayout) view.findViewById(R.id.ll_no_data);

        editCommentView.setOnClickListener(this);
    }

    private void loadComments() {
        // When skipped, presenter and adapter both stay null.
        if (movieId >= 0) {
            presenter = new FilmCommentPresenterImpl(this);
            // Built from this fragment so the adapter's login redirect reports back to
            // onActivityResult here.
            adapter = new FilmCommentAdapter(this);
            commentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The presenter decides what a click does; openCommentDetail and
                    // showItemClickError are the responses this view offers.
                    presenter.clickItem(position);
                    lastClickedPosition = position;
                }
            });
            presenter.loadComments(movieId);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void showMoreFooter() {
        if (moreView == null) {
            // Inflated once and kept, so later calls reuse the same footer instance.
            moreView = LayoutInflater.from(getContext()).inflate(R.layout.layout_comment_more, null, false);
            moreView.setOnClickListener(this);
        }
        if (!footerAdded && commentListView != null) {
            commentListView.addFooterView(moreView);
            footerAdded = true;
        }
    }

    private void hideMoreFooter() {
        if (footerAdded && commentListView != null && moreView != null) {
            commentListView.removeFooterView(moreView);
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the edit button and the more entry; other ids are ignored.
        switch (v.getId()) {
            case R.id.tv_edit_film_comment:
                openCommentEdit();
                break;
            case R.id.fl_more:
                openCommentList();
                break;
        }
    }

    private void openCommentEdit() {
        // A logged-out user is sent to login without a request code, so returning from it does not
        // trigger a reload.
        if (LoginManager.getInstance().isLoggedIn()) {
            Intent intent = new Intent(getActivity(), CommentFilmAddActivity.class);
            intent.putExtra("movieId", movieId);
            startActivity(intent);
            switch (type) {
                case TYPE_MOVIE:
                    StatisticsManager.getInstance().trackEvent("MovieDetail", "comment", "film_comment_edit");
                    break;
            }
        } else {
            startActivity(new Intent(getContext(), LoginRegisterActivity.class));
        }
    }

    private void openCommentList() {
        Intent intent = new Intent(getActivity(), CommentFilmListActivity.class);
        intent.putExtra("movieId", movieId);
        startActivity(intent);
        switch (type) {
            case TYPE_MOVIE:
                StatisticsManager.getInstance().trackEvent("MovieDetail", "comment", "film_comment_more");
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment that never created a presenter because movieId was
        // negative.
        if (presenter != null) {
            presenter.detach();
            presenter = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1007:
                // Returned from login: reload the comments
                if (movieId > 0) {
                    presenter.loadComments(movieId);
                }
                break;
            case 1019:
                // Returned from comment detail: apply the updated vote counts
                if (data != null && lastClickedPosition > -1 && adapter != null) {
                    // Missing extras read as 0.
                    int voteYes = data.getIntExtra("vote_yes", 0);
                    int voteNo = data.getIntExtra("vote_no", 0);
                    adapter.updateVotes(lastClickedPosition, voteYes, voteNo);
                    lastClickedPosition = -1;
                }
                break;
        }
    }

    @Override
    public void onNoNetwork() {
        Logger.d(TAG, "onNoNetwork");
    }

    @Override
    public void showComments(FilmComments comments) {
        // A missing adapter, result or list shows the no-data layout in place of the list.
        if (adapter == null || comments == null || comments.list == null) {
            commentListView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            return;
        }
        // The footer is added before setAdapter, which older ListView versions require for footer
        // views.
        if (comments.count > MAX_PREVIEW_COUNT) {
            showMoreFooter();
        }
        adapter.setData(comments.list);
        commentListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Visibility follows comments.count, not the list size, so a count of 0 hides the list
        // even when items were given.
        if (comments.count > 0) {
            commentListView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        } else {
            commentListView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadFailed() {
        Logger.d(TAG, "onLoadFailed");
    }

    @Override
    public void onError() {
        Logger.d(TAG, "onError");
    }

    @Override
    public void onLoading() {
        Logger.d(TAG, "onLoading");
    }

    @Override
    public void openCommentDetail(String commentId) {
        // Started for result 1019 so the changed vote counts return to onActivityResult.
        Intent intent = new Intent(getActivity(), CommentFilmDetailActivity.class);
        intent.putExtra("reviewId", commentId);
        startActivityForResult(intent, 1019);
        switch (type) {
            case TYPE_MOVIE:
                StatisticsManager.getInstance().trackEvent("MovieDetail", "comment", "film_comment_item");
                break;
        }
    }

    @Override
    public void showItemClickError() {
        ToastUtil.getInstance().show(getString(R.string.film_comment_item_click_error_tip));
    }
}
