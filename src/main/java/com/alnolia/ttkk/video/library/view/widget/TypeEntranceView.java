/*
 * Shows a horizontal row of category entrances, one inflated item per FindSecondEntity, each with
 * an image and its label. setEntries replaces the row's children, and createItemView builds each
 * child. Tapping an item records a statistics event and then opens LibraryActivity with that
 * entry's name as the category. The context kept at construction is reused for inflation, image
 * loading and dp conversion.
 */
package com.alnolia.ttkk.video.library.view.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.statistics.kk.model.entity.KkStatisticEntity;
import com.alnolia.ttkk.utils.imageutils.ImageManager;
import com.alnolia.ttkk.video.library.model.entity.FindSecondEntity;
import com.alnolia.ttkk.video.library.view.LibraryActivity;

import app.stat.StatisticsManager;

import share.DensityUtil;

import java.util.List;

public class TypeEntranceView extends LinearLayout {
    /**
     * Set in init before configureLayout runs, because configureLayout and createItemView both
     * read it.
     */
    private Context context;

    public TypeEntranceView(Context context) {
        this(context, null);
    }

    public TypeEntranceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TypeEntranceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        setContext(context);
        configureLayout();
    }

    private void setContext(Context context) {
        this.context = context;
    }

    private void configureLayout() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The view sets its own params: 21dp side margins, then 24dp top and 20dp bottom padding,
        // each converted to pixels for the screen density.
        params.setMargins(DensityUtil.dip2px(context, 21), 0, DensityUtil.dip2px(context, 21), 0);
        setLayoutParams(params);
        setPadding(0, DensityUtil.dip2px(context, 24), 0, DensityUtil.dip2px(context, 20));
        setOrientation(HORIZONTAL);
    }

    private View createItemView(final FindSecondEntity entity) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_findvideo_type_item, this, false);
        // Width is wrap_content with weight 1, so the items split the row's leftover width equally
        // between them.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        view.setLayoutParams(layoutParams);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracking happens before the activity starts. The click type is built from the
                // entity name, so a name "x" gives "find_type_x".
                StatisticsManager.getInstance().trackEvent("FindMovie", "find", "item");
                StatisticsManager.getInstance().saveStatisticEntity(KkStatisticEntity.get()
                        .type(3)
                        .targetType(5)
                        .clickType(String.format("find_%1$s_%2$s", "type", entity.name))
                        .currentPage("find_index")
                        .targetPage("find_list"), true);
                // The activity gets the entry's name under "categoryName", while the row displays
                // the entry's label.
                Intent intent = new Intent(getContext(), LibraryActivity.class);
                intent.putExtra("categoryName", entity.name);
                getContext().startActivity(intent);
            }
        });
        // The same default drawable is passed in both image slots of the load call.
        ImageManager.getInstance().load(context, entity.img, (ImageView) view.findViewById(R.id.iv_content),
                R.drawable.img_default_217x217, R.drawable.img_default_217x217);
        ((TextView) view.findViewById(R.id.tv_title)).setText(entity.label);
        return view;
    }

    public void setEntries(List<FindSecondEntity> entries) {
        // Null or empty input returns early and leaves the current items in place instead of
        // clearing them.
        if (entries == null || entries.size() == 0) {
            return;
        }
        // Old items are removed first, so repeated calls replace the row rather than append to it.
        removeAllViews();
        for (FindSecondEntity entry : entries) {
            addView(createItemView(entry));
        }
    }
}
