/*
 * Runs the find tab: a search bar whose hint cycles through hot words, a header entrance view and
 * a list of recommendation sections. onViewCreated creates the presenter and adapter, then the
 * views, then calls loadData. loadData shows the load view and asks the presenter for the find
 * data and the hot words. The presenter answers through FindView callbacks: showFindHeader,
 * showFindList and showHotWords fill the views, while showContent, showEmpty and showError switch
 * between the list and the load view.
 */
package com.alnolia.ttkk.video.library.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseFragment;
import com.alnolia.ttkk.search.view.SearchAllActivity;
import com.alnolia.ttkk.video.library.model.entity.FindEntity;
import com.alnolia.ttkk.video.library.view.widget.TypeEntranceView;
import com.alnolia.ttkk.video.library.view.widget.TypeRecommendView;
import com.alnolia.ttkk.widget.LoadBaseView;
import com.alnolia.ttkk.widget.xlistview.BaseListAdapter;
import com.alnolia.ttkk.widget.xlistview.ListViewHolder;

import app.stat.StatisticsManager;

import share.ToastUtil;

import video.library.presenter.FindPresenter;

import java.util.ArrayList;
import java.util.List;

public class FindFragment extends KankanBaseFragment implements FindView {

    private FindPresenter presenter;

    private FindListAdapter adapter;

    private TextView searchText;
    private LoadBaseView loadView;
    private TypeEntranceView entranceView;
    private ListView listView;

    /**
     * Starts empty and is handed to the adapter at creation; showFindList swaps in a new list.
     */
    private List<FindEntity> entities = new ArrayList<>();
    private List<String> hotWords = new ArrayList<>();

    /**
     * Index into hotWords of the hint last shown.
     */
    private int hintIndex = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_library_find, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        isViewCreated = true;
        // Must run before initViews, which sets this adapter on the list.
        initPresenterAndAdapter();

        initViews(view);
        loadData();
    }

    private void initPresenterAndAdapter() {
        presenter = new FindPresenter(this);
        adapter = new FindListAdapter(getContext(), entities, R.layout.adapter_video_library_find);
    }

    private void initViews(View view) {

        view.findViewById(R.id.ll_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsManager.getInstance().trackEvent("FindMovie", "find", "search");
                Intent intent = new Intent(getContext(), SearchAllActivity.class);
                startActivity(intent);
            }
        });
        searchText = (TextView) view.findViewById(R.id.tv_search);

        loadView = (LoadBaseView) view.findViewById(R.id.view_base);
        loadView.getErrorRetryView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData();
            }
        });

        listView = (ListView) view.findViewById(R.id.lv_content);
        listView.setDividerHeight(0);
        // Added before setAdapter, so the header sits above every section row.
        listView.addHeaderView(createHeaderView());
        listView.setAdapter(adapter);
    }

    private View createHeaderView() {
        // Inflated with no parent; entranceView is kept for showFindHeader.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.view_video_library_find_head, null);
        entranceView = (TypeEntranceView) headerView.findViewById(R.id.view_entrance);
        return headerView;
    }

    private void loadData() {
        // Hides the list while loading. The retry button also calls this method, so a retry starts
        // both requests again.
        listView.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
        loadView.setLoadState(1);

        presenter.loadFind();
        presenter.loadHotWords();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Show the next hot word as search hint each time the fragment becomes visible
        if (searchText != null && !hidden) {
            // With 3 words the hint goes 0, 1, 2, 0. showHotWords already shows word 0, so the
            // first reshow moves to index 1. hintIndex is not reset when new words arrive; it
            // wraps to 0 whenever hintIndex + 1 is not below the current size.
            if (hotWords != null && hotWords.size() > 0) {
                if (hotWords.size() > hintIndex + 1) {
                    hintIndex ++;
                } else {
                    hintIndex = 0;
                }
                searchText.setText(hotWords.get(hintIndex));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches and drops the presenter when the fragment is destroyed.
        if (presenter != null) {
            presenter.detach();
            presenter = null;
        }
    }

    @Override
    public void showError(String msg) {
        // The error state replaces the list only when nothing has loaded yet; otherwise the old
        // list stays and only the toast appears.
        if (entities == null || entities.size() == 0) {
            loadView.setVisibility(View.VISIBLE);
            loadView.setLoadState(3);
            listView.setVisibility(View.GONE);
        }
        ToastUtil.getInstance().show(msg);
    }

    @Override
    public void showEmpty() {
        loadView.setVisibility(View.VISIBLE);
        loadView.setLoadState(2);
        listView.setVisibility(View.GONE);
    }

    @Override
    public void showContent() {
        loadView.setVisibility(View.GONE);
        loadView.setLoadState(4);
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showFindHeader(FindEntity entrance) {
        if (entrance != null) {
            // Only the entries of the given entity reach the header; its name and label are not
            // used here.
            entranceView.setEntries(entrance.contents);
        }
    }

    @Override
    public void showFindList(List<FindEntity> entities) {
        // Replacing the field makes this list the one showError later checks for emptiness.
        this.entities = entities;
        adapter.setData(this.entities);
    }

    @Override
    public void showHotWords(List<String> hotWords) {
        this.hotWords = hotWords;
        // Only the first word is shown now; later words appear as onHiddenChanged rotates them.
        if (this.hotWords != null && this.hotWords.size() > 0) {
            searchText.setText(this.hotWords.get(0));
        }
    }

    class FindListAdapter extends BaseListAdapter<FindEntity> {
        public FindListAdapter(Context context, List<FindEntity> datas, int itemLayoutId) {
            super(context, datas, itemLayoutId);
        }

        @Override
        public void convert(ListViewHolder holder, FindEntity itemData) {
            // Each row's TypeRecommendView receives the whole section entity.
            TypeRecommendView recommendView = (TypeRecommendView) holder.getView(R.id.view_content);
            recommendView.setData(itemData);
        }
    }
}
