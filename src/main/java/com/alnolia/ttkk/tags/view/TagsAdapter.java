/*
 * Binds a list of tag videos to list rows and moves one shared inline player view between those
 * rows. getView reuses a TagViewHolder per row, bind fills the row's views, and setPosition hands
 * the player back to a row whose position and video id match the stored activePosition and
 * playingVideoId. The adapter's fields hold that shared state: the active holder and the player,
 * plus playback snapshots (playing or paused position, seek position, saved play list) that carry
 * playback across data reloads, full screen, sharing and page resume. Scroll callbacks track
 * whether the playing row is still in view and schedule auto play. On completion the list scrolls
 * to the next row and clicks its poster overlay, so bindListView must be called for scrolling,
 * auto play and play-next to work.
 */
package com.alnolia.ttkk.tags.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.share.CustomShareUtil;
import com.alnolia.ttkk.statistics.kk.model.entity.KkStatisticEntity;
import com.alnolia.ttkk.tags.model.entity.TagVideo;
import com.alnolia.ttkk.up.view.UpActivity;
import com.alnolia.ttkk.utils.imageutils.ImageManager;
import com.alnolia.ttkk.video.detail.relatemovie.model.entity.RelateMovie;
import com.alnolia.ttkk.video.introduce.view.MovieIntroduceActivity;
import com.alnolia.ttkk.video.play.view.PlayerActivity;
import com.alnolia.ttkk.widget.TagGroup;
import com.alnolia.ttkk.widget.xlistview.XListBaseAdapter;
import com.alnolia.ttkk.widget.xlistview.XListView;
import com.alnolia.yiplayer.MediaController;
import com.alnolia.yiplayer.VideoView;
import com.alnolia.yiplayer.YiPlayerView;
import com.alnolia.yiplayer.data.EpisodeRegistry;
import com.alnolia.yiplayer.data.PlayList;
import com.alnolia.yiplayer.data.PlayListFactory;

import app.stat.StatisticsManager;
import cv.RelateMovieHelper;
import cv.RelateMovieHelperImpl;
import share.ScreenUtil;
import share.ToastUtil;
import log.Logger;
import com.alnolia.yiplayer.PlaybackEngine;
import schedulers.SchedulerProvider;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;
import rx.Subscriber;
import rx.Subscription;

/**
 * ListView Adapter，负责绑定tag视频流数据
 */
public class TagsAdapter extends XListBaseAdapter<TagVideo>
        implements AbsListView.OnScrollListener,AdapterView.OnItemClickListener {

    private static final String TAG = "TagsAdapter";

    /**
     * Mirrors the latest onScrollStateChanged value; setPosition and the auto-play check act only
     * while it is SCROLL_STATE_IDLE.
     */
    private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

    /**
     * setSeekPosition sets it. loadPlayList seeks to it only when it is above 0, while the resume
     * tick seeks to it unconditionally; both then reset it to 0.
     */
    private int seekPosition; // Position to resume when player is recreated
    /**
     * Drawable ids assigned in init and passed to the image loader as both the placeholder and the
     * error image.
     */
    private int posterPlaceholder;
    private int avatarPlaceholder;

    /**
     * Created once, on the first player creation, and reused for every later attach; it fills the
     * container in both directions.
     */
    private FrameLayout.LayoutParams playerLayoutParams;
    /**
     * Row that currently owns the player. attachPlayer detaches any previous attached holder
     * first, so only one row plays at a time.
     */
    private TagViewHolder activeHolder;
    /**
     * Together with playingVideoId, identifies the row that setPosition re-activates when a
     * recycled row is bound again.
     */
    private int activePosition  = -1; // not active

    /**
     * Set by togglePlayMode before going full screen; the resume tick gives it back to the new
     * player instead of building a new play list.
     */
    private PlayList savedPlayList;
    /**
     * Recorded by loadPlayList and reset to -1 when the active row is cleared, completes or loses
     * the network.
     */
    private int playingVideoId;

    /**
     * Set by playInline and cleared on completion or error. An idle scroll schedules auto play
     * only while this is true and the playing row is out of range.
     */
    private boolean manualPlay;

    /**
     * The ListView inside the bound XListView; it stays null until bindListView, and every scroll,
     * auto-play and play-next step checks for that.
     */
    private ListView listView;
    /**
     * Lazily cached row height; 0 means it has not been measured yet and triggers another
     * measurement.
     */
    private int itemHeight;
    private int listHeight;
    /**
     * Recomputed in onScroll while the player is playing: true when enough of the playing row lies
     * inside the list's height.
     */
    private boolean inRange;
    /**
     * True from the share dialog's onStart until one of its end callbacks runs; setPosition does
     * not reattach the player while it is set.
     */
    private boolean sharing;
    private boolean wasPlayingBeforeShare;
    private int positionBeforeShare;

    /**
     * Lets a player created while the page is paused start in the paused lifecycle state rather
     * than the resumed one.
     */
    private boolean lifecyclePaused;
    /**
     * The single player instance. detachPlayer releases it and sets it to null, so every use
     * checks for null first.
     */
    private YiPlayerView playerView;
    /**
     * 16:9 height derived from the screen width in init, applied to both the player and poster
     * containers.
     */
    private int playerHeight;

    /**
     * Snapshot taken by setData and onScroll and consumed by setPosition to seek back after rows
     * are rebound; wasPlaying takes priority over wasPaused.
     */
    private boolean wasPlaying;
    private boolean wasPaused;
    private int playingPosition;
    private int pausedPosition;

    /**
     * cancelScheduled unsubscribes both of these subscriptions.
     */
    private Subscription autoPlaySubscription;
    private Subscription resumeSubscription;

    private XListView xListView;
    /**
     * Asks the next resume tick to pause right after restoring playback; the tick resets it to
     * false.
     */
    private boolean pendingPause;

    /**
     * Counts resume ticks that ran without an active holder; polling stops after the tenth.
     */
    private int resumeAttempts;

    /**
     * Takes the activity from the fragment's host; Fragment.getActivity returns null when the
     * fragment is not attached.
     */
    public TagsAdapter(@NonNull Fragment fragment) throws RuntimeException {
        super(fragment);
        this.activity = fragment.getActivity();
    }

    public TagsAdapter(@NonNull FragmentActivity activity) throws RuntimeException {
        super(activity);
    }

    /**
     * Fully resets the active row's state, but only when a holder is active. Unlike clearActive it
     * neither hides the player nor clears the play/pause snapshot.
     */
    public void releasePlayer() {
        if (activeHolder != null) {
            activeHolder.detachPlayer();
            activeHolder = null;
            activePosition = -1;
            playingVideoId = -1;
            seekPosition = 0;
            savedPlayList = null;
            manualPlay = false;
        }
    }

    @Override
    protected void init() {
        super.init();

        // Placeholders are stored as resource ids and only resolved when the image loader uses
        // them.
        posterPlaceholder = R.drawable.img_default_370x210;
        avatarPlaceholder = R.drawable.mine_headdefault_src;

        if (activity != null) {
            // Dividing by 16d keeps the math in double before truncating; for example, a 1080 px
            // wide screen gives 607.5, stored as 607.
            playerHeight = (int) (ScreenUtil.getScreenWidth(activity) * 9 / 16d );
        } else {
            playerHeight = (int) (ScreenUtil.getScreenWidth(fragment) * 9 / 16d );
        }

        Logger.d(TAG, "Player Heigth = " + playerHeight);
    }

    @Override
    public void setData(List<TagVideo> entities) {
        // Records whether the player is playing or paused, and at what position, before the rows
        // are rebuilt, so the matching row can seek back in setPosition.
        if (playerView != null) {
            wasPlaying = playerView.isPlaying();
            if (wasPlaying) {
                playingPosition = playerView.getCurrentPosition();
            } else {
                wasPaused = playerView.isPaused();
                if (wasPaused) {
                    pausedPosition = playerView.getCurrentPosition();
                }
            }
        }
        // The holder is dropped but activePosition and playingVideoId are kept; that is what lets
        // setPosition recognise the playing row after the reload.
        releaseActiveHolder();
        super.setData(entities);
    }

    /**
     * Hides and releases the player of the active row without touching activePosition,
     * playingVideoId or the playback snapshots.
     */
    private void releaseActiveHolder() {
        if (activeHolder != null) {
            activeHolder.hidePlayer();
            activeHolder.detachPlayer();
            activeHolder = null;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TagViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_tags, parent, false);
            // The holder is stored as the view's tag; the auto-play check and row recycling read
            // it back from there.
            viewHolder = new TagViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TagViewHolder) convertView.getTag();
        }

        TagVideo entity = data.get(position);
        // bind runs before setPosition because setPosition compares this row's video id with
        // playingVideoId.
        viewHolder.bind(entity);
        viewHolder.setPosition(position);

        return convertView;
    }

    /**
     * Bind to XListView
     *
     * @param view XListView
     */
    public void bindListView(XListView view) {
        // Also registers the adapter as the scroll listener; without this call onScroll and
        // onScrollStateChanged never run.
        xListView = view;
        if (xListView != null) {
            listView = xListView.getListView();
            xListView.setOnScrollListener(this);
        }
    }

    /**
     * 页面暂停
     */
    public void pauseVideo() {
        if (playerView != null) {
            // Forwards the page lifecycle to the player and records it so that a player created
            // later starts paused.
            playerView.onPause();
        }
        lifecyclePaused = true;
    }

    /**
     * 页面恢复
     */
    public void resumeVideo() {
        if (playerView != null) {
            playerView.onResume();
        }
        lifecyclePaused = false;
    }

    public int getActivePosition() {
        return activePosition;
    }

    public boolean isPlaying() {
        return playerView != null && playerView.isPlaying();
    }

    public void startPlayback() {
        if (playerView != null) {
            playerView.start();
        }
    }

    /**
     * 停止播放
     */
    public void stopVideo() {
        if (playerView != null) {
            playerView.stop();
        }
    }

    /**
     * playInline reattaches the player and loads the play list from the start, so the seek
     * afterwards returns to the position captured when sharing began.
     */
    private void restoreAfterShare() {
        if (activeHolder != null) {
            activeHolder.playInline();
            playerView.seekTo(positionBeforeShare);
            positionBeforeShare = 0;
        }
    }

    /**
     * 播放下一个
     */
    public void playNextVideo() {
        // Starts play-next from the active row and clears the snapshot so the next row is not
        // seeked to the old position.
        if (activeHolder != null) {
            activeHolder.playNext();
            pausedPosition = 0;
            wasPaused = false;
            playingPosition = 0;
            wasPlaying = false;
        }
    }

    /**
     * 恢复播放器
     */
    public void scheduleResume() {
        // Polls every 500 ms on the main thread until an active holder exists, restores its
        // playback once, then stops. If no holder appears it gives up after 10 ticks, about 5
        // seconds.
        resumeSubscription = Observable.interval(500L, TimeUnit.MILLISECONDS)
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onNext(Long tick) {
                        resumeTick(tick);
                    }

                    @Override
                    public void onCompleted() {
                        Logger.d(TAG, "resumeVideoPlay onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(TAG, "resumeVideoPlay error , " + e.getMessage());
                    }

                    public void resumeTick(Long tick) {

                        if (activeHolder != null) {
                            // Turns off the view statistics flag on the live player, or stores the
                            // flag for the next player the holder creates, so the resumed playback
                            // is not counted again.
                            activeHolder.setNeedStatics(false);
                            // When coming back from full screen, the saved play list is reused and
                            // seeked; otherwise the row is played fresh through playInline.
                            if (playerView != null && savedPlayList != null) {
                                playerView.setPlayList(savedPlayList);
                                playerView.seekTo(seekPosition);
                                seekPosition = 0;
                                pausedPosition = 0;
                                wasPaused = false;
                                playingPosition = 0;
                                wasPlaying = false;

                                // pendingPause is consumed once. It only takes effect if it was set
                                // through setPendingPause() before this tick.
                                if (pendingPause) {
                                    playerView.pause();
                                    pendingPause = false;
                                }

                            } else {
                                // playInline creates and attaches a player when there is none, so
                                // playerView is non-null when the pending pause below is applied.
                                activeHolder.playInline();
                                pausedPosition = 0;
                                wasPaused = false;
                                playingPosition = 0;
                                wasPlaying = false;
                                if (pendingPause) {
                                    playerView.pause();
                                    pendingPause = false;
                                }
                            }

                            // Polling ends after the first successful restore; the attempt counter
                            // is reset for the next scheduleResume.
                            if (resumeSubscription != null && !resumeSubscription.isUnsubscribed()) {
                                resumeSubscription.unsubscribe();
                                resumeSubscription = null;
                                resumeAttempts = 0;
                                return;
                            }
                        }

                        // Counts only ticks that did not return above, for example ticks at 0.5 s
                        // through 5 s with no active holder, and then stops polling.
                        if (++resumeAttempts >= 10) {
                            resumeAttempts = 0;
                            if (resumeSubscription != null && !resumeSubscription.isUnsubscribed()) {
                                resumeSubscription.unsubscribe();
                                resumeSubscription = null;
                            }
                        }
                    }
                });
    }

    /**
     * 清除选中状态
     */
    public void clearActive() {
        // Full reset: hides and releases the player and clears the active position, video id, seek
        // position, pending pause and every snapshot.
        if (activeHolder != null) {
            activeHolder.hidePlayer();
            activeHolder.detachPlayer();
            activeHolder = null;
            seekPosition = 0;
            pendingPause = false;
            pausedPosition = 0;
            wasPaused = false;
            playingPosition = 0;
            wasPlaying = false;
            activePosition = -1;
            playingVideoId = -1;
        }
    }

    public PlayList getPlayList() {
        // Both getters return null or 0 when no player exists, for example right after a detach.
        return playerView != null ? playerView.getPlayList() : null;
    }

    public int getCurrentPosition() {
        return playerView != null ? playerView.getCurrentPosition() : 0;
    }

    /**
     * The next loadPlayList applies it when it is above 0; a resume tick applies it regardless of
     * its value.
     */
    public void setSeekPosition(int position) {
        this.seekPosition = position;
    }

    public void setPendingPause(boolean pendingPause) {
        this.pendingPause = pendingPause;
    }

    /**
     * One-shot check 500 ms after scrolling settles, to start inline playback on the row nearest
     * the top of the list.
     */
    private void scheduleAutoPlay() {
        autoPlaySubscription = Observable.timer(500L, TimeUnit.MILLISECONDS)
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onNext(Long tick) {
                        checkAutoPlay(tick);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(TAG, "autoPlayVideo Observable onError , " + e.getMessage());
                    }

                    public void checkAutoPlay(Long timer) {
                        // Runs only if the list is still idle when the timer fires; a scroll
                        // started within the 500 ms cancels the play.
                        if (scrollState == SCROLL_STATE_IDLE && listView != null) {
                            int childCount = listView.getChildCount();
                            View anchorView = null;
                            // By default the second visible child is chosen; the first child is
                            // used instead when the second starts one row height or more below the
                            // list top. For example, with itemHeight 600, a second child at top
                            // 650 picks the first row, and at top 300 it picks the second.
                            if (childCount > 1) {
                                anchorView = listView.getChildAt(1);
                                // The row height is measured from the second child if it is still
                                // unknown.
                                if (itemHeight == 0) {
                                    itemHeight = anchorView.getMeasuredHeight();
                                    Logger.d(TAG, "itemHeight = " + itemHeight);
                                }
                                if (anchorView == null || anchorView.getTop() >= itemHeight) {
                                    // Play the first item while the second one starts below one item height
                                    anchorView = listView.getChildAt(0);
                                }
                            } else if (childCount > 0){
                                anchorView = listView.getChildAt(0);
                            }

                            if (anchorView != null) {

                                // The tag holds the TagViewHolder stored by getView, so playInline
                                // runs on that row's holder.
                                TagViewHolder holder =  (TagViewHolder) anchorView.getTag();

                                if (holder != null) {
                                    holder.playInline();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Stops pending auto-play and resume work; the subscription fields themselves are left set.
     */
    private void cancelScheduled() {
        if (autoPlaySubscription != null && !autoPlaySubscription.isUnsubscribed()) {
            autoPlaySubscription.unsubscribe();
        }

        if (resumeSubscription != null && !resumeSubscription.isUnsubscribed()) {
            resumeSubscription.unsubscribe();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: // 空闲的状态
                this.scrollState = SCROLL_STATE_IDLE;

                // Auto play is only scheduled after the user has played something inline and the
                // playing row has left the visible range.
                if (manualPlay && !inRange) {
                    scheduleAutoPlay();
                }

                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: // 触摸滑动状态
                this.scrollState = SCROLL_STATE_TOUCH_SCROLL;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING: // 惯性状态
                this.scrollState = SCROLL_STATE_FLING;
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // Only the active row is checked. While its player is paused or stopped only the paused
        // position is recorded; the range check runs while it plays.
        if (activeHolder != null && activePosition != -1) {
            if (playerView != null && !playerView.isPlaying()) {
                wasPaused = (playerView != null && playerView.isPaused());
                if (wasPaused) {
                    pausedPosition = playerView.getCurrentPosition();
                }
            } else {

                // Falls back to the active row's own measured height when no row height is cached.
                if (itemHeight == 0) {
                    itemHeight = activeHolder.getItemHeight();
                }

                if (itemHeight != 0) {

                    if (listHeight == 0 && listView != null) {
                        listHeight = listView.getMeasuredHeight();
                        // If the list has not been measured yet, the check is skipped and tried
                        // again on the next scroll event.
                        if (listHeight == 0) {
                            return;
                        }
                    }

                    // The row counts as in range while at least about half of the player height
                    // can be on screen. For example, with playerHeight 607 and listHeight 1800 the
                    // allowed top is -303 up to 1497, so a top of -400 is out of range.
                    if (activeHolder.getTopOffset() >= (-playerHeight / 2)
                            && activeHolder.getTopOffset() < (listHeight - playerHeight / 2)) {
                        inRange = true;
                    } else {
                        // Out of range: pending auto-play and resume work is cancelled and the
                        // player is paused behind the poster.
                        cancelScheduled();
                        inRange = false;

                        // The flag is true after showPlayer, meaning the real player is showing,
                        // so the player is hidden only when it is actually visible.
                        if (activeHolder.isFakePlayerShown())
                            activeHolder.hidePlayer();
                    }
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ToastUtil.getInstance().show("item click , position = " + position);
    }

    /**
     * Holder for one row, stored as the row view's tag. While active it hosts the adapter's shared
     * player, and it receives that player's callbacks because attachPlayer registers the holder
     * that creates the player as every listener.
     */
    class TagViewHolder implements View.OnClickListener, TagItemListener, TagGroup.OnTagClickListener,
            MediaController.FlowPlayModeListener,
            MediaController.VisibilityChangeListener,
            YiPlayerView.MobileCancelListener,
            YiPlayerView.NoNetworkListener,
            YiPlayerView.PlayStatisticsListener,
            PlaybackEngine.ErrorListener,
            PlaybackEngine.CompletionListener {

        /**
         * Set at the end of a successful constructor; bind does nothing while it is false, for
         * example when no view was given.
         */
        private boolean bound;
        /**
         * True while this holder's container holds the shared player; hidePlayer keeps it,
         * detachPlayer clears it.
         */
        private boolean attached;
        /**
         * Set by showPlayer and cleared by hidePlayer, so it is true while the real player, not
         * the poster, is visible.
         */
        private boolean fakePlayerShown;

        /**
         * Used only when no player exists: attachPlayer applies it to the next player it creates
         * and then resets it to true.
         */
        private boolean needStatics = true;

        private View itemView;
        private FrameLayout playArea;
        private FrameLayout playerContainer;
        private FrameLayout fakePlayerContainer;

        private ImageView posterView;
        private ImageView avatarView;
        private TextView playLengthView;
        private TextView titleView;
        // 覆盖在视频播放区域的标题
        private TextView titleInPlayAreaView;
        private TextView nicknameView;
        private ImageView shareView;

        private TagGroup tagGroup;

        /**
         * Glide target that puts the loaded avatar bitmap straight into avatarView.
         */
        private SimpleTarget<Bitmap> avatarTarget;

        private int position; // Position in list
        private TagVideo video;
        private RelateMovieHelper relateMovieHelper;

        public TagViewHolder(View convertView) {
            // With a null view every field stays null and bound stays false, so bind later ignores
            // this holder.
            if (convertView == null)
                return;

            itemView = convertView;

            playArea = (FrameLayout) convertView.findViewById(R.id.fl_play_area);
            playerContainer = (FrameLayout) convertView.findViewById(R.id.fl_player_container);
            fakePlayerContainer = (FrameLayout) convertView.findViewById(R.id.fl_fake_player_container);
            posterView = (ImageView) convertView.findViewById(R.id.iv_video_poster);
            avatarView = (ImageView) convertView.findViewById(R.id.civ_up_avatar);
            playLengthView = (TextView) convertView.findViewById(R.id.tv_play_length);
            titleView = (TextView) convertView.findViewById(R.id.tv_video_title);
            titleInPlayAreaView = (TextView) convertView.findViewById(R.id.tv_video_title_in_play_area);
            nicknameView = (TextView) convertView.findViewById(R.id.tv_up_nickname);
            shareView = (ImageView) convertView.findViewById(R.id.iv_tag_share);
            tagGroup = (TagGroup) convertView.findViewById(R.id.tg_tags);

            // Both the player container and the poster overlay get the same 16:9 height, so
            // showing or hiding the overlay does not shift the row's layout.
            ViewGroup.LayoutParams params = playerContainer.getLayoutParams();
            params.height = playerHeight;
            playerContainer.setLayoutParams(params);

            params = fakePlayerContainer.getLayoutParams();
            params.height = playerHeight;
            fakePlayerContainer.setLayoutParams(params);

            // Every listener is this holder; onClick dispatches on the clicked view's id.
            itemView.setOnClickListener(this);
            playArea.setOnClickListener(this);
            fakePlayerContainer.setOnClickListener(this);
            avatarView.setOnClickListener(this);
            nicknameView.setOnClickListener(this);
            shareView.setOnClickListener(this);

            tagGroup.setOnTagClickListener(this);

            titleInPlayAreaView.setVisibility(View.GONE);

            avatarTarget = new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap result, GlideAnimation<? super Bitmap> glideAnimation) {
                    if (avatarView != null) {
                        avatarView.setImageBitmap(result);
                    }
                }
            };

            bound = true;

            relateMovieHelper = new RelateMovieHelperImpl(this);
        }

        /**
         * Applies the flag to the live player when there is one; otherwise it is kept for the next
         * player created.
         */
        public void setNeedStatics(boolean needStatics) {
            if (playerView != null) {
                playerView.setNeedStaticsVv(needStatics);
            } else {
                this.needStatics = needStatics;
            }
        }

        public void bind(TagVideo entity) {
            if (!bound || entity == null)
                return;

            video = entity;

            // Resets the avatar before the async load, so a recycled row does not keep showing the
            // previous user's avatar while loading.
            avatarView.setImageResource(avatarPlaceholder);

            // The fragment is used for image loading when present; otherwise the activity is used.
            if (fragment != null) {
                ImageManager.getInstance().load(fragment, video.poster, posterView, posterPlaceholder, posterPlaceholder);
                ImageManager.getInstance().loadInto(fragment, video.user.avatar, avatarPlaceholder, avatarPlaceholder, avatarTarget);
            } else if (activity != null) {
                ImageManager.getInstance().load(activity, video.poster, posterView, posterPlaceholder, posterPlaceholder);
                ImageManager.getInstance().loadInto(activity, video.user.avatar, avatarPlaceholder, avatarPlaceholder, avatarTarget);
            }
            //隐藏播放
            fakePlayerContainer.setVisibility(View.VISIBLE);

            // The entity is rewritten in place and every colon is replaced, for example "03:25"
            // becomes 03'25" and "1:03:25" becomes 1'03'25". A later bind of the same entity finds
            // no colon and leaves the text as it is.
            if(video.urls.get(0).play_length.contains(":")){

                video.urls.get(0).play_length = video.urls.get(0).play_length.replace(":", "\'") + "\"";
            }

            playLengthView.setText(video.urls.get(0).play_length);
            titleView.setText(video.title);
            titleInPlayAreaView.setText(video.title);
            // The overlay title stays hidden until onVisibilityChanged shows it on the playing
            // row.
            titleInPlayAreaView.setVisibility(View.GONE);
            nicknameView.setText(video.user.nickname);
            tagGroup.setTags(video.getTagStrings());

            // Related movies are loaded asynchronously; onRelateMoviesLoaded adds them to the
            // tags.
            if (relateMovieHelper != null && video.relate_movie_id != null && video.relate_movie_id.size() > 0) {
                relateMovieHelper.loadRelateMovies(video.getRelateMovieIds());
            }

            // The share icon is shown only when the video has a non-empty share URL, the same
            // check share() makes.
            if (video.share != null && ! TextUtils.isEmpty(video.share.url)) {
                shareView.setVisibility(View.VISIBLE);
            } else {
                shareView.setVisibility(View.GONE);
            }
        }

        /**
         * A recycled row can be handed the playing position, so the holder that binds it becomes
         * activeHolder and takes the player over. For example, after setData with playback at
         * 42000 ms, this seeks to 42000 and reloads; a paused snapshot also pauses and disables
         * the statistics.
         */
        public void setPosition(int position) {
            this.position = position;

            if (scrollState == SCROLL_STATE_IDLE && position == activePosition && video != null && video.video_id == playingVideoId) {
                activeHolder = this;

                // While the share dialog is up the player stays detached; restoreAfterShare
                // restarts it when sharing ends.
                if (!sharing) {
                    attachPlayer();
                    showPlayer();

                    if (wasPlaying) {
                        playerView.seekTo(playingPosition);
                        loadPlayList();
                    } else if (wasPaused) {
                        playerView.seekTo(pausedPosition);
                        loadPlayList();
                        playerView.pause();
                        playerView.setStatEnabled(false);  // Don't replay data statistic
                    }
                }
            }
        }

        /**
         * Row top relative to the list: negative while the row is partly scrolled above the top,
         * and 0 when there is no view.
         */
        public int getTopOffset() {
            return (itemView != null) ? itemView.getTop() : 0;
        }

        public int getItemHeight() {
            return (itemView != null) ? itemView.getMeasuredHeight() : 0;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.rl_tags_item:
                    openPlayerActivity();
                    break;
                case R.id.civ_up_avatar:
                case R.id.tv_up_nickname:
                    openUpPage();
                    break;
                case R.id.fl_fake_player_container:
                    // The row is scrolled fully into view first, so the player is not left cut off
                    // at the list's edge.
                    scrollIntoView();
                    playInline();
                    StatisticsManager.getInstance().trackEvent("TagsPage", "tags_item", "tags_item_play");//点击播放
                    break;
                case R.id.iv_tag_share:
                    share();
                    break;
                default:
                    break;
            }
        }

        /**
         * If the row's top is above the list, it is aligned to the top. If its bottom is cut off,
         * it is aligned to the bottom edge. For example, with listHeight 1800, itemHeight 700 and
         * top 1300, 500 < 700, so the row scrolls to offset 1100.
         */
        private void scrollIntoView() {
            if (listView != null && itemView != null) {
                if (listHeight == 0) {
                    listHeight = listView.getMeasuredHeight();
                }

                if (itemHeight == 0) {
                    itemHeight = itemView.getMeasuredHeight();
                }

                int top = getTopOffset();

                if (top < 0) {
                    listView.smoothScrollToPositionFromTop(position, 0);
                } else if (listHeight - top < itemHeight) {
                    listView.smoothScrollToPositionFromTop(position, listHeight - itemHeight);
                }
            }
        }

        private void openPlayerActivity() {
            if(playerView != null && playerView.isPlaying()) {
                playerView.pause();
            }
            Intent intent = new Intent(activity, PlayerActivity.class);
            intent.putExtra("play_page_type", 0);
            intent.putExtra("video_id", video.video_id);
            intent.putExtra("start_from", 1001);
            intent.putExtra("statistics_from", "tags_play");

            // The current position is passed only if playback has not completed.
            if (playerView != null && !playerView.isCompleted()) {
                intent.putExtra("play_position", playerView.getCurrentPosition());
            }

            if (fragment != null) {
                fragment.startActivityForResult(intent, 1001);
            } else if (activity != null) {
                activity.startActivityForResult(intent, 1001);
            }
            // Hiding shows the poster again and detaching releases the player, so nothing keeps
            // playing behind the opened page.
            hidePlayer();
            detachPlayer();

            StatisticsManager.getInstance().trackEvent("TagsPage", "tags_item", "tags_item_detail");//点击进入详情
        }

        /**
         * Order matters: attachPlayer creates the player and makes this row active, showPlayer
         * only acts once attached, and loadPlayList needs a non-null player.
         */
        private void playInline() {
            manualPlay = true;
            attachPlayer();
            showPlayer();
            loadPlayList();
        }

        private void loadPlayList() {
            if (playerView != null && video != null) {
                // Registers this video's episode list, which PlayListFactory then builds the play
                // list from, using PLAY_MODE 0.
                EpisodeRegistry.register(video.convertToEpisodeList(), 0, 0);
                Intent intent = new Intent();
                intent.putExtra("PLAY_MODE", 0);
                PlayList playList = (PlayList) PlayListFactory.create(intent);
                playerView.setPlayList(playList);

                // A pending seek is applied once; then it and the play/pause snapshot are cleared
                // so they are not applied again.
                if (seekPosition > 0) {
                    playerView.seekTo(seekPosition);
                    seekPosition = 0;
                    pausedPosition = 0;
                    wasPaused = false;
                    playingPosition = 0;
                    wasPlaying = false;
                }

                // Recorded so setPosition and onVisibilityChanged can tell that this row's video
                // is the one playing.
                playingVideoId = video.video_id;
            }
        }

        private void openUpPage() {
            if (video != null) {
                Intent intent = new Intent(context, UpActivity.class);
                intent.putExtra("user_id", video.user.user_id);
                intent.putExtra("statistics_from","tags_play");
                if (fragment != null) {
                    fragment.startActivity(intent);
                } else if (activity != null) {
                    activity.startActivity(intent);
                }
                StatisticsManager.getInstance().trackEvent("TagsPage", "tags_item", "tags_item_up");//点击进入up主页
            }
        }

        private void clickLike() {
            ToastUtil.getInstance().show("clickLike");
        }

        private void goToComments() {
            ToastUtil.getInstance().show("goToCommentPage");
        }

        private void share() {

            // Needs an activity and a share URL; otherwise the tap does nothing and nothing is
            // tracked.
            if (activity != null && video != null && video.share != null && !TextUtils.isEmpty(video.share.url)) {

                CustomShareUtil.create(activity, video.share);
                CustomShareUtil.getInstance(activity).setShareCallback(new CustomShareUtil.ShareCallback() {
                    @Override
                    public void onStart() {
                        // Snapshots the play state before the share UI appears, so the end
                        // callbacks can restore it.
                        sharing = true;
                        if (playerView != null) {
                            wasPlayingBeforeShare = playerView.isPlaying();
                            positionBeforeShare = playerView.getCurrentPosition();
                        }
                    }

                    @Override
                    public void onSuccess() {
                        // The success, failure and cancel callbacks act alike: they end sharing,
                        // restart the player only if it was playing before, and clear the
                        // snapshot.
                        sharing = false;
                        if (wasPlayingBeforeShare) {
                            restoreAfterShare();
                        }
                        wasPlayingBeforeShare = false;
                        positionBeforeShare = 0;
                    }

                    @Override
                    public void onFailure() {
                        sharing = false;
                        if (wasPlayingBeforeShare) {
                            restoreAfterShare();
                        }
                        wasPlayingBeforeShare = false;
                        positionBeforeShare = 0;
                    }

                    @Override
                    public void onCancel() {
                        sharing = false;
                        if (wasPlayingBeforeShare) {
                            restoreAfterShare();
                        }
                        wasPlayingBeforeShare = false;
                        positionBeforeShare = 0;
                    }
                });
                CustomShareUtil.getInstance(activity).show();

                StatisticsManager.getInstance().trackEvent("Share", "type", "typeTag");//分享入口统计
            }
        }

        @Override
        public void onTagClick(String tagText) {
            // Movie tags open the movie introduction and video tags open another tag page; other
            // types open nothing. The event is tracked whenever a video is bound, even if no tag
            // matched.
            if (video != null) {
                TagVideo.Tag tag = video.getTagByName(tagText);
                if (tag != null) {
                    if ("movie".equals(tag.type)) {
                        Intent intent = new Intent(context, MovieIntroduceActivity.class);
                        intent.putExtra("movie_id", tag.id);
                        intent.putExtra("statistics_from", "tags_play");
                        if (fragment != null) {
                            fragment.startActivity(intent);
                        } else if (activity != null) {
                            activity.startActivity(intent);
                        }
                    } else if ("video".equals(tag.type)) {
                        Intent intent = new Intent(context, TagsActivity.class);
                        intent.putExtra("tag_id", tag.id);
                        if (fragment != null) {
                            fragment.startActivity(intent);
                        } else if (activity != null) {
                            activity.startActivity(intent);
                        }
                    }
                }

                StatisticsManager.getInstance().trackEvent("TagsPage", "tags_item", "tags_item_tag");//点击进入标签页
            }
        }

        private void attachPlayer() {
            // Detaching an attached previous holder releases its player and sets playerView to
            // null, so the block below then creates a fresh player for this row.
            if (activeHolder != null && activeHolder.isAttached()) {
                // close previous player
                activeHolder.hidePlayer();
                activeHolder.detachPlayer();
                activeHolder = null;
            }

            if (playerView == null) {
                playerView = new YiPlayerView(activity);
                playerView.init(activity, VideoView.PlayDataType.DATA_STREAM, MediaController.YiPlayMode.FLOW, null, null,MediaController.VideoDecoder.HARD);
                playerView.setNeedStaticsVv(needStatics);
                // Resets the flag so that a stored false affects only this one player.
                needStatics = true;
                // A player created while the page is paused must start paused as well, or it could
                // play in the background.
                if (lifecyclePaused) {
                    playerView.onPause();
                } else {
                    playerView.onResume();
                }

                playerView.setFlowPlayModeListener(this);
                playerView.setCompletionListener(this);
                playerView.setErrorListener(this);

                playerView.setMCVisibilityChangeListener(this);

                playerView.setOnMobileCancelListener(this);
                playerView.setOnNoNetworkListener(this);
                playerView.setOnPlayStatisticsListener(this);

                playerView.setShouldStat(true);
                playerView.setStatFrom("tags_play");
                playerView.setStatPageTag("tags_play");

                if (playerLayoutParams == null) {
                    playerLayoutParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT);
                }
            }

            // Clears the container so it holds only the player.
            playerContainer.removeAllViews();
            playerContainer.addView(playerView, playerLayoutParams);

            // The attaching holder becomes the active row, and its list position is recorded for
            // setPosition and onScroll.
            activeHolder = this;
            attached = true;
            activePosition = position;
        }

        private void detachPlayer() {
            // Does nothing unless this holder is attached; after release the player reference is
            // dropped, so the next attach creates a new one.
            if (attached && playerView != null) {
                playerView.release();
                playerContainer.removeAllViews();
                playerView = null;
                attached = false;
            }
        }

        private void showPlayer() {
            // The poster overlay is hidden only when this holder actually holds the player.
            if (attached) {
                Logger.d(TAG, "showPlayer");
                fakePlayerContainer.setVisibility(View.GONE);
                fakePlayerShown = true;
            }
        }

        private void hidePlayer() {
            Logger.d(TAG, "hidePlayer");
            // Only pauses; the player stays attached until detachPlayer is called.
            if (playerView != null) {
                playerView.pause();
            }
            fakePlayerContainer.setVisibility(View.VISIBLE);
            fakePlayerShown = false;
        }

        private boolean isAttached() {
            return attached;
        }

        public boolean isFakePlayerShown() {
            return fakePlayerShown;
        }

        /**
         * 全屏
         */
        @Override
        public void togglePlayMode() {
            // Passes orientation, paused state and position to full screen, and keeps the play
            // list in savedPlayList for the resume tick. The inline player is then released;
            // activeHolder stays set so the resume tick can find it.
            Intent intent = new Intent(activity, FlowFullActivity.class);
            if (playerView != null) {
                intent.putExtra("real_orientation", playerView.getCurOrientation());
                intent.putExtra("is_paused", playerView.isPaused());
            }

            if (playerView != null) {
                intent.putExtra("play_position", playerView.getCurrentPosition());
                savedPlayList = playerView.getPlayList();
            }

            if (fragment != null) {
                fragment.startActivityForResult(intent, 1008);
            } else if (activity != null) {
                activity.startActivityForResult(intent, 1008);
            }
            hidePlayer();
            detachPlayer();
        }

        /**
         * 播放完成。
         *
         * @param playbackEngine 播放器框架接口对象
         */
        @Override
        public void onCompletion(PlaybackEngine playbackEngine) {
            // Clears the active state before moving on, so scrolling back does not re-attach the
            // finished video and no auto play is scheduled.
            manualPlay = false;
            hidePlayer();
            detachPlayer();

            activeHolder = null;
            activePosition = -1;
            playingVideoId = -1;
            playNext();
        }

        /**
         * At the end of the list a toast is shown. Otherwise the next row is scrolled to this
         * row's top offset and, 500 ms later, its poster overlay is clicked, which runs
         * scrollIntoView and playInline on that row.
         */
        private void playNext() {

            if (listView != null) {

                // Like position itself, this is an adapter index, compared against getCount.
                final int nextPosition = position + 1;

                if (nextPosition >= getCount()) {
                    ToastUtil.getInstance().show("播完啦！上拉可以加载更多哦！");
                } else {

                    int top = getTopOffset();

                    // 保持当前条目的顶部偏移，负值按0处理
                    int offset = top < 0 ? 0 : top;
                    listView.smoothScrollToPositionFromTop(nextPosition, offset);

                    Observable.timer(500L, TimeUnit.MILLISECONDS)
                            .observeOn(SchedulerProvider.mainThread())
                            .map(new Func1<Long, Object>() {
                                @Override
                                public Object call(Long tick) {
                                    return findFakePlayer(tick);
                                }

                                public Object findFakePlayer(Long tick) {
                                    Object fakePlayer = null;
                                    // Child index is the adapter position minus the first visible
                                    // position, for example 4 - 2 = 2. A row not laid out yet
                                    // gives null, which the filter drops, so nothing is clicked.
                                    View childView = listView.getChildAt(nextPosition - listView.getFirstVisiblePosition());
                                    if (childView != null) {
                                        fakePlayer = childView.findViewById(R.id.fl_fake_player_container);
                                    }
                                    return fakePlayer;
                                }
                            })
                            .filter(new Func1<Object, Boolean>() {
                                @Override
                                public Boolean call(Object o) {
                                    return isView(o);
                                }

                                public Boolean isView(Object object) {
                                    return object instanceof View;
                                }
                            })
                            .subscribe(new Subscriber<Object>() {
                                @Override
                                public void onCompleted() {
                                    Logger.d(TAG, "playNextVideo complete");
                                }

                                @Override
                                public void onError(Throwable e) {
                                    Logger.d(TAG, "playNextVideo error , " + e.getMessage());
                                }

                                @Override
                                public void onNext(Object o) {
                                    if (o != null && o instanceof View) {
                                        ((View) o).performClick();
                                    }
                                }
                            });
                }
            }
        }

        @Override
        public boolean onError(PlaybackEngine playbackEngine, int errorCode, int detail) {
            // Clearing manualPlay stops idle scrolls from scheduling auto play after a failed
            // playback.
            manualPlay = false;
            return false;
        }

        @Override
        public void onRelateMoviesLoaded(List<RelateMovie> movies) {
            if (movies != null && movies.size() > 0 && video != null && tagGroup != null) {
                for (RelateMovie movie : movies) {
                    // A reply can come twice, or late for the holder's earlier video: only this
                    // video's related movies that are not yet tags are added.
                    if (!video.isRelateMovieMissing(movie.movie_id)) {
                        continue;
                    }
                    TagVideo.Tag tag = new TagVideo.Tag();
                    tag.id = movie.movie_id;
                    tag.name = movie.title;
                    tag.type = "movie";
                    video.tags.add(tag);
                }

                video.clearTagData();
                tagGroup.setTags(video.getTagStrings());
            }
        }

        @Override
        public void onVisibilityChanged(boolean isVisible) {
            // The overlay title follows the controller's visibility only on the row whose video is
            // playing.
            if (titleInPlayAreaView != null && position == activePosition && video != null && video.video_id == playingVideoId) {
                titleInPlayAreaView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public void onMobileCancel() {
            // No-network handling does the same teardown: the row gives up the player, and inRange
            // is reset so the next scroll recomputes it.
            hidePlayer();
            detachPlayer();
            activeHolder = null;
            activePosition = -1;
            playingVideoId = -1;
            inRange = false;
        }

        @Override
        public void onNoNetwork() {
            hidePlayer();
            detachPlayer();
            activeHolder = null;
            activePosition = -1;
            playingVideoId = -1;
            inRange = false;
        }

        @Override
        public void onPlayStatistics(int playDuration) {
            // playDuration is turned into whole seconds, for example 65400 becomes 65; the entity
            // is saved through StatisticsManager.
            KkStatisticEntity entity = KkStatisticEntity
                    .get()
                    .type(4)
                    .targetId(video.video_id)
                    .fromPage("tags_play")
                    .targetType(3)
                    .currentPage("tags_play")
                    .playSuccess(true)
                    .playLength(playDuration / 1000);

            // Counts as played to the end when the player reports completion or its position runs
            // past the duration; with no player it is 0.
            entity.playOver((playerView != null && (playerView.isCompleted() || playerView.getCurrentPosition() > playerView.getDuration())) ? 1 : 0);
            StatisticsManager.getInstance().saveStatisticEntity(entity, true);
        }
    }
}
