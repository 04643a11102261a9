/*
 * Loads the category tree through TypeListPresenter, hands it to TypeFirstView, and turns each
 * selection into a list path that the presenter pages through. The selection callback stores that
 * path in filter, updates the host activity's title and starts a first-page load. Pull-to-refresh
 * and load-more reuse the path, while a refresh before any path exists reloads the types instead.
 * The presenter answers through the TypeListView callbacks, which stop the list's refresh or
 * load-more spinner and switch the LoadBaseView cover between loading (1), empty (2), error (3)
 * and done (4).
 */
package com.alnolia.ttkk.video.library.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseFragment;
import com.alnolia.ttkk.video.library.model.entity.LibraryEntity;
import com.alnolia.ttkk.video.library.model.entity.TypeFirstEntity;
import com.alnolia.ttkk.video.library.view.widget.TypeFirstView;
import com.alnolia.ttkk.widget.LoadBaseView;
import com.alnolia.ttkk.widget.xlistview.BaseListAdapter;
import com.alnolia.ttkk.widget.xlistview.ListViewHolder;
import com.alnolia.ttkk.widget.xlistview.XListView;

import share.ToastUtil;

import video.library.presenter.TypeListPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The library's first tab: the categories and filters of TypeFirstView over the pages of films of
 * the chosen filter. The category named by the argument categoryName is chosen first.
 */
public class LibraryFragment extends KankanBaseFragment implements TypeListView,
        TypeFirstView.OnTypeSelectedListener, XListView.XListViewListener {

    private TypeListPresenter presenter;
    private TypeFirstView typeFirstView;
    private LoadBaseView loadView;
    private XListView listView;
    private ItemAdapter adapter;
    /**
     * Backing list of the adapter; showItems replaces it with the presenter's own list, and
     * appendItems then adds further pages into that same list.
     */
    private List<LibraryEntity> items = new ArrayList<>();

    /**
     * The list path of the chosen filter, e.g. "/area,us/type,movie/"; null until the types load.
     */
    private String filter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_library, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        presenter = new TypeListPresenter(this);
        typeFirstView = (TypeFirstView) view.findViewById(R.id.view_type);
        typeFirstView.setTypeClickListener(this);
        adapter = new ItemAdapter(getContext(), items);
        listView = (XListView) view.findViewById(R.id.xlv_content);
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);
        loadView = (LoadBaseView) view.findViewById(R.id.view_base);
        // Retry shows the loading cover again and goes through onRefresh, so it reloads the types
        // when none have loaded yet, or otherwise the current filter's first page.
        loadView.getErrorRetryView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadView.setLoadState(1);
                onRefresh();
            }
        });
        // Called last, once the list, cover and listeners exist, so the presenter's callbacks find
        // every view set.
        presenter.loadTypes();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is only created in onViewCreated, so this guards a destroy that comes
        // before it.
        if (presenter != null) {
            presenter.detach();
            presenter = null;
        }
    }

    @Override
    public void showTypes(List<TypeFirstEntity> types) {
        // Without arguments or a categoryName the types keep their own flags; with one,
        // markDefault picks the category of that name before the view gets the data.
        String categoryName = getArguments() == null ? null : getArguments().getString("categoryName");
        if (!TextUtils.isEmpty(categoryName)) {
            presenter.markDefault(categoryName, types);
        }
        typeFirstView.setData(types);
        // Each type whose check flag is set after setData calls onTypeSelected with
        // buildFilterParams(null), so the first page loads without a click.
        for (TypeFirstEntity type : types) {
            if (type.isCheck()) {
                onTypeSelected(type.getName(), typeFirstView.buildFilterParams(null));
            }
        }
    }

    @Override
    public void onTypeSelected(String typeName, String filterParams) {
        // Example: params "area,us/type,movie/" give filter "/area,us/type,movie/". The host
        // activity must be a LibraryActivity, or the cast below fails; an empty title falls back
        // to the all string.
        filter = "/" + filterParams;
        String title = typeFirstView.getCheckChName();
        ((LibraryActivity) getActivity()).refreshTitle(typeName, TextUtils.isEmpty(title) ? getString(R.string.all) : title);
        loadView.setLoadState(1);
        presenter.loadItems(true, filter);
    }

    @Override
    public void onRefresh() {
        // filter stays null until a type is selected, so a refresh then reloads the types rather
        // than a list.
        if (filter == null) {
            presenter.loadTypes();
        } else {
            presenter.loadItems(true, filter);
        }
    }

    @Override
    public void onLoadMore() {
        // false asks for the next page of the same filter.
        presenter.loadItems(false, filter);
    }

    @Override
    public void showError(boolean firstPage, String msg) {
        // A failed first page shows the error cover with its retry view; a failed further page
        // only stops load-more and keeps the shown items. Either way the message is toasted.
        if (firstPage) {
            listView.stopRefresh(false, false);
            loadView.setLoadState(3);
        } else {
            listView.stopLoadMore(false, true);
        }
        ToastUtil.getInstance().show(msg);
    }

    @Override
    public void showEmpty(boolean items) {
        // The items flag is not read: any empty answer clears the adapter and shows the empty
        // cover.
        listView.stopRefresh(true, false);
        adapter.setData(null);
        loadView.setLoadState(2);
    }

    @Override
    public void setHasMore(boolean firstPage, boolean hasMore) {
        if (firstPage) {
            listView.stopRefresh(true, hasMore);
        } else {
            listView.stopLoadMore(true, hasMore);
        }
    }

    @Override
    public void showItems(List<LibraryEntity> items) {
        // Keeps the presenter's list itself, so later appendItems add to it; state 4 hides the
        // cover.
        this.items = items;
        adapter.setData(items);
        loadView.setLoadState(4);
    }

    @Override
    public void appendItems(List<LibraryEntity> items) {
        this.items.addAll(items);
        adapter.setData(this.items);
    }

    /**
     * Rows show only the film title in the platform's one-line list item layout.
     */
    static class ItemAdapter extends BaseListAdapter<LibraryEntity> {

        ItemAdapter(Context context, List<LibraryEntity> items) {
            super(context, items, android.R.layout.simple_list_item_1);
        }

        @Override
        public void convert(ListViewHolder holder, LibraryEntity item) {
            holder.setText(android.R.id.text1, item.title);
        }
    }
}
