/*
 * Keeps the loaded comments of one resource in one list and redraws it after each change.
 * onCreateView wires the write button, the adapter and the more row, then loads page 1. Each
 * successful page replaces or extends the list and updates the more row and the empty view. A
 * comment posted through addComment goes on top, built from the server's reply. Error replies,
 * network errors and JSON errors only show a toast and leave the list as it was.
 */
package com.alnolia.ttkk.video.comment.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseFragment;
import com.alnolia.ttkk.mine.loginandregister.LoginManager;
import com.alnolia.ttkk.mine.loginandregister.LoginRegisterActivity;
import com.alnolia.ttkk.utils.networkutils.JsonUtils;
import com.alnolia.ttkk.utils.networkutils.ResponseEntity;
import com.alnolia.ttkk.video.comment.model.entity.Comment;
import com.alnolia.ttkk.widget.ListViewForScrollView;
import com.alnolia.ttkk.widget.xlistview.BaseListAdapter;
import com.alnolia.ttkk.widget.xlistview.ListViewHolder;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import api.TtkkApi;
import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import schedulers.SchedulerProvider;
import share.ToastUtil;
import threading.RxSchedulers;

/**
 * The comments on one resource (arguments "comment_resource_type", "movie_id" = the resource's
 * id, "need_empty_view"), newest first, a page at a time from /comment/list. Its host opens the
 * editor (CommentCallback.showEditPage) and hands the written comment back through addComment,
 * which posts it.
 */
public class CommentFragment extends KankanBaseFragment {

    /**
     * Page size sent with every list request.
     */
    private static final int PER_PAGE = 10;

    /**
     * The host, which shows the comment editor.
     */
    public interface CommentCallback {
        void showEditPage();
    }

    /**
     * One list shared with the adapter; every load and post edits it and then calls showComments.
     */
    private final List<Comment> comments = new ArrayList<>();
    private BaseListAdapter<Comment> adapter;
    private TextView emptyView;
    private TextView moreView;
    /**
     * Last page that loaded successfully; it only moves forward on success, so a failed "more" tap
     * asks for the same page again. Example: after page 2, each tap asks for page 3 until one
     * succeeds.
     */
    private int page;
    /**
     * Holds the most recent page request so onDestroyView can cancel it.
     */
    private Subscription loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comment, container, false);
        view.findViewById(R.id.comment_write).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guests go to the login screen instead of the editor; the host activity must
                // implement CommentCallback or this cast fails.
                if (LoginManager.getInstance().isLoggedIn()) {
                    ((CommentCallback) getActivity()).showEditPage();
                } else {
                    startActivity(new Intent(getActivity(), LoginRegisterActivity.class));
                }
            }
        });
        adapter = new BaseListAdapter<Comment>(getActivity(), comments, R.layout.adapter_comment) {
            @Override
            public void convert(ListViewHolder holder, Comment comment) {
                // A comment without user_info shows an empty nickname.
                holder.setText(R.id.comment_nickname, comment.user_info == null ? "" : comment.user_info.nickname);
                holder.setText(R.id.comment_content, comment.content);
            }
        };
        ((ListViewForScrollView) view.findViewById(R.id.comment_list)).setAdapter(adapter);
        emptyView = (TextView) view.findViewById(R.id.comment_empty);
        moreView = (TextView) view.findViewById(R.id.comment_more);
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPage(page + 1);
            }
        });
        isViewCreated = true;
        // The first page is requested as soon as the view exists.
        loadPage(1);
        return view;
    }

    private void loadPage(final int pageNo) {
        Observable<ResponseEntity> request = TtkkApi.getInstance().getCommentList(type(), targetId(), PER_PAGE, pageNo);
        // The request runs on the io scheduler and reports on the main thread, where the views and
        // the shared list are touched.
        loading = request.subscribeOn(RxSchedulers.io()).observeOn(SchedulerProvider.mainThread())
                .subscribe(new Action1<ResponseEntity>() {
                    @Override
                    public void call(ResponseEntity response) {
                        // An error code shows the server's message and leaves the list and page
                        // untouched.
                        if (response.isFail()) {
                            ToastUtil.getInstance().show(response.getMessage());
                            return;
                        }
                        try {
                            // Data that is missing, is not an object or lacks a "list" array
                            // throws JSONException, which ends in the server-error toast.
                            JSONObject data = new JSONObject(response.getStringData());
                            List<Comment> list = JsonUtils.fromJson(data.getJSONArray("list").toString(),
                                    new TypeToken<List<Comment>>() {
                                    }.getType());
                            // Page 1 replaces the list and later pages append, so reloading does
                            // not duplicate rows.
                            if (pageNo == 1) {
                                comments.clear();
                            }
                            comments.addAll(list);
                            page = pageNo;
                            // The more row shows only when has_next_page is 1; a missing field
                            // reads as 0 and hides it.
                            moreView.setVisibility(data.optInt("has_next_page") == 1 ? View.VISIBLE : View.GONE);
                            showComments();
                        } catch (JSONException e) {
                            ToastUtil.getInstance().show("服务器异常，工程师正在抢修~");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtil.getInstance().show("哎呀，网络出现异常了~");
                    }
                });
    }

    private void showComments() {
        adapter.setData(comments);
        // Without arguments, or with need_empty_view unset, the empty view stays hidden even for
        // an empty list.
        boolean needEmptyView = getArguments() != null && getArguments().getBoolean("need_empty_view");
        emptyView.setVisibility(needEmptyView && comments.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Posts the comment written in the editor and puts the posted one at the top of the list.
     */
    public void addComment(Comment comment) {
        // This subscription is not kept in loading, so isViewCreated guards the list update
        // instead.
        TtkkApi.getInstance().postComment(type(), targetId(), comment.content)
                .subscribeOn(RxSchedulers.io()).observeOn(SchedulerProvider.mainThread())
                .subscribe(new Action1<ResponseEntity>() {
                    @Override
                    public void call(ResponseEntity response) {
                        if (response.isFail()) {
                            ToastUtil.getInstance().show(response.getMessage());
                        } else if (isViewCreated) {
                            // The reply's data is parsed as the new Comment and put at index 0,
                            // above the loaded pages.
                            comments.add(0, JsonUtils.fromJson(response.getStringData(), Comment.class));
                            showComments();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtil.getInstance().show("哎呀，网络出现异常了~");
                    }
                });
    }

    private String type() {
        // Sent as a string; arguments must be set, and a missing key reads as 0.
        return String.valueOf(getArguments().getInt("comment_resource_type"));
    }

    private int targetId() {
        // A missing key reads as 0.
        return getArguments().getInt("movie_id");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Marks the views as gone so a later addComment reply skips the list, and cancels the
        // pending page load so it cannot touch destroyed views.
        isViewCreated = false;
        if (loading != null) {
            loading.unsubscribe();
        }
    }
}
