/*
 * Custom row view for one published short video: a poster block with title, uploader, counts,
 * duration and time, stacked above a bottom bar with share and delete buttons. Both parts are
 * inflated once in the constructor. setType chooses which labels, and which of the two
 * share/delete areas, are visible; setData fills the labels from a MyPublish. setType should come
 * before setData, because setInfoData picks the bar's stats text from the stored type. Every click
 * goes to a single OnItemClickListener as an action constant, together with the bound entry and
 * position -1.
 */
package com.alnolia.ttkk.mine.publish.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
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
import share.DateFormatter;

public class PublishVideoView extends LinearLayout {
    public static final String DATE_FORMAT = "yyyy-MM-dd";
    public static final String DATE_FORMAT_SHORT = "MM-dd HH:mm";
    /**
     * The current year in this pattern is matched as a substring of the formatted "yyyy-MM-dd"
     * date in setInfoData. A created_at whose formatted date contains it is shown with
     * DATE_FORMAT_SHORT instead.
     */
    public static final String DATE_FORMAT_YEAR = "yyyy";
    /**
     * Action codes passed to OnItemClickListener.click; ACTION_UP comes from the uploader avatar
     * in the bottom bar.
     */
    public static final int ACTION_PLAY = 0x01;
    public static final int ACTION_UP = 0x02;
    public static final int ACTION_SHARE = 0x03;
    public static final int ACTION_DELETE = 0x04;

    /** 我的投稿列表  标题,up主,时间，播放次数,评论数*/
    private TextView titleView, upView, timeView, playTimeView, commentNumView;
    private RelativeLayout videoItemLayout;
    private ImageView shareButton, deleteButton, editButton, posterView;
    private TextView durationView;
    private Context context;

    /**
     * Entry from the last setData, passed back with every click; null until setData runs.
     */
    private MyPublish publish;
    /**
     * Mode set by setType and read by setInfoData to pick the stats text; while it is still 0, the
     * view_num text is used.
     */
    private int type;
    private RelativeLayout bottomLayout;
    private OnItemClickListener listener;
    private LinearLayout shareLayout;
    private RelativeLayout upLayout;
    private ImageView upHeadView;
    private TextView upNicknameView;
    private View lineView;
    private TextView worksView;

    public PublishVideoView(Context context) {
        this(context, null);
    }
    public PublishVideoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public PublishVideoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContext(context);
        init();
    }
    private void initContext(Context context) {
        this.context = context;
    }
    private void init() {
        initLayout();
        initVideoItem();
        initBottomBar();
    }
    private void initLayout() {
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.setOrientation(LinearLayout.VERTICAL);
    }
    private void initVideoItem() {
        // Inflated with attachToRoot false and added afterwards; init runs this before
        // initBottomBar, so this part sits above the bottom bar.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_video_pub_or_coll, this, false);
        posterView = (ImageView) rootView.findViewById(R.id.adapter_my_publish_short_video_poster);
        titleView = (TextView) rootView.findViewById(R.id.adapter_my_publish_short_video_title);
        upView = (TextView) rootView.findViewById(R.id.adapter_my_publish_short_video_up);
        playTimeView = (TextView) rootView.findViewById(R.id.adapter_my_publish_short_video_playtime);
        commentNumView = (TextView) rootView.findViewById(R.id.adapter_my_publish_short_video_commentnum);
        durationView = (TextView) rootView.findViewById(R.id.focus_list_item_video_time);
        timeView = (TextView) rootView.findViewById(R.id.adapter_my_publish_short_video_time);
        videoItemLayout = (RelativeLayout) rootView.findViewById(R.id.adapter_my_publish_short_video_rl);
        videoItemLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                notifyClick(ACTION_PLAY, -1);
            }
        });
        shareLayout = (LinearLayout) rootView.findViewById(R.id.ll_share);
        // These buttons send the same action codes as the bottom bar's delete and share buttons,
        // so the listener cannot tell which area was tapped.
        rootView.findViewById(R.id.iv_delete).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                notifyClick(ACTION_DELETE,-1);
            }
        });
        rootView.findViewById(R.id.iv_share).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                notifyClick(ACTION_SHARE,-1);
            }
        });
        this.addView(rootView);
    }
    private void initBottomBar() {
        View bottomView = LayoutInflater.from(context).inflate(R.layout.view_playlist_pub_or_coll_bottom, this, false);
        editButton = (ImageView) bottomView.findViewById(R.id.iv_edit);
        // The bottom bar hides the edit button and uploader section here and shows the works line
        // and its divider.
        editButton.setVisibility(View.GONE);
        bottomLayout = (RelativeLayout) bottomView.findViewById(R.id.pub_or_coll_bottom);
        upLayout = (RelativeLayout) bottomView.findViewById(R.id.collect_up);
        upLayout.setVisibility(View.GONE);
        worksView = (TextView) bottomView.findViewById(R.id.playlist_works);
        worksView.setVisibility(View.VISIBLE);
        lineView = bottomView.findViewById(R.id.playlist_line);
        lineView.setVisibility(VISIBLE);
        upHeadView = (ImageView) bottomView.findViewById(R.id.collect_up_head);
        upHeadView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyClick(ACTION_UP,-1);
            }
        });
        upNicknameView = (TextView) bottomView.findViewById(R.id.collect_up_nickname);
        shareButton = (ImageView) bottomView.findViewById(R.id.iv_share);
        shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                notifyClick(ACTION_SHARE,-1);
            }
        });
        deleteButton = (ImageView) bottomView.findViewById(R.id.iv_delete);
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyClick(ACTION_DELETE, -1);
            }
        });
        this.addView(bottomView);
    }
    /**
     * Clicks that arrive before setOnItemClickListener are dropped.
     */
    private void notifyClick(int action, int position) {
        if (listener != null) {
            listener.click(action, publish, position);
        }
    }
    public void setData(MyPublish entity) {
        this.publish = entity;
        setInfoData(this.publish);
        setUpData(this.publish);
    }
    private void setInfoData(MyPublish entity) {
        ImageManager.getInstance().load(context, entity.poster,
                posterView, R.drawable.img_default_370x210, R.drawable.img_default_370x210);
        titleView.setText(entity.title);
        upView.setText(entity.up_user);
        playTimeView.setText(CountFormatter.formatPlayCount(entity.playtimes));
        commentNumView.setText(CountFormatter.formatNumber(entity.comment_num));
        // An empty play_length shows no duration and skips the formatter.
        durationView.setText(TextUtils.isEmpty(entity.play_length) ? "" : DateFormatter.formatDuration(entity.play_length));
        // An empty created_at leaves the time label blank.
        String timeStr = "";
        if (!TextUtils.isEmpty(entity.created_at)) {
            // created_at is parsed as a decimal count of seconds, matching the seconds value from
            // currentTimeMillis / 1000 below; a non-numeric string makes parseLong throw
            // NumberFormatException.
            timeStr = DateFormatter.formatDate(DATE_FORMAT, Long.parseLong(entity.created_at));
            if (timeStr.contains(DateFormatter.formatDate(DATE_FORMAT_YEAR, System.currentTimeMillis() / 1000))) {
                timeStr = DateFormatter.formatDate(DATE_FORMAT_SHORT, Long.parseLong(entity.created_at));
            }
        }
        timeView.setText(timeStr);
        // Type 1 shows play count and comment count; any other type shows view count and comment
        // count through a different string.
        if (type == 1) {
            worksView.setText(String.format(getResources().getString(R.string.mine_publish_video_comment), CountFormatter.formatNumber(entity.playtimes), CountFormatter.formatNumber(entity.comment_num)));
        }else {
            worksView.setText(String.format(getResources().getString(R.string.home_coloumn6num_hint), CountFormatter.formatNumber(entity.view_num), CountFormatter.formatNumber(entity.comment_num)));
        }
    }
    private void setUpData(MyPublish entity) {
        upNicknameView.setText(entity.up_user);
    }
    /**
     * Final visibility per mode: type 1 shows the uploader and bottom bar and hides the share
     * area, counts and time. Type 2 shows the uploader and share area only. Type 3 shows play
     * count and time and hides the uploader, bar and share area. Any other value changes nothing.
     */
    public void setType(int type) {
        this.type = type;
        if (type == 1) {
            upView.setVisibility(GONE);
            bottomLayout.setVisibility(VISIBLE);
            shareLayout.setVisibility(GONE);
            playTimeView.setVisibility(VISIBLE);
            commentNumView.setVisibility(GONE);
            playTimeView.setVisibility(GONE);
            upView.setVisibility(VISIBLE);
            timeView.setVisibility(GONE);
        }else if (type == 2) {
            upView.setVisibility(VISIBLE);
            bottomLayout.setVisibility(GONE);
            shareLayout.setVisibility(VISIBLE);
            playTimeView.setVisibility(GONE);
            commentNumView.setVisibility(GONE);
            upView.setVisibility(VISIBLE);
            timeView.setVisibility(GONE);
        }else if (type == 3) {
            upView.setVisibility(VISIBLE);
            bottomLayout.setVisibility(GONE);
            shareLayout.setVisibility(GONE);
            playTimeView.setVisibility(VISIBLE);
            commentNumView.setVisibility(GONE);
            upView.setVisibility(GONE);
            timeView.setVisibility(VISIBLE);
        }
    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
    /**
     * Receives an action constant, the bound entry and a position, which this view always sends as
     * -1.
     */
    public interface OnItemClickListener {
        void click(int action, MyPublish publish, int position);
    }
}
