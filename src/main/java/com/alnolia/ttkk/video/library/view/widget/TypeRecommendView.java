/*
 * Shows one section of the find page: a title formatted from the section label, above a grid of
 * its contents, each with an image and a label. setData stores the FindEntity and passes its
 * contents to the grid's adapter. Tapping a grid cell records a statistics event and opens
 * LibraryActivity for that cell's entry. The adapter is created before the views so that it can be
 * attached to the grid right after inflation.
 */
package com.alnolia.ttkk.video.library.view.widget;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.statistics.kk.model.entity.KkStatisticEntity;
import com.alnolia.ttkk.utils.imageutils.ImageManager;
import com.alnolia.ttkk.video.library.model.entity.FindEntity;
import com.alnolia.ttkk.video.library.model.entity.FindSecondEntity;
import com.alnolia.ttkk.video.library.view.LibraryActivity;
import com.alnolia.ttkk.widget.xlistview.BaseListAdapter;
import com.alnolia.ttkk.widget.xlistview.ListViewHolder;

import app.stat.StatisticsManager;

import java.util.List;

/**
 * 发现页栏目控件
 */

public class TypeRecommendView extends FrameLayout {
    private ContentAdapter adapter;
    private TextView titleView;
    private GridView gridView;
    /**
     * Set by setData. The grid click handler reads its name and contents, so it must be set before
     * any cell is tapped.
     */
    private FindEntity entity;

    public TypeRecommendView(Context context) {
        this(context, null);
    }

    public TypeRecommendView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TypeRecommendView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initAdapter must run before initViews, which attaches the adapter to the grid.
        initAdapter();
        initViews();
    }

    private void initAdapter() {
        // Starts with no data; setData supplies the list later.
        adapter = new ContentAdapter(getContext(), null, R.layout.adapter_findvideo_content);
    }

    private void initViews() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_findvideo_item, this, false);
        addView(view);
        titleView = (TextView) view.findViewById(R.id.tv_type);
        gridView = (GridView) view.findViewById(R.id.gv_content);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StatisticsManager.getInstance().trackEvent("FindMovie", "find", "item");
                // The click type combines the section and item names, so section "s" with item "i"
                // gives "find_s_i".
                StatisticsManager.getInstance().saveStatisticEntity(KkStatisticEntity.get()
                        .type(3)
                        .targetType(5)
                        .clickType(String.format("find_%1$s_%2$s", entity.name, entity.contents.get(position).name))
                        .currentPage("find_index")
                        .targetPage("find_list"), true);
                Intent intent = new Intent(getContext(), LibraryActivity.class);
                // position indexes entity.contents, which is the same list that setData handed to
                // the adapter.
                intent.putExtra("categoryName", entity.contents.get(position).name);
                getContext().startActivity(intent);
            }
        });
    }

    /**
     * @param entity 内部数据来源
     */
    public void setData(FindEntity entity) {
        // A null entity is ignored, leaving the previous title and contents in place.
        if (entity == null) return;
        this.entity = entity;
        // The section label is inserted into the title resource string with String.format.
        titleView.setText(String.format(getResources().getString(R.string.find_video_item_title), this.entity.label));
        adapter.setData(this.entity.contents);
    }

    class ContentAdapter extends BaseListAdapter<FindSecondEntity> {

        public ContentAdapter(Context context, List<FindSecondEntity> datas, int resId) {
            super(context, datas, resId);
        }

        @Override
        public void convert(ListViewHolder holder, FindSecondEntity entity) {
            holder.setText(R.id.tv_content, entity.label);
            ImageManager.getInstance().load(mContext, entity.img, (ImageView) holder.getView(R.id.iv_content),
                    R.drawable.img_default_370x210, R.drawable.img_default_370x210);
        }
    }
}
