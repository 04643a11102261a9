/*
 * Builds one playlist row in a vertical LinearLayout: the head with subject and description, a
 * horizontal strip of its movies, and the shared bottom bar below. setData copies each MovieEntity
 * into the MyPublishContent form the strip takes and keeps the entity for clicks. Head, movie,
 * edit, share and delete taps all go through notifyClick, which passes the action, the kept entity
 * and a position that is the movie index for a movie tap and -1 otherwise. A tap before setData
 * passes a null entity, and taps with no listener are dropped.
 */
package com.alnolia.ttkk.mine.publish.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.home.column.playlist.entity.MovieEntity;
import com.alnolia.ttkk.home.column.playlist.entity.PlayListEntity;
import com.alnolia.ttkk.mine.publish.model.entity.MyPublish;

import java.util.ArrayList;
import java.util.List;

import share.CountFormatter;

/**
 * Row view for one published playlist: subject and description, its movies in a
 * HorizontalPlayListView, and the bottom bar with edit, share and delete. Clicks are reported
 * through OnItemClickListener with the ACTION_ codes below; a movie tap gives its index in
 * entity.content as the position.
 */
public class PublishPlayListView extends LinearLayout {
    /**
     * Codes differ from PublishArticleView's for the same actions, so listeners must not share a
     * switch across the two rows.
     */
    public static final int ACTION_OPEN = 1;
    public static final int ACTION_MOVIE = 2;
    public static final int ACTION_SHARE = 4;
    public static final int ACTION_DELETE = 5;
    public static final int ACTION_EDIT = 6;

    private Context context;
    private TextView titleView, descriptionView, worksView;
    private HorizontalPlayListView moviesView;
    private RelativeLayout bottomLayout;
    private PlayListEntity entity;
    private OnItemClickListener listener;

    public PublishPlayListView(Context context) {
        this(context, null);
    }

    public PublishPlayListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        initPlayListItem();
        initBottomBar();
    }

    private void initPlayListItem() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_playlist_pub, this, false);
        titleView = (TextView) rootView.findViewById(R.id.playlist_pub_title);
        descriptionView = (TextView) rootView.findViewById(R.id.playlist_pub_description);
        rootView.findViewById(R.id.playlist_pub_head).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyClick(ACTION_OPEN, -1);
            }
        });
        moviesView = (HorizontalPlayListView) rootView.findViewById(R.id.playlist_pub_movies);
        moviesView.setOnHorizontalItemClickListener(new HorizontalPlayListView.OnHorizontalItemClickListener() {
            @Override
            public void onItemClick(int state, int index) {
                notifyClick(ACTION_MOVIE, index);
            }
        });
        addView(rootView);
    }

    private void initBottomBar() {
        View bottomView = LayoutInflater.from(context).inflate(R.layout.view_playlist_pub_or_coll_bottom, this, false);
        bottomLayout = (RelativeLayout) bottomView.findViewById(R.id.pub_or_coll_bottom);
        // Unlike the article row, edit stays visible here; only collect_up is hidden.
        bottomView.findViewById(R.id.collect_up).setVisibility(View.GONE);
        worksView = (TextView) bottomView.findViewById(R.id.playlist_works);
        setAction(bottomView, R.id.iv_edit, ACTION_EDIT);
        setAction(bottomView, R.id.iv_share, ACTION_SHARE);
        setAction(bottomView, R.id.iv_delete, ACTION_DELETE);
        addView(bottomView);
    }

    /**
     * action is final so each click listener captures its own code; every bottom-bar action
     * reports -1 as its position.
     */
    private void setAction(View bottomView, int id, final int action) {
        bottomView.findViewById(id).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyClick(action, -1);
            }
        });
    }

    private void notifyClick(int action, int position) {
        if (listener != null) {
            listener.click(action, entity, position);
        }
    }

    public void setData(PlayListEntity entity) {
        this.entity = entity;
        titleView.setText(entity.subject);
        descriptionView.setText(entity.description);
        // entity.content must be non-null, since the loop reads it directly; an empty array gives
        // an empty strip. Each movie maps sid to movie_id, name to title, image to poster, and
        // score is copied.
        List<MyPublish.MyPublishContent> movies = new ArrayList<>();
        for (MovieEntity movie : entity.content) {
            MyPublish.MyPublishContent content = new MyPublish.MyPublishContent();
            content.movie_id = movie.sid;
            content.title = movie.name;
            content.poster = movie.image;
            content.score = movie.score;
            movies.add(content);
        }
        moviesView.setData(movies);
        // Same hint format as the article row, filled from this entity's view_nums and
        // comment_nums.
        worksView.setText(String.format(getResources().getString(R.string.home_coloumn6num_hint),
                CountFormatter.formatNumber(entity.view_nums), CountFormatter.formatNumber(entity.comment_nums)));
    }

    /**
     * Type 1 (my publications) shows the bottom bar with edit, share and delete; other types hide
     * it.
     */
    public void setType(int type) {
        // Only the bar's visibility changes, so the head and the movie strip stay clickable
        // whatever the type.
        bottomLayout.setVisibility(type == 1 ? VISIBLE : GONE);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void click(int action, PlayListEntity entity, int position);
    }
}
