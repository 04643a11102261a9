/*
 * Shows one playlist's detail screen: the id comes from the launching intent, and a
 * PlayListPresenter built with this activity handles loading, follow, collect and action reports.
 * Results are drawn through the PlayListView methods implemented here. refreshTitle fills the
 * title bar and headers, refreshList fills the adapter and attaches the comment list, and the
 * show*View methods switch between the load view and the list. Follow and collect taps show the
 * load view until followResult or collectResult updates the shared entities or playListWrapper and
 * hides it again. The comment editor fragment swaps places with the list, and back presses go to
 * the editor first.
 */
package com.alnolia.ttkk.home.playlist.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.request.animation.GlideAnimation;

import com.bumptech.glide.request.target.SimpleTarget;

import presenter.PlayListPresenter;

import app.stat.StatisticsManager;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseStartupActivity;
import com.alnolia.ttkk.home.playlist.model.entity.PlayListEntity;
import com.alnolia.ttkk.home.playlist.model.entity.PlayListWrapper;
import com.alnolia.ttkk.mine.loginandregister.LoginManager;
import com.alnolia.ttkk.mine.loginandregister.LoginRegisterActivity;
import com.alnolia.ttkk.mine.publish.view.MyPublishPlayListActivity;
import com.alnolia.ttkk.share.CustomShareUtil;
import com.alnolia.ttkk.statistics.kk.model.entity.KkStatisticEntity;
import com.alnolia.ttkk.utils.imageutils.ImageManager;
import com.alnolia.ttkk.video.comment.model.entity.Comment;
import com.alnolia.ttkk.video.comment.view.CommentEditFragment;
import com.alnolia.ttkk.video.comment.view.CommentFragment;
import com.alnolia.ttkk.video.introduce.view.MovieIntroduceActivity;
import com.alnolia.ttkk.widget.LoadBaseView;
import com.alnolia.ttkk.widget.xlistview.BaseListAdapter;
import com.alnolia.ttkk.widget.xlistview.ListViewHolder;

import share.ScreenUtil;
import share.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * @className: PlayListActivity
 * @classDescription: 游单详情界面
 */
public class PlayListActivity extends KankanBaseStartupActivity implements PlayListView, CommentEditFragment.CommentEditCallback, CommentFragment.CommentCallback {
    private ListView listView;
    private TextView titleText, headNicknameText, headTimeText, contentText;
    private ImageView headImage, contentImage, shareIcon, collectIcon;
    private TextView publishButton;
    private CircleImageView topHeadAvatar;
    private TextView topNickname;
    private LinearLayout topTitleLayout;
    private LoadBaseView loadView;
    /**
     * Null until refreshList runs; the adapter is built in initData with this null list and only
     * gets rows through setData.
     */
    private List<PlayListEntity> entities;
    private PlayListAdapter adapter;
    private PlayListPresenter presenter;
    /**
     * Adapter position of the row whose follow button was tapped last; toggleFollow and
     * followResult both read the row through it.
     */
    private int selectedIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity(this);
        setContentView(R.layout.activity_playlist);
        initData();
        // initData calls finish() when the id extra is missing, leaving presenter and adapter
        // null, so returning here keeps initViews and loadData from using them.
        if (isFinishing()) {
            return;
        }
        initViews();
        loadData();
    }

    /**
     * Hosts the comment editor fragment; initViews pads its top by a 16:9 strip of screen width
     * and hides it until showEditPage.
     */
    private FrameLayout commentEditContainer;
    private CommentFragment commentFragment;
    private CommentEditFragment commentEditFragment;

    private void initData() {
        // -1 is the default for a missing extra and is treated as "no playlist", which closes the
        // screen.
        playListId = getIntent().getIntExtra("playListId", -1);
        if (playListId == -1) {
            finish();
        } else {
            statisticsFrom = getIntent().getStringExtra("statistics_from");
            if (TextUtils.isEmpty(statisticsFrom)) {
                statisticsFrom = "UNKNOW";
            }
            presenter = new PlayListPresenter(this);
            // Reports action 1 at open; the same report call sends 3 on share, 2 on collect and 4
            // on a sent comment, all tagged with statisticsFrom.
            presenter.reportAction(statisticsFrom, 1, playListId);
            adapter = new PlayListAdapter(this, entities, R.layout.adapter_playlist_detail);
        }

    }

    private void initViews() {
        //返回
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topTitleLayout = (LinearLayout) findViewById(R.id.tb_top_title_ll);
        topTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the user page that the presenter builds for the playlist's up id, as do
                // the header avatar and nickname.
                startActivity(presenter.getUserPageIntent(PlayListActivity.this, playListWrapper.getUp_id()));
            }
        });
        topHeadAvatar = (CircleImageView) findViewById(R.id.tb_top_head);
        topNickname = (TextView) findViewById(R.id.tb_top_nickname);

        //分享
        shareIcon = (ImageView) findViewById(R.id.iv_share);
        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsManager.getInstance().trackEvent("HomeMore", "playlist", "playlistShare");
                StatisticsManager.getInstance().trackEvent("Share", "type", "typePlayList");
                presenter.reportAction(statisticsFrom, 3, playListId);
                // Sharing needs a loaded wrapper with a share url containing "http"; refreshTitle
                // applies the same test before making this icon visible.
                if (PlayListActivity.this.playListWrapper != null && null != PlayListActivity.this.playListWrapper.getShare() && PlayListActivity.this.playListWrapper.getShare().url.contains("http")) {
                    CustomShareUtil.create(PlayListActivity.this, PlayListActivity.this.playListWrapper.getShare())
                            .setShareButtonsVisible(true);
                    CustomShareUtil.getInstance(PlayListActivity.this).show();
                }
            }
        });
        //收藏
        collectIcon = (ImageView) findViewById(R.id.iv_collect);
        collectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before refreshTitle has stored the wrapper are ignored, because
                // toggleCollect reads is_collected from it.
                if (playListWrapper != null) {
                    toggleCollect();
                }
            }
        });
        //加载布局
        loadView = (LoadBaseView) findViewById(R.id.view_base);
        loadView.getErrorRetryView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        //发布打开
        publishButton = (TextView) findViewById(R.id.playlist_publish);
        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().saveStatisticEntity(KkStatisticEntity.get().type(3).targetType(5).clickType("index_add_playlist").currentPage("playlist_details").targetPage("playlist_add"), true);
                // Logged-in users go to their publish screen; anyone else is sent to login first.
                if (LoginManager.getInstance().isLoggedIn()) {
                    startActivity(new Intent(PlayListActivity.this, MyPublishPlayListActivity.class));
                } else {
                    startActivity(new Intent(PlayListActivity.this, LoginRegisterActivity.class));
                }
            }
        });
        commentEditContainer = (FrameLayout) findViewById(R.id.fl_comment_edit_container);
        listView = (ListView) findViewById(R.id.lv_content);
        listView.setDividerHeight(0);
        // Headers and the footer are added before setAdapter, which older Android ListView
        // versions require; they also shift list positions, so position 0 is the first header.
        listView.addHeaderView(createHeadView());
        listView.addHeaderView(createContentHeadView());
        listView.addFooterView(createFootTwoView());
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // firstVisibleItem counts headers, so it reaches 1 once the first header (title,
                // avatar, nickname) has scrolled off, and the top bar then shows the same avatar
                // and nickname. The flag only guards the show branch; scrolling back hides the bar
                // on every callback.
                if (firstVisibleItem >= 1) {
                    if (titleBarHidden) {
                        topTitleLayout.setVisibility(View.VISIBLE);
                        titleBarHidden = false;
                    }
                } else {
                    topTitleLayout.setVisibility(View.GONE);
                    titleBarHidden = true;
                }
            }
        });
        // Integer math on screen width, e.g. 1080 px gives 1080 * 9 / 16 = 607 px of top padding,
        // so the editor sits below a 16:9 area.
        int height = ScreenUtil.getScreenWidth(this) * 9 / 16;
        commentEditContainer.setPadding(0, height, 0, 0);
        commentEditContainer.setVisibility(View.GONE);
    }

    //创建头部View1
    private View createHeadView() {
        // Inflated without a parent because ListView header views get their layout params from the
        // list.
        View view = getLayoutInflater().inflate(R.layout.view_playlist_head_one, null, false);
        titleText = (TextView) view.findViewById(R.id.tv_title);
        headImage = (ImageView) view.findViewById(R.id.iv_head);
        headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(presenter.getUserPageIntent(PlayListActivity.this, playListWrapper.getUp_id()));
            }
        });
        headNicknameText = (TextView) view.findViewById(R.id.tv_nickname);
        headNicknameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(presenter.getUserPageIntent(PlayListActivity.this, playListWrapper.getUp_id()));
            }
        });
        headTimeText = (TextView) view.findViewById(R.id.tv_time);
        return view;
    }

    //创建内容头部View2
    private View createContentHeadView() {
        View view = getLayoutInflater().inflate(R.layout.view_playlist_head, null, false);
        contentImage = (ImageView) view.findViewById(R.id.iv_content);
        contentText = (TextView) view.findViewById(R.id.tv_content);
        return view;
    }

    //创建尾部View1
    private View createFootOneView() {
        View view = getLayoutInflater().inflate(R.layout.view_playlist_foot_one, null, false);
        TextView textView = (TextView) view.findViewById(R.id.playlist_foot_publish);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PlayListActivity.this, MyPublishPlayListActivity.class));
            }
        });
        return view;
    }

    //创建尾部View2
    private View createFootTwoView() {
        return getLayoutInflater().inflate(R.layout.view_playlist_foot_two, null, false);
    }

    //添加评论列表
    private void showCommentFragment() {
        // Built once with resource type 3 and this playlist's id, then reused when refreshList
        // runs again; onNewIntent drops it so a new id gets a fresh fragment.
        if (commentFragment == null) {
            commentFragment = new CommentFragment();
            Bundle args = new Bundle();
            args.putInt("comment_resource_type", 3);
            args.putInt("movie_id", playListId);
            args.putBoolean("need_empty_view", true);
            commentFragment.setArguments(args);
        }
        showFragment(R.id.playlist_foot_comment_container, commentFragment);
    }

    private int playListId;
    /**
     * Set when a movie row is opened, so coming back to this screen reloads the playlist once.
     */
    private boolean needRefreshOnStart = false;
    private String statisticsFrom = "UNKNOW";

    //顶部标题栏是否隐藏
    private boolean titleBarHidden = false;

    @Override
    protected void onStart() {
        super.onStart();
        // Calls the presenter directly instead of loadData, so the list stays on screen during
        // this reload.
        if (needRefreshOnStart) {
            presenter.loadPlayList(playListId);
            needRefreshOnStart = false;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Keeps the current id if the new intent lacks the extra.
        playListId = intent.getIntExtra("playListId", playListId);
        if (commentFragment != null) {
            // The old fragment's arguments carry the previous id, so it is removed before
            // reloading.
            removeFragment(commentFragment);
            commentFragment = null;
        }
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Nulled after destroy; later code reaching the presenter depends on the activity not
            // running past this point.
            presenter.destroy();
            presenter = null;
        }
    }

    private void loadData() {
        // Load state 1 is set while waiting; showEmptyView sets 2, showErrorView 3 and
        // showSuccessView 4. The list is made INVISIBLE, not GONE, so it keeps its layout.
        loadView.setVisibility(View.VISIBLE);
        loadView.setLoadState(1);
        listView.setVisibility(View.INVISIBLE);
        publishButton.setVisibility(View.GONE);
        presenter.loadPlayList(playListId);
    }

    /**
     * Precondition: entities is loaded and selectedIndex points into it. The load view stays up
     * until followResult hides it.
     */
    private void toggleFollow() {
        loadView.setVisibility(View.VISIBLE);
        loadView.setLoadState(1);
        // The row's current follow state picks the request, so each tap flips it.
        if (entities.get(selectedIndex).isFocused()) {
            StatisticsManager.getInstance().trackEvent("HomeMore", "playlist", "playlistUnfollow");
            presenter.unfollow(entities.get(selectedIndex).getMovieid());
        } else {
            StatisticsManager.getInstance().trackEvent("HomeMore", "playlist", "playlistFollow");
            presenter.follow(entities.get(selectedIndex).getMovieid());
        }
    }

    private PlayListWrapper playListWrapper;

    /**
     * Shows the load view until collectResult hides it; is_collected == 1 picks uncollect,
     * anything else collect.
     */
    private void toggleCollect() {
        loadView.setVisibility(View.VISIBLE);
        loadView.setLoadState(1);
        // Logged-in users collect through the presenter's request methods; logged-out users go
        // through the local variants, which also get the wrapper.
        if (LoginManager.getInstance().isLoggedIn()) {
            if (playListWrapper.is_collected == 1) {
                StatisticsManager.getInstance().trackEvent("HomeMore", "article", "articleUnCollect");
                presenter.uncollect(playListId);
            } else {
                StatisticsManager.getInstance().trackEvent("HomeMore", "article", "articleCollect");
                // Action 2 is reported only when collecting, never when uncollecting.
                presenter.reportAction(statisticsFrom, 2, playListId);
                presenter.collect(playListId);
            }
        } else {
            if (playListWrapper.is_collected == 1) {
                StatisticsManager.getInstance().trackEvent("HomeMore", "article", "articleUnCollect");
                presenter.uncollectLocally(playListId, playListWrapper);
            } else {
                StatisticsManager.getInstance().trackEvent("HomeMore", "article", "articleCollect");
                presenter.reportAction(statisticsFrom, 2, playListId);
                presenter.collectLocally(playListId, playListWrapper);
            }
        }
    }

    @Override
    public void showErrorView(String message) {
        // Error state keeps the load view up with its retry view, which calls loadData again, and
        // shows the message as a toast.
        loadView.setVisibility(View.VISIBLE);
        loadView.setLoadState(3);
        listView.setVisibility(View.INVISIBLE);
        publishButton.setVisibility(View.GONE);
        ToastUtil.getInstance().show(message);
    }

    @Override
    public void showEmptyView() {
        loadView.setVisibility(View.VISIBLE);
        loadView.setLoadState(2);
        listView.setVisibility(View.INVISIBLE);
        publishButton.setVisibility(View.GONE);
    }

    @Override
    public void showSuccessView() {
        // Hides the load view and shows the list and publish button; the editor container is left
        // as it is.
        loadView.setVisibility(View.GONE);
        loadView.setLoadState(4);
        listView.setVisibility(View.VISIBLE);
        publishButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void refreshTitle(PlayListWrapper wrapper) {
        // Stored first because the collect icon, share handler, toggleCollect and the title bar
        // clicks all read the wrapper.
        this.playListWrapper = wrapper;
        if (null != this.playListWrapper.getShare() && this.playListWrapper.getShare().url.contains("http")) {
            // The icon is only ever made visible here, never hidden.
            shareIcon.setVisibility(View.VISIBLE);
        }
        // The same avatar url is loaded twice, once into the top bar avatar and once into the
        // header image, each through its own target.
        ImageManager.getInstance().loadInto(this, wrapper.getUp_avatar(), R.drawable.mine_headdefault_src
                , R.drawable.mine_headdefault_src, new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super
                            Bitmap> glideAnimation) {
                        topHeadAvatar.setImageBitmap(resource);
                    }
                });
        topNickname.setText(wrapper.getUp_name());
        collectIcon.setImageResource(playListWrapper.is_collected == 1 ? R.drawable.movie_introduce_collect_selected : R.drawable.movie_introduce_collect_normal);
        titleText.setText(wrapper.getTitle());
        ImageManager.getInstance().loadInto(this, wrapper.getUp_avatar(), R.drawable.mine_headdefault_src
                , R.drawable.mine_headdefault_src, new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super
                            Bitmap> glideAnimation) {
                        headImage.setImageBitmap(resource);
                    }
                });
        if (LoginManager.getInstance().isLoggedIn()) {
            // When the logged-in user's id string equals the playlist's up id, the collect icon is
            // hidden and the publish button text is changed.
            if (LoginManager.getInstance().getUser().id.equals(String.valueOf(wrapper.getUp_id()))) {
                collectIcon.setVisibility(View.GONE);
                publishButton.setText(getResources().getString(R.string.publish_playlist));
            }
        }
        headNicknameText.setText(wrapper.getUp_name());
        headTimeText.setText(wrapper.getCreated_at());

        // An empty poster hides the content image; otherwise it is shown and loaded with a
        // placeholder.
        if (TextUtils.isEmpty(wrapper.getPoster())) {
            contentImage.setVisibility(View.GONE);
        } else {
            contentImage.setVisibility(View.VISIBLE);
            ImageManager.getInstance().load(this, wrapper.getPoster(), contentImage, R.drawable.img_default_370x210, R.drawable.img_default_370x210);
        }
        contentText.setText(wrapper.getComment());
    }

    @Override
    public void refreshList(List<PlayListEntity> entities) {
        // The comment list is attached only after the movie list arrives, so comments never appear
        // before the rows.
        this.entities = entities;
        adapter.setData(this.entities);
        showCommentFragment();
    }

    @Override
    public void showEditPage() {
        // The editor fragment is added once and kept; later calls only toggle the container.
        if (commentEditFragment == null) {
            commentEditFragment = new CommentEditFragment();
            commentEditFragment.setResourceType(3);
            showFragment(R.id.fl_comment_edit_container, commentEditFragment);
        }
        // onShow fires only when the container goes from hidden to visible, so repeated calls
        // don't show the editor twice.
        if (commentEditContainer != null && commentEditContainer.getVisibility() != View.VISIBLE) {
            commentEditContainer.setVisibility(View.VISIBLE);
            commentEditFragment.onShow();
        }
        // The list and publish button are hidden while editing; hideEditPage brings both back.
        if (listView != null && listView.getVisibility() != View.GONE) {
            listView.setVisibility(View.GONE);
            publishButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void sendComment(Comment comment) {
        presenter.reportAction(statisticsFrom, 4, playListId);
        if (commentFragment != null) {
            // The new comment is added to the shown list only if the comment fragment exists.
            commentFragment.addComment(comment);
        }
    }

    @Override
    public void hideEditPage() {
        if (commentEditContainer != null && commentEditContainer.getVisibility() != View.GONE) {
            commentEditContainer.setVisibility(View.GONE);
        }
        if (listView != null && listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
            publishButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean isEditPageVisible() {
        return commentEditContainer != null && commentEditContainer.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onBackPressed() {
        // The editor fragment handles back first; the activity closes only if it is absent or
        // declines.
        if (commentEditFragment == null || !commentEditFragment.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void followResult(boolean isSuccess, boolean isFocusedOrNot) {
        // Reads the row saved in selectedIndex when the follow button was tapped.
        PlayListEntity entity = entities.get(selectedIndex);
        if (isSuccess) { //请求成功
            // On success, isFocusedOrNot becomes the row's state. On failure only a true value
            // resets it to 0, e.g. a failed follow sets is_focused 0, while a failed unfollow
            // leaves the row unchanged.
            entity.setIs_focused(isFocusedOrNot ? 1 : 0);
        } else { //请求失败
            if (isFocusedOrNot) {
                entity.setIs_focused(0);
            }
        }
        loadView.setLoadState(4);
        loadView.setVisibility(View.GONE);
        // Resetting the same list redraws rows, so the button text, colours and icon follow the
        // new state.
        adapter.setData(entities);
    }

    @Override
    public void collectResult(boolean isSuccess, boolean isCollectedOrNot) {
        if (isSuccess) {//请求成功
            // Success stores the requested state and failure the opposite, e.g. a failed collect
            // request (true) leaves is_collected 0 and the normal icon.
            this.playListWrapper.is_collected = isCollectedOrNot ? 1 : 0;
        } else {//请求失败
            this.playListWrapper.is_collected = isCollectedOrNot ? 0 : 1;
        }
        this.collectIcon.setImageResource(playListWrapper.is_collected == 1 ? R.drawable.movie_introduce_collect_selected : R.drawable.movie_introduce_collect_normal);
        loadView.setLoadState(4);
        loadView.setVisibility(View.GONE);
    }

    class PlayListAdapter extends BaseListAdapter<PlayListEntity> {
        /**
         * Prefix and fallback strings, read once from resources in the constructor so convert
         * doesn't look them up per row.
         */
        private String typeHint = "";
        private String directorHint = "";
        private String protagonistHint = "";
        private String lengthHint = "";
        private String releaseDateHint = "";
        private String followedText = "";
        private String followText = "";
        private String directorNullHint = "";
        private String typeNullHint = "";

        public PlayListAdapter(Context context, List<PlayListEntity> entities, int itemLayoutId) {
            super(context, entities, itemLayoutId);
            this.typeHint = mContext.getResources().getString(R.string.type_hint);
            this.directorHint = mContext.getResources().getString(R.string.director_hint);
            this.protagonistHint = mContext.getResources().getString(R.string.protagonist_hint);
            this.lengthHint = mContext.getResources().getString(R.string.cinemas_length_hint);
            this.releaseDateHint = mContext.getResources().getString(R.string.cinemas_date_hint);
            this.followedText = mContext.getResources().getString(R.string.search_followed);
            this.followText = mContext.getResources().getString(R.string.search_follow);
            this.directorNullHint = mContext.getResources().getString(R.string.director_null_hint);
            this.typeNullHint = mContext.getResources().getString(R.string.type_null_hint);
        }

        @Override
        public void convert(final ListViewHolder holder, final PlayListEntity entity) {
            ImageManager.getInstance().load(mContext, entity.getPoster(), (ImageView) holder.getView(R.id.iv_content)
                    , R.drawable.img_default_190x258, R.drawable.img_default_190x258);
            holder.setText(R.id.tv_name, entity.getTitle());
            // Empty director and actor values fall back to directorNullHint after their prefixes.
            holder.setText(R.id.tv_director, new StringBuilder().append(directorHint).append(TextUtils.isEmpty(entity.getDirector()) ? directorNullHint : entity.getDirector()).toString());
            holder.setText(R.id.tv_actor, new StringBuilder().append(protagonistHint).append(TextUtils.isEmpty(entity.getActor()) ? directorNullHint : entity.getActor()).toString());
            holder.setText(R.id.tv_play_length, String.format(lengthHint, entity.getPlay_length()));
            // A play length of exactly "0" hides the length; an empty release date hides the date,
            // and the slash shows only when both are shown.
            holder.setVisible(R.id.tv_play_length, !entity.getPlay_length().equals("0"));
            // Slashes in the release date become dashes before formatting, so yyyy/MM/dd shows as
            // yyyy-MM-dd.
            holder.setText(R.id.tv_date, String.format(releaseDateHint, entity.getRelease_date().replaceAll("/", "-")));
            holder.setVisible(R.id.tv_date, TextUtils.isEmpty(entity.getRelease_date()) ? false : true);
            holder.setVisible(R.id.tv_slash, TextUtils.isEmpty(entity.getRelease_date()) || entity.getPlay_length().equals("0") ? false : true);

            // A score of 0 shows the no-score view instead of the score layout.
            holder.setVisible(R.id.ll_score, entity.getScore() != 0F);
            holder.setVisible(R.id.tv_no_score, entity.getScore() == 0F);

            // A score of 10 shows "10" alone. Otherwise the text is split at fixed indexes, e.g.
            // 7.8 gives String "7.8", so tv_score1 shows "7." and tv_score2 shows "8".
            if (entity.getScore() == 10F) {
                holder.setText(R.id.tv_score1, "10");
                holder.setVisible(R.id.tv_score2, false);
            } else {
                holder.setText(R.id.tv_score1, String.valueOf(entity.getScore()).charAt(0) + "."); //7.8
                holder.setVisible(R.id.tv_score2, true);
                holder.setText(R.id.tv_score2, "" + String.valueOf(entity.getScore()).charAt(2));
            }
            // The video source badge shows when have_zp or vod_site_num equals 1.
            if (entity.getHave_zp() == 1 || entity.getVod_site_num() == 1) {
                holder.getView(R.id.iv_has_video_source).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.iv_has_video_source).setVisibility(View.GONE);
            }
            // Text, background, text colour and plus icon all switch on isFocused, so a followed
            // row has no plus icon.
            holder.setText(R.id.tv_follow, entity.isFocused() ? followedText : followText);
            holder.setBackgroundResource(R.id.ll_follow, entity.isFocused() ? R.drawable.follow_follwed_bg : R.drawable.mine_login_bg);
            holder.setTextColor(R.id.tv_follow, entity.isFocused() ? mContext.getResources().getColor(R.color.color_fefefe) : mContext.getResources().getColor(R.color.color_fe4153));
            holder.setVisible(R.id.iv_follow, !entity.isFocused());

            holder.setOnClickListener(R.id.rl_all, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsManager.getInstance().trackEvent("HomeMore", "playlist", "playlistItem");
                    // Set before leaving, so onStart reloads the playlist when the user comes
                    // back.
                    needRefreshOnStart = true;
                    Intent intent = new Intent(PlayListActivity.this, MovieIntroduceActivity.class);
                    intent.putExtra("movie_id", entity.getMovieid());
                    intent.putExtra("statistics_from", "playlist_details");
                    PlayListActivity.this.startActivity(intent);
                }
            });
            holder.setOnClickListener(R.id.tv_follow, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The holder's position is saved before toggleFollow, which reads the row
                    // through selectedIndex.
                    selectedIndex = holder.getPosition();
                    if (LoginManager.getInstance().isLoggedIn()) {
                        toggleFollow();
                    } else {
                        startActivity(new Intent(PlayListActivity.this, LoginRegisterActivity.class));
                    }
                }
            });

            holder.setText(R.id.tv_description, entity.getComment());
            holder.setVisible(R.id.tv_description, TextUtils.isEmpty(entity.getComment()) ? false : true);
            // INVISIBLE rather than GONE, so the mark keeps its space when there is no
            // description.
            holder.getView(R.id.iv_mark).setVisibility(TextUtils.isEmpty(entity.getComment()) ? View.INVISIBLE : View.VISIBLE);

        }
    }
}
