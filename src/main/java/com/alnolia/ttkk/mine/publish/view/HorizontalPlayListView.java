/*
 * Shows a vertical LinearLayout holding one horizontal RecyclerView of MyPublishContent items,
 * each with a poster, title and score. Construction must run initContext before initViews, because
 * the RecyclerView is given the adapter created there. setData routes a list through
 * setRecyclerViewData into PlayListAdapter.replaceData, which keeps the reference and rebinds
 * every row. Taps go to the one OnHorizontalItemClickListener set from outside: state 0 with the
 * tapped position, or state 1 with index 5 from the more cell.
 */
package com.alnolia.ttkk.mine.publish.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.mine.publish.model.entity.MyPublish;
import com.alnolia.ttkk.utils.imageutils.ImageManager;

import java.util.ArrayList;
import java.util.List;

import share.DensityUtil;

/**
 * Description: 片单横向列表
 */

public class HorizontalPlayListView extends LinearLayout {

    private RecyclerView recyclerView;
    private PlayListAdapter adapter;
    private TextView titleView;
    private View divider;

    /**
     * Kept from the constructor and used to build the RecyclerView, the divider and the adapter.
     */
    private Context context;
    /**
     * Null until setOnHorizontalItemClickListener is called. The click handlers read it at click
     * time, so a listener set after binding still receives taps.
     */
    private OnHorizontalItemClickListener itemClickListener;

    /**
     * The last list passed to setData; the adapter holds its own reference to the same list.
     */
    private List<MyPublish.MyPublishContent> contents;

    /**
     * State 0 carries the tapped content position; state 1 comes from the more cell with index 5.
     */
    public interface OnHorizontalItemClickListener{
        void onItemClick(int state, int index);
    }

    public HorizontalPlayListView(Context context) {
        this(context, null);
    }

    public HorizontalPlayListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here. initContext must come first because initRecyclerView attaches
     * the adapter created in it.
     */
    public HorizontalPlayListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initContext(context);
        initViews();
    }

    private void initContext(Context context) {
        this.context = context;

        // The adapter starts with a null list, which getItemCount reports as zero rows.
        adapter = new PlayListAdapter(context, null);
        contents = new ArrayList<>();
    }

    private void initViews() {
        initLayout();
        initRecyclerView();
    }

    private void initLayout() {
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout
                .LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);
    }

    private void initRecyclerView() {
        // The list is built in code with the stored context instead of being inflated, and it is
        // the first child added.
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));

        // Horizontal and not reversed, so item 0 sits at the start edge.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);

        addView(recyclerView);
    }

    /**
     * Appends a full-width line, DensityUtil.dip2px(context, 0.5f) tall, in color_e5e5e5 after the
     * existing children.
     */
    private void addDivider() {

        View divider = new View(context);
        divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                .MATCH_PARENT, DensityUtil.dip2px(context, 0.5f)));
        divider.setBackgroundColor(getResources().getColor(R.color.color_e5e5e5));

        addView(divider);
    }

    /**
     * A null or empty list empties the adapter, so a reused view shows no previous items.
     */
    public void setData(List<MyPublish.MyPublishContent> contents){
        this.contents = contents;

        setRecyclerViewData(contents);
    }

    /**
     * Replaces any earlier listener; null stops click reports.
     */
    public void setOnHorizontalItemClickListener(OnHorizontalItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Both branches pass the list unchanged to replaceData, so null and empty lists also reach the
     * adapter; a null list yields zero rows.
     */
    private void setRecyclerViewData(List<MyPublish.MyPublishContent> list) {
        if (list == null || list.size() == 0) {
            adapter.replaceData(list);
        } else {
            if (list != null) {
                adapter.replaceData(list);
            }
        }
    }

    /**
     * An inner, non-static class, so its click handlers can read the outer itemClickListener.
     */
    public class PlayListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        private Context context;
        private List<MyPublish.MyPublishContent> contents;

        public PlayListAdapter(Context context, List<MyPublish.MyPublishContent> contents) {
            this.context = context;
            this.contents = contents;

        }

        /**
         * Every position reports type 0, so onCreateViewHolder always inflates
         * adapter_publish_play_item.
         */
        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;

            // viewType 1 inflates the more cell from view_home_column3more; any other value gives
            // a content item.
            if(viewType == 1) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_home_column3more, parent, false);
                viewHolder = new MoreViewHolder(view);
            }else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_publish_play_item, parent, false);
                viewHolder = new ContentViewHolder(view);
            }

            return viewHolder;
        }

        /**
         * Handlers are set on each bind and replace those left by the item a recycled holder
         * showed before. position is the value at bind time, and replaceData's
         * notifyDataSetChanged rebinds every row.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if(holder instanceof MoreViewHolder) {
                ((MoreViewHolder) holder).view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(itemClickListener != null) {
                            // The more cell reports the fixed index 5, not its position.
                            itemClickListener.onItemClick(1, 5);
                        }
                    }
                });

            }else {

                ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
                contentViewHolder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(itemClickListener != null) {
                            itemClickListener.onItemClick(0, position);
                        }
                    }
                });

                // contents is non-null here, because a null list gives zero rows and nothing is
                // bound.
                MyPublish.MyPublishContent content = contents.get(position);

                // Passes the same default drawable for both drawable arguments of
                // ImageManager.load.
                ImageManager.getInstance().load(context,
                        content.poster, contentViewHolder.poster, R.drawable.img_default_190x258, R.drawable.img_default_190x258);

                contentViewHolder.title.setText(content.title);
                // Concatenating with an empty string prints the float the Java way: 8.5f shows as
                // 8.5 and 8f as 8.0.
                contentViewHolder.score.setText("" + content.score);

            }
        }

        @Override
        public int getItemCount() {
            return contents == null ? 0 : contents.size();
        }

        /**
         * Stores the caller's list itself, so later changes to that list show at the next notify;
         * notifyDataSetChanged rebinds all rows.
         */
        public void replaceData(List<MyPublish.MyPublishContent> contents) {
            this.contents = contents;
            notifyDataSetChanged();
        }

        /**
         * Caches the poster, title and score views; view is the whole row and takes the click.
         */
        class ContentViewHolder extends RecyclerView.ViewHolder{

            View view;
            ImageView poster;
            TextView title;
            TextView score;

            ContentViewHolder(View view) {
                super(view);

                this.view = view;
                poster = view.findViewById(R.id.iv_content);
                title =  view.findViewById(R.id.tv_title);
                score =  view.findViewById(R.id.tv_score);
            }
        }

        /**
         * The whole view takes the click, and moreText keeps the text from the layout.
         */
        class MoreViewHolder extends RecyclerView.ViewHolder{

            View view;
            TextView moreText;

            MoreViewHolder(View view) {
                super(view);

                this.view = view;
                moreText = view.findViewById(R.id.tv_more);
            }
        }
    }
}
