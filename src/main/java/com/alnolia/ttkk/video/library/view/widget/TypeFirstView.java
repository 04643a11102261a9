/*
 * Lets the user pick a first-level category from a horizontal RecyclerView, then pick its filters
 * from a TypeView below it, with a thin divider underneath. selectedIndex is shared by the view
 * and its inner adapter: setData, refresh and category taps update it, then load that category's
 * filters into the TypeView. A category tap or a filter click reports the selected category's name
 * and the string from buildFilterParams to OnTypeSelectedListener. Each entity's isCheck flag
 * mirrors the selection and decides how the adapter draws that item.
 */
package com.alnolia.ttkk.video.library.view.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.video.library.model.entity.TypeFirstEntity;
import com.alnolia.ttkk.widget.recycleview.RecyclerHolder;

import share.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class TypeFirstView extends LinearLayout {
    private TypeAdapter adapter;
    private RecyclerView recyclerView;
    private TypeView typeView;
    /**
     * May stay null; both callers check it before reporting a selection.
     */
    private OnTypeSelectedListener typeSelectListener;
    private Context context;
    /**
     * Starts as an empty list so the adapter can be built in the constructor. setData later swaps
     * in the caller's list, which the adapter then shares.
     */
    private List<TypeFirstEntity> entities = new ArrayList<>();

    /*
    * 当前选中的一级分类索引
    * */
    private int selectedIndex = 0;

    public TypeFirstView(Context context) {
        this(context, null);
    }

    public TypeFirstView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TypeFirstView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // init must run first because it creates the adapter that setupRecyclerView attaches. The
        // add order gives the vertical stack: category list, filter view, divider.
        init(context);
        setupLayout();
        setupRecyclerView();
        setupTypeView();
        setupDivider();
    }

    private void init(Context context) {
        this.context = context;
        this.adapter = new TypeAdapter(entities);
    }

    private void setupLayout() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(VERTICAL);
    }

    private void setupRecyclerView() {
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        addView(recyclerView);
    }

    private void setupTypeView() {
        typeView = new TypeView(context);
        typeView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        typeView.setTypeClickListener(new TypeView.TypeClickListener() {
            @Override
            public void onTypeClick(String params) {
                if (typeSelectListener != null) {
                    // When params is empty, buildFilterParams falls back to the TypeView's
                    // currently checked values.
                    typeSelectListener.onTypeSelected(entities.get(selectedIndex).getName(), buildFilterParams(params));
                }
            }
        });
        addView(typeView);
    }

    private void setupDivider() {
        View divider = new View(context);
        divider.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 0.8f)));
        divider.setBackgroundColor(context.getResources().getColor(R.color.color_e5e5e5));
        addView(divider);
    }

    public void setData(List<TypeFirstEntity> entities) {
        // Null or empty input is ignored and the previous list is kept, because the later steps
        // index entities at selectedIndex.
        if (entities == null || entities.size() == 0) {
            return;
        }

        // The index must be set before updateEntities, which marks the entity at selectedIndex as
        // checked. When no entity is flagged default, the first one (index 0) is used.
        selectedIndex = findDefaultIndex(entities);
        this.entities = entities;
        adapter.updateEntities(this.entities);
        setTypeData(selectedIndex);
        recyclerView.scrollToPosition(selectedIndex);
    }

    public void refresh() {
        if (entities == null || entities.size() == 0) {
            return;
        }

        int oldIndex = selectedIndex;

        // Scans the whole list without breaking, so the last checked entity wins. With items 1 and
        // 3 checked, selectedIndex becomes 3. With none checked, it stays at oldIndex.
        for (int i = 0; i < entities.size(); i++) {
            if (entities.get(i).isCheck()) {
                selectedIndex = i;
            }
        }

        // If the selection is unchanged, only the filter view refreshes. Otherwise the check flag
        // moves from the old item to the new one, and the new category's filters replace the old
        // ones.
        if (selectedIndex == oldIndex) {
            typeView.refresh();
        } else {
            entities.get(oldIndex).setIsCheck(false);
            entities.get(selectedIndex).setIsCheck(true);
            setTypeData(selectedIndex);
        }
        adapter.updateEntities(entities);
        recyclerView.scrollToPosition(selectedIndex);
    }

    private void setTypeData(int index) {
        typeView.setData(entities.get(index).getFilters());
    }

    /**
     * Returns the index of the first entity flagged as default, or 0 when none is flagged.
     */
    private int findDefaultIndex(List<TypeFirstEntity> entities) {
        int index = 0;
        for (int i = 0; i < entities.size(); i++) {
            if (entities.get(i).isDefaults()) {
                index = i;
                break;
            }
        }

        return index;
    }

    /**
     * Builds the result from the given param, or from the TypeView's checked values when param is
     * empty, followed by "type,<selected name>/". For example, param "p" with selected name "tv"
     * gives "ptype,tv/".
     */
    public String buildFilterParams(String param) {
        StringBuilder sb = new StringBuilder("");
        if (TextUtils.isEmpty(param)) {
            sb.append(typeView.getCheckValues());
        } else {
            sb.append(param);
        }
        sb.append("type,").append(entities.get(selectedIndex).getName()).append("/");
        return sb.toString();
    }

    /**
     * Joins the selected category's label and each checked filter name with "·", so label "L" with
     * names "a" and "b" gives "L·a·b". The label is left out when the category name is empty or
     * "_ALL_", which gives "a·b".
     */
    public String getCheckChName() {
        StringBuilder sb = new StringBuilder("");
        List<String> checkNames = typeView.getCheckChName();
        if (!TextUtils.isEmpty(entities.get(selectedIndex).getName()) && !entities.get(selectedIndex).getName().equals("_ALL_")) {
            sb.append(entities.get(selectedIndex).getLabel());
            // The separator after the label is added only when filter names follow, so there is no
            // trailing "·".
            if (checkNames != null && checkNames.size() > 0) {
                sb.append("·");
            }
        }
        int size = checkNames == null ? 0 : checkNames.size();
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                sb.append("·");
            }
            sb.append(typeView.getCheckChName().get(i));
        }
        return sb.toString();
    }

    public void setTypeClickListener(OnTypeSelectedListener listener) {
        this.typeSelectListener = listener;
    }

    /**
     * Shares selectedIndex, context and typeSelectListener with the enclosing view. Its own
     * entities field shadows the outer one, but setData and refresh pass it the same list object.
     */
    class TypeAdapter extends RecyclerView.Adapter<RecyclerHolder> {
        private List<TypeFirstEntity> entities = new ArrayList<>();

        @Override
        public void onBindViewHolder(RecyclerHolder holder, int position) {
            bindHolder(holder, position);
        }

        @Override
        public RecyclerHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return createHolder(viewGroup, viewType);
        }

        /**
         * Marks the item at selectedIndex as checked when the list is non-empty. The constructor
         * passes the still-empty initial list, so nothing is marked at that point.
         */
        TypeAdapter(List<TypeFirstEntity> entities) {
            if (entities != null && entities.size() > 0) {
                entities.get(selectedIndex).setIsCheck(true);
            }
            this.entities = entities;
        }

        /**
         * Expects a non-empty list because it indexes selectedIndex; setData and refresh return
         * early on empty input before calling it. Every item is rebound afterwards.
         */
        public void updateEntities(List<TypeFirstEntity> updateEntities) {
            updateEntities.get(selectedIndex).setIsCheck(true);
            this.entities = updateEntities;
            notifyDataSetChanged();
        }

        public RecyclerHolder createHolder(ViewGroup viewGroup, int viewType) {
            return RecyclerHolder.create(context, viewGroup, R.layout.adapter_home_librarytype);
        }

        public void bindHolder(RecyclerHolder viewHolder, final int position) {
            // The position is captured at bind time. Each change goes through
            // notifyDataSetChanged, which rebinds all items, so the captured positions keep
            // matching the list.
            viewHolder.setOnClickListener(R.id.fl_content, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the already selected category does nothing. A new selection updates
                    // the filters and reports the category with its filters.
                    if (selectedIndex != position) {
                        entities.get(selectedIndex).setIsCheck(false);
                        selectedIndex = position;
                        entities.get(selectedIndex).setIsCheck(true);
                        notifyDataSetChanged();
                        setTypeData(selectedIndex);
                        if (typeSelectListener != null) {
                            typeSelectListener.onTypeSelected(entities.get(selectedIndex).getName(), buildFilterParams(null));
                        }
                    }
                }
            });
            viewHolder.setText(R.id.tv_content, entities.get(position).getLabel());
            // Checked items get the highlight text color and the selected background; unchecked
            // items get the plain color and a white background. Both branches set a background
            // because a recycled holder would otherwise keep a stale highlight.
            viewHolder.setTextColor(R.id.tv_content, entities.get(position).isCheck() ? context.getResources().getColor(R.color.color_fe4253) : context.getResources().getColor(R.color.color_303031));
            if (entities.get(position).isCheck()) {
                viewHolder.getView(R.id.tv_content).setBackgroundResource(R.drawable.library_type_selected);
            } else {
                viewHolder.getView(R.id.tv_content).setBackgroundColor(context.getResources().getColor(R.color.color_ffffff));
            }
        }

        @Override
        public int getItemCount() {
            return entities == null ? 0 : entities.size();
        }
    }

    /**
     * Receives the selected category name and the filter string built by buildFilterParams.
     */
    public interface OnTypeSelectedListener {
        void onTypeSelected(String typeName, String filterParams);
    }
}
