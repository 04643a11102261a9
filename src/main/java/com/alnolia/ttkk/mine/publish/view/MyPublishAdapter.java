/*
 * Binds each entry of the user's published list to one of three row layouts, chosen by the entry's
 * type code. It turns clicks on those rows into navigation, sharing or deletion. convert sends
 * each entry to a bind method, which shows one layout, hides the other two, fills the matching
 * custom view and installs a click listener keyed on that view's action constants. A delete click
 * goes through a confirmation dialog, which records the entry in currentItem and then asks the
 * presenter to delete it by type; removeCurrent later drops that recorded entry from the shared
 * list and rebinds. Share and edit actions cast the context to MyPublishActivity, so the adapter
 * must be built with that activity.
 */
package com.alnolia.ttkk.mine.publish.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.home.article.view.ArticleDetailActivity;
import com.alnolia.ttkk.home.column.playlist.entity.MovieEntity;
import com.alnolia.ttkk.home.column.playlist.entity.PlayListEntity;
import com.alnolia.ttkk.home.playlist.view.PlayListActivity;
import com.alnolia.ttkk.mine.publish.model.entity.MyPublish;
import com.alnolia.ttkk.share.CustomShareUtil;
import com.alnolia.ttkk.video.introduce.view.MovieIntroduceActivity;
import com.alnolia.ttkk.video.play.view.PlayerActivity;
import com.alnolia.ttkk.widget.xlistview.BaseListAdapter;
import com.alnolia.ttkk.widget.xlistview.ListViewHolder;

import dialog.SettingDialog;
import presenter.MyPublishPresenter;
import share.ToastUtil;
import app.stat.StatisticsManager;

import java.util.ArrayList;
import java.util.List;

public class MyPublishAdapter extends BaseListAdapter<MyPublish> {

    /**
     * Same list handed to the base adapter; removeCurrent edits it in place and passes it back
     * through setData.
     */
    private List<MyPublish> entities;
    private Context context;
    /**
     * 当前操作item
     */
    private MyPublish currentItem;

    private MyPublishPresenter presenter;

    /**
     * Holds the dialog from the most recent confirmDelete call; each delete click replaces it, and
     * cancelDialog reaches only this latest one.
     */
    private SettingDialog deleteDialog;

    private PublishItemAdapter itemAdapter;

    private List<MyPublish.MyPublishContent> contents;

    public MyPublishAdapter(Context context, MyPublishPresenter presenter, List<MyPublish> entities, int layoutId) {
        super(context, entities, layoutId);
        this.context = context;
        this.entities = entities;
        this.presenter = presenter;
        itemAdapter = new PublishItemAdapter(context, presenter, 0);
    }

    @Override
    public void convert(ListViewHolder holder, MyPublish item) {
        if (item.type == 1) { // 短视频
            bindShortVideo(holder, item);
        } else if (item.type == 2) { //图文
            bindArticle(holder,item);
        } else if (item.type == 9) { //专辑
            bindPlayList(holder, item);
        }
    }

    private void bindShortVideo(ListViewHolder holder, final MyPublish item) {
        // Exactly one of the three sections is left visible, so the row shows only the section for
        // this entry's type.
        holder.getView(R.id.adapter_my_publish_short_video_rl).setVisibility(View.VISIBLE);
        holder.getView(R.id.adapter_my_publish_article).setVisibility(View.GONE);
        holder.getView(R.id.adapter_my_publish_playlist).setVisibility(View.GONE);

        PublishVideoView shortVideoView = (PublishVideoView) holder.getView(R.id.adapter_my_publish_short_video_view);
        // setType runs before setData because PublishVideoView picks its stats text inside setData
        // from the stored type.
        shortVideoView.setType(1);
        shortVideoView.setData(item);
        shortVideoView.setOnItemClickListener(new PublishVideoView.OnItemClickListener() {
            @Override
            public void click(int action, MyPublish publish, int position) {
                Intent intent = null;
                switch (action) {
                    case PublishVideoView.ACTION_PLAY:
                        // Playback needs both audit_status 1 and fx_status "fx_ok"; fx_status must
                        // be non-null, since equals is called on it.
                        if (item.audit_status == 1 && item.fx_status.equals("fx_ok")) {
                            mContext.startActivity(createPlayerIntent(item.id));
                        } else {
                            // The fallback toasts are checked in order, so processing state wins
                            // over audit state: audit_status 0 with fx_status "upload_ing" shows
                            // the uploading message, not the checking one.
                            if (item.fx_status.equals("init") || item.fx_status.equals("upload_ing")) {
                                ToastUtil.getInstance().show(mContext.getString(R.string.mine_publish_video_upload_ing));
                            } else if (item.fx_status.equals("upload_failed") || item.fx_status.equals("fx_failed")) {
                                ToastUtil.getInstance().show(mContext.getString(R.string.mine_publish_video_upload_failed));
                            }else if (item.audit_status == 0) {
                                ToastUtil.getInstance().show(mContext.getString(R.string.mine_publish_video_checking));
                            }else if (item.audit_status == 2) {
                                ToastUtil.getInstance().show(mContext.getString(R.string.mine_publish_video_checked_failed));
                            }else {
                                ToastUtil.getInstance().show(mContext.getString(R.string.mine_publish_video_unknown));
                            }
                        }
                        break;
                    case PublishVideoView.ACTION_DELETE:
                        // The second argument is the type code that confirmDelete uses to pick the
                        // presenter call.
                        confirmDelete(item, 1);
                        break;
                    case PublishVideoView.ACTION_SHARE:
                        // Sharing uses the same gate as playback; past the gate, a false
                        // isShowShare skips the panel without any toast.
                        if (item.audit_status == 1 && item.fx_status.equals("fx_ok")) {
                            if (item.isShowShare()) {
                                // The panel is built with create for this entry's share data and
                                // then shown through getInstance with the same activity; both
                                // casts need context to be a MyPublishActivity.
                                CustomShareUtil.create((MyPublishActivity) context, item.share).setShareButtonsVisible(true);
                                CustomShareUtil.getInstance((MyPublishActivity) context).show();
                            }
                        } else {
                            ToastUtil.getInstance().show(mContext.getString(R.string.mine_publish_video_no_share));
                        }
                        break;
                    default:
                        break;
                }
                if (intent != null) {
                    context.startActivity(intent);
                }
            }
        });

    }

    private void bindArticle(ListViewHolder holder, final MyPublish item) {
        holder.getView(R.id.adapter_my_publish_article).setVisibility(View.VISIBLE);
        holder.getView(R.id.adapter_my_publish_short_video_rl).setVisibility(View.GONE);
        holder.getView(R.id.adapter_my_publish_playlist).setVisibility(View.GONE);

        PublishArticleView articleView = (PublishArticleView) holder.getView(R.id.adapter_my_publish_article_view);
        articleView.setData(item);
        articleView.setType(1);
        articleView.setOnItemClickListener(new PublishArticleView.OnItemClickListener() {
            @Override
            public void click(int action, MyPublish publish, int position) {
                Intent intent = null;
                switch (action) {
                    case PublishArticleView.ACTION_DELETE:
                        confirmDelete(item, 2);
                        break;
                    case PublishArticleView.ACTION_SHARE:
                        if (item.isShowShare()) {
                            CustomShareUtil.create((MyPublishActivity) context, item.share).setShareButtonsVisible(true);
                            CustomShareUtil.getInstance((MyPublishActivity) context).show();
                        }
                        break;
                    case PublishArticleView.ACTION_OPEN:
                        // Opening an article passes its id under "articleId" and tags the source
                        // as "my_publish" for statistics.
                        intent = new Intent(mContext, ArticleDetailActivity.class);
                        intent.putExtra("statistics_from","my_publish");
                        intent.putExtra("articleId",item.id);
                        break;
                    case PublishArticleView.ACTION_MOVIE:
                        intent = new Intent(mContext, MovieIntroduceActivity.class);
                        // Reads the movie id from the first content element, so this action needs
                        // content to hold at least one element.
                        intent.putExtra("movie_id", publish.content[0].movie_id);
                        intent.putExtra("statistics_from","my_publish");
                        break;
                    default:
                        break;
                }

                if (intent != null) {
                    context.startActivity(intent);
                }

            }
        });
    }

    private void bindPlayList(ListViewHolder holder, final MyPublish item) {
        holder.getView(R.id.adapter_my_publish_playlist).setVisibility(View.VISIBLE);
        holder.getView(R.id.adapter_my_publish_article).setVisibility(View.GONE);
        holder.getView(R.id.adapter_my_publish_short_video_rl).setVisibility(View.GONE);
        PublishPlayListView playListView = (PublishPlayListView) holder.getView(R.id.adapter_my_publish_playlistview);

        // The entry is converted to the PlayListEntity model that PublishPlayListView takes, and
        // that same entity comes back as the listener's entity argument.
        playListView.setData(toPlayListEntity(item));
        playListView.setType(1);
        playListView.setOnItemClickListener(new PublishPlayListView.OnItemClickListener() {
            @Override
            public void click(int action, PlayListEntity entity, int position) {
                Intent intent = null;
                switch (action) {
                    case PublishPlayListView.ACTION_OPEN:
                        intent = new Intent(mContext, PlayListActivity.class);
                        intent.putExtra("statistics_from","my_publish");
                        intent.putExtra("playListId",entity.playlistId);
                        break;
                    case PublishPlayListView.ACTION_MOVIE:
                        intent = new Intent(mContext,MovieIntroduceActivity.class);
                        // position indexes entity.content, which toPlayListEntity builds in the
                        // same order as item.content.
                        intent.putExtra("movie_id", entity.content.get(position).sid);
                        intent.putExtra("statistics_from","my_publish");
                        break;
                    case PublishPlayListView.ACTION_DELETE:
                        confirmDelete(item, 9);
                        break;
                    case PublishPlayListView.ACTION_SHARE:
                        if (item.isShowShare()){
                            CustomShareUtil.create((MyPublishActivity) context, item.share).setShareButtonsVisible(true);
                            CustomShareUtil.getInstance((MyPublishActivity) context).show();
                            // Only the playlist share records a statistics event, and only when
                            // the panel is actually shown.
                            StatisticsManager.getInstance().trackEvent("Share", "type", "typeKandan");
                        }
                        break;
                    case PublishPlayListView.ACTION_EDIT:
                        // Edit is started for result with request code 1021 on the activity, so
                        // the result returns to MyPublishActivity, not to this adapter.
                        Intent editIntent = new Intent(context,MyPublishPlayListActivity.class);
                        editIntent.putExtra("id",item.id);
                        ((MyPublishActivity)context).startActivityForResult(editIntent,1021);
                        break;
                    default:
                        break;
                }
                if (intent != null) {
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Cancel does nothing; confirm stores publish in currentItem and calls the presenter for the
     * type. Types 1 and 2 pass the id as a string to deleteShortVideo or deleteGraphic, type 9
     * passes the int id to deleteById, and any other type stores the entry but calls nothing.
     */
    private void confirmDelete(final MyPublish publish, final int type) {
        deleteDialog = new SettingDialog.Builder(context).setTitleRes(R.string.progress_tips)
            .setMessageRes(R.string.mine_publish_list_delete_tipes)
            .setNegativeButtonRes(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).setPositiveButtonRes(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Recorded before the presenter call so that removeCurrent can later drop this
                // exact entry.
                currentItem = publish;
                if (type == 1) {
                    presenter.deleteShortVideo(publish.id + "");

                } else if (type == 2) {
                    presenter.deleteGraphic(publish.id + "");
                } else if (type == 9) {
                    presenter.deleteById(publish.id);
                }
            }
        }).create();
        deleteDialog.show();
    }

    /**
     * Copies the entry's fields into a PlayListEntity, with moreStatus fixed at 0 and isMore false
     * on every movie; item.content must be non-null, because the for-each loop dereferences it.
     */
    private PlayListEntity toPlayListEntity(MyPublish item) {
        PlayListEntity entity = new PlayListEntity();

        entity.playlistId = item.id;
        entity.subject = item.title;
        entity.description = item.comment;
        entity.upUser = item.up_user;
        entity.upId = item.up_id;
        entity.upImage = item.up_image;
        entity.moreStatus = 0;
        entity.comment_nums = item.comment_num;
        entity.content_nums = item.content_num;
        entity.view_nums = item.view_num;

        List<MovieEntity> movieEntities = new ArrayList<>();
        for (MyPublish.MyPublishContent myPublish : item.content) {
            MovieEntity movieEntity = new MovieEntity();
            movieEntity.sid = myPublish.movie_id;
            movieEntity.name = myPublish.title;
            movieEntity.image = myPublish.poster;
            movieEntity.score = myPublish.score;
            movieEntity.isMore = false;
            movieEntities.add(movieEntity);
        }
        entity.content = movieEntities;
        return entity;
    }

    /**
     * Builds the player intent for a published short video by id, with play_page_type 0 and source
     * "my_publish".
     */
    private Intent createPlayerIntent(int videoId) {
        Intent videoPlayIntent = new Intent(mContext, PlayerActivity.class);
        videoPlayIntent.putExtra("play_page_type", 0);
        videoPlayIntent.putExtra("video_id", videoId);
        videoPlayIntent.putExtra("statistics_from", "my_publish");
        return videoPlayIntent;
    }

    /**
     * Removes the entry last confirmed for deletion and rebinds. If no delete was ever confirmed,
     * currentItem is null and List.remove leaves the list unchanged unless it holds a null
     * element.
     */
    public void removeCurrent() {
        entities.remove(currentItem);
        setData(entities);
    }

    /**
     * Does nothing if confirmDelete has never run; otherwise it cancels only the latest dialog.
     */
    public void cancelDialog() {
        if (deleteDialog != null) {
            deleteDialog.cancel();
        }
    }
}
