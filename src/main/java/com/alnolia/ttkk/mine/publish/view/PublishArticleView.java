/*
 * Builds one article row in a vertical LinearLayout: the article item is inflated first and the
 * shared bottom bar below it. setData fills both parts from a MyPublish and keeps it, and setType
 * only shows or hides the bar, so the two can be called in either order. Every click goes through
 * notifyClick, which hands the listener the action code, the last publish given to setData and a
 * position of -1. A click before setData passes a null publish, and clicks with no listener set
 * are dropped.
 */
package com.alnolia.ttkk.mine.publish.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.mine.publish.model.entity.MyPublish;
import com.alnolia.ttkk.utils.imageutils.ImageManager;

import share.CountFormatter;

/**
 * Row view for one published article: poster and title, the movie it is about, and the bottom bar
 * of PublishVideoView's rows. Clicks are reported through OnItemClickListener with the ACTION_
 * codes below.
 */
public class PublishArticleView extends LinearLayout {
    /**
     * These codes do not match PublishPlayListView's (share is 3 here and 4 there, delete 4 and 5,
     * movie 5 and 2), so a listener has to know which row type it is listening to.
     */
    public static final int ACTION_OPEN = 1;
    public static final int ACTION_SHARE = 3;
    public static final int ACTION_DELETE = 4;
    public static final int ACTION_MOVIE = 5;

    private Context context;
    private ImageView posterView;
    private TextView titleView, movieView, worksView;
    private RelativeLayout bottomLayout;
    private MyPublish publish;
    private OnItemClickListener listener;

    public PublishArticleView(Context context) {
        this(context, null);
    }

    public PublishArticleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        initArticleItem();
        initBottomBar();
    }

    private void initArticleItem() {
        // Inflated with attachToRoot false and then added, so the layout params come from this
        // parent and the item sits above the bottom bar added next.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_article_pub_or_coll, this, false);
        posterView = (ImageView) rootView.findViewById(R.id.article_pub_poster);
        titleView = (TextView) rootView.findViewById(R.id.article_pub_title);
        movieView = (TextView) rootView.findViewById(R.id.article_pub_movie);
        rootView.findViewById(R.id.article_pub_item).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyClick(ACTION_OPEN);
            }
        });
        movieView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyClick(ACTION_MOVIE);
            }
        });
        addView(rootView);
    }

    private void initBottomBar() {
        View bottomView = LayoutInflater.from(context).inflate(R.layout.view_playlist_pub_or_coll_bottom, this, false);
        bottomLayout = (RelativeLayout) bottomView.findViewById(R.id.pub_or_coll_bottom);
        // Edit and collect_up are hidden, which leaves share and delete as the article's only
        // bottom-bar actions.
        bottomView.findViewById(R.id.iv_edit).setVisibility(View.GONE);
        bottomView.findViewById(R.id.collect_up).setVisibility(View.GONE);
        worksView = (TextView) bottomView.findViewById(R.id.playlist_works);
        bottomView.findViewById(R.id.iv_share).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyClick(ACTION_SHARE);
            }
        });
        bottomView.findViewById(R.id.iv_delete).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyClick(ACTION_DELETE);
            }
        });
        addView(bottomView);
    }

    private void notifyClick(int action) {
        if (listener != null) {
            // The position is always -1, because a row holds a single article.
            listener.click(action, publish, -1);
        }
    }

    /**
     * The movie line shows the first movie of content, and is hidden when there is none.
     */
    public void setData(MyPublish entity) {
        this.publish = entity;
        ImageManager.getInstance().load(context, entity.poster, posterView,
                R.drawable.img_default_370x210, R.drawable.img_default_370x210);
        titleView.setText(entity.title);
        // A null or empty content array hides the movie line. With two movies, only the first
        // title is shown, wrapped as 《title》.
        boolean hasMovie = entity.content != null && entity.content.length > 0;
        movieView.setVisibility(hasMovie ? VISIBLE : GONE);
        movieView.setText(hasMovie ? "《" + entity.content[0].title + "》" : "");
        // The hint format takes the view count first and the comment count second, each shortened
        // by CountFormatter.
        worksView.setText(String.format(getResources().getString(R.string.home_coloumn6num_hint),
                CountFormatter.formatNumber(entity.view_num), CountFormatter.formatNumber(entity.comment_num)));
    }

    /**
     * Type 1 (my publications) shows the bottom bar with share and delete; other types hide it.
     */
    public void setType(int type) {
        bottomLayout.setVisibility(type == 1 ? VISIBLE : GONE);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void click(int action, MyPublish publish, int position);
    }
}
