/*
 * Builds, for each filter of a category, a horizontally scrolling row of value labels, and keeps
 * the choice in the defaults flags of the entities themselves, so the lists passed to setData are
 * changed in place. setData gives every filter that has values a chosen one, then refresh rebuilds
 * all rows, colouring the chosen value. A click on another value moves the flag, redraws and hands
 * getCheckValues to the listener; getCheckChName gives the matching labels.
 */
package com.alnolia.ttkk.video.library.view.widget;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.video.library.model.entity.TypeSecondEntity;
import com.alnolia.ttkk.video.library.model.entity.TypeThirdEntity;

import share.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The filters of one first-level category, a row of values each. The chosen value of a filter is
 * the first one flagged defaults (the first value when none is); a click moves the flag to the
 * clicked value and reports all choices.
 */
public class TypeView extends LinearLayout {

    /**
     * Receives the path segments of every filter's choice after a click, in the form
     * getCheckValues returns.
     */
    public interface TypeClickListener {
        void onTypeClick(String params);
    }

    private TypeClickListener listener;
    private List<TypeSecondEntity> filters = new ArrayList<>();

    public TypeView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setTypeClickListener(TypeClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<TypeSecondEntity> filters) {
        // null is taken as no filters, which draws nothing.
        this.filters = filters == null ? new ArrayList<TypeSecondEntity>() : filters;
        for (TypeSecondEntity filter : this.filters) {
            // A filter with no flagged value gets its first value flagged; a filter without values
            // keeps none and is then skipped by getCheckValues and getCheckChName.
            if (checkedValue(filter) == null && filter.getValues().size() > 0) {
                filter.getValues().get(0).setDefaults(true);
            }
        }
        refresh();
    }

    /**
     * Draws the rows again from the defaults flags.
     */
    public void refresh() {
        // Every call discards all rows and builds new views, so between redraws the flags alone
        // carry the state; padding is 8dp in pixels.
        removeAllViews();
        int padding = DensityUtil.dip2px(getContext(), 8);
        for (final TypeSecondEntity filter : filters) {
            HorizontalScrollView scroller = new HorizontalScrollView(getContext());
            LinearLayout row = new LinearLayout(getContext());
            // Looked up once per row and compared by identity, so only the first flagged value is
            // coloured even if later ones are flagged too.
            TypeThirdEntity checked = checkedValue(filter);
            for (final TypeThirdEntity value : filter.getValues()) {
                TextView item = new TextView(getContext());
                item.setText(value.getLabel());
                item.setPadding(padding, padding, padding, padding);
                item.setTextColor(getResources().getColor(value == checked ? R.color.color_fe4253 : R.color.color_303031));
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        choose(filter, value);
                    }
                });
                row.addView(item);
            }
            scroller.addView(row);
            addView(scroller);
        }
    }

    private void choose(TypeSecondEntity filter, TypeThirdEntity value) {
        // A click on the value already chosen changes nothing and reports nothing.
        if (value == checkedValue(filter)) {
            return;
        }
        // Clears every other flag of this filter so the clicked value alone stays chosen; other
        // filters keep theirs.
        for (TypeThirdEntity other : filter.getValues()) {
            other.setDefaults(other == value);
        }
        refresh();
        if (listener != null) {
            listener.onTypeClick(getCheckValues());
        }
    }

    /**
     * First flagged value in list order, or null when none is flagged or the filter has no values.
     */
    private static TypeThirdEntity checkedValue(TypeSecondEntity filter) {
        for (TypeThirdEntity value : filter.getValues()) {
            if (value.isDefaults()) {
                return value;
            }
        }
        return null;
    }

    /**
     * The chosen values as path segments, e.g. "area,us/year,_ALL_/".
     */
    public String getCheckValues() {
        // Example: area with us chosen and year with _ALL_ chosen give "area,us/year,_ALL_/"; each
        // segment ends in a slash.
        StringBuilder sb = new StringBuilder();
        for (TypeSecondEntity filter : filters) {
            TypeThirdEntity value = checkedValue(filter);
            if (value != null) {
                sb.append(filter.getName()).append(',').append(value.getValue()).append('/');
            }
        }
        return sb.toString();
    }

    /**
     * The labels of the chosen values, leaving out the "_ALL_" ones (no filter).
     */
    public List<String> getCheckChName() {
        // Example: area with us chosen and year with _ALL_ chosen give a list holding only the
        // label of us.
        List<String> names = new ArrayList<>();
        for (TypeSecondEntity filter : filters) {
            TypeThirdEntity value = checkedValue(filter);
            if (value != null && !value.getValue().equals("_ALL_")) {
                names.add(value.getLabel());
            }
        }
        return names;
    }
}
