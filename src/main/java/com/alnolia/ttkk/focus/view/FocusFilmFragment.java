/*
 * Shows the films the logged-in user follows in a pull-to-refresh XListView, one page at a time.
 * refresh and onLoadMore both go through loadPage, which stores the requested page in currentPage
 * and subscribes to getFocusMovies. A good reply goes to showFilm; a failure goes to showRetry or
 * showError. These use currentPage to tell a first-page refresh from a load-more. Subscriptions
 * are cleared in onDestroy.
 */
package com.alnolia.ttkk.focus.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseFragment;
import com.alnolia.ttkk.focus.model.entity.FocusFilm;
import com.alnolia.ttkk.focus.model.entity.FocusFilmWrapper;
import com.alnolia.ttkk.focus.model.entity.FocusFilms;
import com.alnolia.ttkk.mine.loginandregister.LoginManager;
import com.alnolia.ttkk.video.detail.nocopyright.model.entity.VideoSource;
import com.alnolia.ttkk.video.play.view.PlayerActivity;
import com.alnolia.ttkk.widget.LoadBaseView;
import com.alnolia.ttkk.widget.xlistview.BaseListAdapter;
import com.alnolia.ttkk.widget.xlistview.ListViewHolder;
import com.alnolia.ttkk.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import api.TtkkApi;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;
import scheduler.SchedulerProvider;
import share.ToastUtil;

/**
 * The focus tab's film sub-tab: the films the user follows (GET /focus/movie), each with a strip
 * of its related short videos; a tap on one plays it and clears its "new" badge. A guest follows
 * no films.
 */
public class FocusFilmFragment extends KankanBaseFragment implements FocusFilmView {

    /**
     * The adapter's backing list: cleared for a first page or a guest, appended to for later
     * pages, and followed each time by notifyDataSetChanged.
     */
    private final List<FocusFilms> films = new ArrayList<>();
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private BaseListAdapter<FocusFilms> adapter;
    private LoadBaseView loadView;
    private XListView listView;
    /**
     * The page of the last request or reply; showFilm overwrites it with the server's
     * current_page, and showRetry reads it to choose between refresh and load-more handling.
     */
    private int currentPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_focus_film, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new BaseListAdapter<FocusFilms>(getContext(), films, R.layout.adapter_focus_film) {
            @Override
            public void convert(ListViewHolder holder, final FocusFilms film) {
                holder.setText(R.id.focus_film_title, film.title);
                HorizontalListView videosView = (HorizontalListView) holder.getView(R.id.focus_film_videos);
                videosView.setData(film.videos);
                videosView.setOnHorizontalItemClickListener(new HorizontalListView.OnHorizontalItemClickListener() {
                    @Override
                    public void onItemClick(int type, int position) {
                        playVideo(film.videos.get(position));
                    }
                });
            }
        };
        loadView = (LoadBaseView) view.findViewById(R.id.view_base);
        loadView.getErrorRetryView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        listView = (XListView) view.findViewById(R.id.focus_film_listview);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {
                // Asks for the page after the last one loaded; with currentPage 2 it requests page
                // 3.
                loadPage(currentPage + 1);
            }
        });
        isViewCreated = true;
        refresh();
    }

    /**
     * Reloads the first page; does nothing before the view exists.
     */
    public void refresh() {
        if (isViewCreated) {
            loadPage(1);
        }
    }

    private void loadPage(int page) {
        currentPage = page;
        // Guests are never sent to the server: the list is emptied and showEmpty also ends any
        // pull-to-refresh.
        if (!LoginManager.getInstance().isLoggedIn()) {
            films.clear();
            adapter.notifyDataSetChanged();
            showEmpty();
            return;
        }
        // The loading state is set only when nothing is shown yet, so a refresh keeps the existing
        // films visible.
        if (films.isEmpty()) {
            loadView.setLoadState(1);
        }
        // The request is kept in subscriptions so that onDestroy can unsubscribe it and a late
        // reply never reaches the views.
        subscriptions.add(TtkkApi.getInstance().getFocusMovies(page)
                .compose(SchedulerProvider.<FocusFilmWrapper>applySchedulers())
                .subscribe(new Action1<FocusFilmWrapper>() {
                    @Override
                    public void call(FocusFilmWrapper response) {
                        // A non-zero code or missing data counts as a failure and goes to
                        // showRetry with the server's code.
                        if (response.code == 0 && response.data != null) {
                            showFilm(response.data);
                        } else {
                            showRetry(response.code);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showError(0);
                    }
                }));
    }

    private void playVideo(FocusFilms.FocusRelateVideos video) {
        Intent intent = new Intent(getActivity(), PlayerActivity.class);
        intent.putExtra("play_page_type", 0);
        intent.putExtra("video_id", video.video_id);
        intent.putExtra("statistics_from", "focus_movies");
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.clear();
    }

    @Override
    public void showFilm(FocusFilm page) {
        // Taking the reply's current_page makes the next load-more ask for the page after the one
        // actually returned.
        currentPage = page.current_page;
        boolean hasNext = page.has_next_page == 1;
        // Page 1 replaces the list and ends the pull-to-refresh; a later page is appended and ends
        // the load-more; both pass whether has_next_page is 1.
        if (page.current_page == 1) {
            films.clear();
            listView.stopRefresh(true, hasNext);
        } else {
            listView.stopLoadMore(true, hasNext);
        }
        if (page.movies != null) {
            films.addAll(page.movies);
        }
        adapter.notifyDataSetChanged();
        // State 2 is the one showEmpty sets, so an empty first page looks the same as the guest
        // view.
        loadView.setLoadState(films.isEmpty() ? 2 : 4);
    }

    @Override
    public void showVideoSources(List<VideoSource> videoSources) {
    }

    @Override
    public void showError(int errorNo) {
        showRetry(errorNo);
        ToastUtil.getInstance().show("网络异常，请重试！");
    }

    /**
     * A failed first page shows the error view with its retry; a failed later page keeps the list.
     */
    @Override
    public void showRetry(int result) {
        // Example: a failed page 3 only stops the load-more footer and keeps pages 1 and 2 on
        // screen; a failed page 1 sets state 3 only if no films are left from before.
        if (currentPage == 1) {
            listView.stopRefresh(false, true);
            if (films.isEmpty()) {
                loadView.setLoadState(3);
            }
        } else {
            listView.stopLoadMore(false, true);
        }
    }

    @Override
    public void showEmpty() {
        // The second argument is false, as showFilm passes when has_next_page is not 1, so no
        // further load-more is offered.
        listView.stopRefresh(true, false);
        loadView.setLoadState(2);
    }
}
