/*
 * A vertical LinearLayout that stacks a horizontally scrolling RecyclerView of film cards above a
 * thin divider. Data enters through setData, which hands the list to the inner
 * HorizontalListAdapter and redraws it, and the adapter keeps that same list reference. Card taps
 * go to one optional OnHorizontalItemClickListener as a type code and a position.
 */
package com.alnolia.ttkk.focus.view;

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
import com.alnolia.ttkk.focus.model.entity.FocusFilms;
import com.alnolia.ttkk.utils.imageutils.ImageManager;

import share.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class HorizontalListView extends LinearLayout {
    /**
     * Holds the list last passed to setData; starts as an empty list.
     */
    private List<FocusFilms.FocusRelateVideos> films;
    private HorizontalListAdapter adapter;
    /**
     * Null until set; taps then do nothing.
     */
    private OnHorizontalItemClickListener itemClickListener;

    private Context context;
    private RecyclerView recyclerView;
    private View divider;
    private TextView placeholderText;

    /**
     * The shorter constructors chain to the three-argument one, so setup runs once whichever
     * constructor is used.
     */
    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData(context);
        initViews();
    }

    private void initData(Context context) {
        this.context = context;
        // The adapter starts with a null list, which it reports as zero items until setData is
        // called.
        adapter = new HorizontalListAdapter(this.context, null);
        films = new ArrayList<>();
    }

    private void initViews() {
        // Children are added in call order, so the RecyclerView sits above the divider.
        initContainer();
        initRecyclerView();
        initDivider();
    }

    private void initContainer() {
        // Replaces any layout params from XML with full width and content height.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(layoutParams);
        this.setOrientation(LinearLayout.VERTICAL);
    }

    private void initRecyclerView() {
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Horizontal and not reversed, so position 0 sits at the start.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        addView(recyclerView);
    }

    private void initDivider() {
        View divider = new View(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(context, 0.5f));
        divider.setLayoutParams(layoutParams);
        divider.setBackgroundColor(getResources().getColor(R.color.color_e5e5e5));
        addView(divider);
    }

    /**
     * The caller's list object is passed on as is, so later changes to it show only after another
     * setData or adapter refresh.
     */
    public void setData(List<FocusFilms.FocusRelateVideos> films) {
        this.films = films;
        setRecyclerViewData(this.films);
    }

    public void setOnHorizontalItemClickListener(OnHorizontalItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Type and position are supplied by the adapter's click handlers below.
     */
    public interface OnHorizontalItemClickListener {
        // type: 0: item; 1: more
        void onItemClick(int type, int position);
    }

    /**
     * Every branch hands the list to the adapter, so a null or empty list clears the cards.
     */
    private void setRecyclerViewData(List<FocusFilms.FocusRelateVideos> films) {
        if (films == null || films.size() == 0) {
            adapter.setFilms(films);
        } else {
            if (films != null) {
                adapter.setFilms(films);
            }
        }

    }

    public class HorizontalListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<FocusFilms.FocusRelateVideos> films;
        private Context context;

        public HorizontalListAdapter(Context context, List<FocusFilms.FocusRelateVideos> films) {
            this.context = context;
            this.films = films;
        }

        @Override
        public int getItemViewType(int position) {
            // Every position reports type 0, so onCreateViewHolder inflates the film card layout.
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;
            // Type 1 inflates the "more" layout; any other type inflates the film card layout.
            if (viewType == 1) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_home_column3more,
                        parent, false);
                viewHolder = new MoreViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_focus_film_relate,
                        parent, false);
                viewHolder = new FilmViewHolder(view);
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof MoreViewHolder) {
                final MoreViewHolder moreHolder = (MoreViewHolder) holder;
                moreHolder.rootView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            // The "more" card reports type 1 with a fixed position of 5 rather
                            // than its own position.
                            itemClickListener.onItemClick(1, 5);
                        }
                    }
                });
                FocusFilms.FocusRelateVideos film = films.get(position);
                // The label is set to a fixed string.
                moreHolder.moreText.setText("萨利机长");

            } else {
                final FilmViewHolder filmHolder = (FilmViewHolder) holder;
                filmHolder.rootView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The new badge is hidden only when a listener received the tap;
                        // has_update is not changed, so rebinding this card shows the badge again.
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(0, position);
                            filmHolder.newBadge.setVisibility(View.GONE);
                        }
                    }
                });
                FocusFilms.FocusRelateVideos film = films.get(position);
                // The same drawable is passed for both image placeholder arguments.
                ImageManager.getInstance().load(context, film.poster, filmHolder.posterView,
                        R.drawable.img_default_370x210, R.drawable.img_default_370x210);
                // Only has_update equal to 1 shows the badge; any other value hides it, which also
                // clears a badge left on a recycled card.
                if (film.has_update == 1) {
                    filmHolder.newBadge.setVisibility(View.VISIBLE);
                } else {
                    filmHolder.newBadge.setVisibility(View.GONE);
                }
                filmHolder.titleView.setText(film.title);
                // The length is split on ':'; one part gets a trailing double quote and two parts
                // become first'second", e.g. "12:05" gives 12'05" and "45" gives 45". An empty
                // string yields only the quote mark, and three or more parts leave the buffer
                // empty, which clears the text.
                if (film.length != null) {
                    StringBuffer buffer = new StringBuffer();
                    String[] times = film.length.split(":");
                    if (times.length == 1) {
                        buffer.append(times[0]).append("\"");
                    } if (times.length == 2) {
                        buffer.append(times[0]).append("'").append(times[1]).append("\"");
                    }
                    filmHolder.timeView.setText(buffer);
                } else {
                    filmHolder.timeView.setText("");
                }
            }
        }

        @Override
        public int getItemCount() {
            // A null list gives zero cards.
            return films == null ? 0 : films.size();
        }

        /**
         * Rebinds every card; no finer-grained change notice is sent.
         */
        public void setFilms(List<FocusFilms.FocusRelateVideos> films) {
            this.films = films;
            notifyDataSetChanged();
        }


        /**
         * Views of one film card, looked up once per inflation.
         */
        class FilmViewHolder extends RecyclerView.ViewHolder {
            View rootView;
            ImageView posterView;
            ImageView newBadge;
            TextView titleView;
            TextView timeView;

            FilmViewHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                posterView = (ImageView) itemView.findViewById(R.id.iv_content);
                newBadge = (ImageView) itemView.findViewById(R.id.iv_new);
                titleView = (TextView) itemView.findViewById(R.id.tv_title);
                timeView = (TextView) itemView.findViewById(R.id.tv_time);
            }
        }

        /**
         * Views of the "more" card.
         */
        class MoreViewHolder extends RecyclerView.ViewHolder {
            View rootView;
            TextView moreText;

            MoreViewHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                moreText = (TextView) itemView.findViewById(R.id.tv_more);
            }
        }
    }
}
