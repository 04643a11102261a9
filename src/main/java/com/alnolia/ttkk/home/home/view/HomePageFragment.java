/*
 * Drives the home tab from HomePagePresenter: the presenter calls back through HomePageView, and
 * this fragment turns each call into list, header and load-state changes. The header holds three
 * LinearLayouts that are emptied and rebuilt on every refresh, while the columns list is shared
 * with ColumnAdapter and only ever changed in place. A pull or a retry asks the presenter for the
 * header data and the first column page, and reaching the list's end asks for the next page. The
 * hasNext field keeps the last paging answer so that a failed refresh can set the footer back as
 * it was.
 */
package com.alnolia.ttkk.home.home.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseFragment;
import com.alnolia.ttkk.home.home.model.entity.CommonMoreEntity;
import com.alnolia.ttkk.home.home.model.entity.CycleEntity;
import com.alnolia.ttkk.home.home.model.entity.EntranceEntity;
import com.alnolia.ttkk.home.home.model.entity.HomeCategoryEntity;
import com.alnolia.ttkk.home.home.model.entity.HomeColumnEntity;
import com.alnolia.ttkk.utils.imageutils.ImageManager;
import com.alnolia.ttkk.widget.LoadBaseView;
import com.alnolia.ttkk.widget.xlistview.BaseListAdapter;
import com.alnolia.ttkk.widget.xlistview.ListViewHolder;
import com.alnolia.ttkk.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import home.presenter.HomePagePresenter;
import share.ToastUtil;

/**
 * The main screen's home tab: banners, the entrances and the category tabs above the column
 * blocks, which page as the list reaches its end. Pulling the list down loads it all again.
 */
public class HomePageFragment extends KankanBaseFragment implements HomePageView, XListView.XListViewListener {

    /**
     * Created in onCreateView and detached in onDestroyView; every load and every click that opens
     * a screen goes through it.
     */
    private HomePagePresenter presenter;
    private XListView listView;
    private LoadBaseView loadView;
    private LinearLayout bannerLayout;
    private LinearLayout entranceLayout;
    private LinearLayout categoryLayout;
    /**
     * The same list object is handed to ColumnAdapter, so it must be cleared and filled in place,
     * never replaced, or the adapter would go on showing the old list.
     */
    private final List<HomeColumnEntity> columns = new ArrayList<>();
    private ColumnAdapter adapter;
    /**
     * The last hasNext that showSuccessView received; false until a page has succeeded.
     */
    private boolean hasNext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        listView = (XListView) root.findViewById(R.id.home_list);
        loadView = (LoadBaseView) root.findViewById(R.id.home_load);
        // Inflated against the inner ListView with attachToRoot false, so it gets the list's
        // layout params without being attached there yet.
        View header = inflater.inflate(R.layout.header_home, listView.getListView(), false);
        bannerLayout = (LinearLayout) header.findViewById(R.id.home_banners);
        entranceLayout = (LinearLayout) header.findViewById(R.id.home_entrances);
        categoryLayout = (LinearLayout) header.findViewById(R.id.home_categories);
        // The header is added before setAdapter, the order that ListView requires on older Android
        // versions.
        listView.getListView().addHeaderView(header);
        adapter = new ColumnAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);
        loadView.getErrorRetryView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves the load view out of the state that showErrorView left it in before the
                // reload starts.
                loadView.setLoadState(1);
                onRefresh();
            }
        });
        // The presenter has to exist before the first onRefresh below, which calls it straight
        // away.
        presenter = new HomePagePresenter(this);
        onRefresh();
        return root;
    }

    @Override
    public void onDestroyView() {
        // Detaches the presenter while the views it calls back into still exist.
        presenter.detach();
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        // Header data and the first column page are asked for together, so one pull reloads the
        // whole tab.
        presenter.loadHomeData();
        presenter.refresh();
    }

    @Override
    public void onLoadMore() {
        // Asks for the next page of columns; the footer is stopped in showSuccessView or
        // showErrorView.
        presenter.loadColumns(false);
    }

    @Override
    public void showErrorView(boolean isRefresh, String msg) {
        if (isRefresh) {
            // A failed pull reuses the stored hasNext, so a list that could still page goes on
            // paging.
            listView.stopRefresh(false, hasNext);
            // Columns already shown stay on screen after a failed refresh; the load view only
            // takes over when there is nothing to show.
            if (columns.isEmpty()) {
                loadView.setLoadState(3);
            }
        } else {
            listView.stopLoadMore(false, true);
        }
        ToastUtil.getInstance().show(msg);
    }

    @Override
    public void showEmptyView() {
        // There is nothing to show, so paging is ended as well.
        listView.stopRefresh(true, false);
        loadView.setLoadState(2);
    }

    @Override
    public void showSuccessView(boolean isRefresh, boolean hasNext) {
        // Stored first so that a later failed refresh can reuse it.
        this.hasNext = hasNext;
        if (isRefresh) {
            listView.stopRefresh(true, hasNext);
        } else {
            listView.stopLoadMore(true, hasNext);
        }
        loadView.setLoadState(4);
    }

    @Override
    public void refreshBanners(List<CycleEntity> banners) {
        // Emptied first so a second refresh replaces the banners instead of adding to them;
        // entrances and categories do the same.
        bannerLayout.removeAllViews();
        // final so that each click listener opens the banner it was built for.
        for (final CycleEntity banner : banners) {
            View item = LayoutInflater.from(getActivity()).inflate(R.layout.item_home_banner, bannerLayout, false);
            ((TextView) item.findViewById(R.id.home_banner_title)).setText(banner.getTitle());
            ImageManager.getInstance().load(getActivity(), banner.getImage(), (ImageView) item.findViewById(R.id.home_banner_image));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The presenter builds the Intent; open skips it when it is null.
                    open(presenter.createBannerIntent(getActivity(), banner));
                }
            });
            bannerLayout.addView(item);
        }
    }

    @Override
    public void refreshEntrances(List<EntranceEntity> entrances) {
        entranceLayout.removeAllViews();
        for (final EntranceEntity entrance : entrances) {
            View item = LayoutInflater.from(getActivity()).inflate(R.layout.item_home_entrance, entranceLayout, false);
            ((ImageView) item.findViewById(R.id.home_entrance_icon)).setImageResource(entrance.getIcon());
            ((TextView) item.findViewById(R.id.home_entrance_name)).setText(entrance.getName());
            ((TextView) item.findViewById(R.id.home_entrance_desc)).setText(entrance.getDesc());
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(presenter.createEntranceIntent(getActivity(), entrance.getId(), entrance.getName()));
                }
            });
            entranceLayout.addView(item);
        }
    }

    @Override
    public void refreshColumns(List<HomeColumnEntity> list) {
        columns.clear();
        // The shared list is refilled in place; see the columns field.
        columns.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void loadMoreColumns(List<HomeColumnEntity> list) {
        // A null page adds nothing but still redraws the list.
        if (list != null) {
            columns.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void refreshCategories(final List<HomeCategoryEntity> categories) {
        // The tab texts come from the presenter, and a tab's click hands this same names list back
        // with the categories, so the presenter can find the id for that name.
        final List<String> names = presenter.extractCategoryNames(categories);
        categoryLayout.removeAllViews();
        for (final String name : names) {
            TextView tab = textView(getActivity(), name);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = presenter.findCategoryId(name, names, categories);
                    open(presenter.createCategoryIntent(getActivity(), name, id));
                }
            });
            categoryLayout.addView(tab);
        }
    }

    /**
     * Starts nothing when given null, so a builder may return null for an item that opens no
     * screen.
     */
    private void open(Intent intent) {
        if (intent != null) {
            startActivity(intent);
        }
    }

    private static TextView textView(Context context, String text) {
        TextView view = new TextView(context);
        // 10 dp in pixels: at density 2.0 this is 20, giving 20 px left and right and 10 px top
        // and bottom.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding / 2, padding, padding / 2);
        view.setTextColor(context.getResources().getColor(R.color.home_text));
        view.setText(text);
        return view;
    }

    /**
     * A column block: its title, a "more" link to its whole list, and the titles of its first items.
     */
    private class ColumnAdapter extends BaseListAdapter<HomeColumnEntity> {

        /**
         * Backed by the fragment's columns list, the one that refreshColumns and loadMoreColumns
         * change.
         */
        ColumnAdapter(Context context) {
            super(context, columns, R.layout.item_home_column);
        }

        @Override
        public void convert(ListViewHolder holder, final HomeColumnEntity column) {
            holder.setText(R.id.home_column_title, column.getTitle());
            holder.setOnClickListener(R.id.home_column_more, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens HomeMoreActivity for this column, passing its type, title and block id
                    // as extras.
                    open(new Intent(getActivity(), HomeMoreActivity.class)
                            .putExtra("homeMoreType", column.getType())
                            .putExtra("homeMoreTitle", column.getTitle())
                            .putExtra("homeMoreBlockId", column.getId()));
                }
            });
            LinearLayout items = (LinearLayout) holder.getView(R.id.home_column_items);
            // Cleared before filling, so a row that is bound again does not keep the item titles
            // of its last column.
            items.removeAllViews();
            // A column without contents shows its title and more link but no item lines.
            if (column.getContents() != null) {
                for (CommonMoreEntity item : column.getContents()) {
                    items.addView(textView(mContext, item.getTitle()));
                }
            }
        }
    }
}
