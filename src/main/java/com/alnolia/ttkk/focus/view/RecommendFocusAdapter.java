/*
 * Fills a list of recommended uploaders, binding each user's avatar, name, tags and follow button
 * through a recycled ViewHolder. The adapter is built around either a Fragment or a
 * FragmentActivity, and whichever one was given is used both for image loading and for opening the
 * uploader page. Tapping a row records its position and opens that user's page for a result;
 * tapping the follow button checks the network and login, records the user in selectedUser, then
 * asks the FocusActionListener to follow or unfollow. Callers read getSelectedPosition or
 * getSelectedUser afterwards to learn which row or user was acted on.
 */
package com.alnolia.ttkk.focus.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import presenters.FocusActionListener;
import app.stat.StatisticsManager;
import share.ToastUtil;
import log.Logger;
import com.alnolia.ttkk.R;
import com.alnolia.ttkk.focus.model.entity.RecommendFocusUPs;
import com.alnolia.ttkk.mine.loginandregister.LoginManager;
import com.alnolia.ttkk.mine.loginandregister.LoginRegisterActivity;
import com.alnolia.ttkk.statistics.kk.model.entity.KkStatisticEntity;
import com.alnolia.ttkk.up.view.UpActivity;
import com.alnolia.ttkk.utils.imageutils.ImageManager;
import com.alnolia.ttkk.widget.TagGroup;
import com.alnolia.yiplayer.NetworkMonitor;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class RecommendFocusAdapter extends BaseAdapter {

    private static final String TAG = "RecommendFocusListAdapter";
    /**
     * Only one of activity or fragment is set, depending on which constructor ran; bind and the
     * click handlers test fragment first and fall back to activity.
     */
    private FragmentActivity activity = null;
    private Context context = null;
    private Fragment fragment = null;
    private LayoutInflater inflater = null;
    private List<RecommendFocusUPs.Users> users = null;
    /**
     * Stays -1 until a row is tapped, then holds that row's position for the caller handling the
     * page result.
     */
    private int selectedPosition = -1;
    /**
     * Set just before followUser or unfollowUser is called, so the listener can fetch the target
     * user through getSelectedUser.
     */
    private RecommendFocusUPs.Users selectedUser = null;
    private int defaultAvatarResId = -1;

    private FocusActionListener listener = null;

    /**
     * A null listener is accepted here, but the follow button handler calls it without a null
     * check.
     */
    public RecommendFocusAdapter(Fragment fragment, FocusActionListener listener) throws RuntimeException {
        if (fragment == null) {
            throw new RuntimeException("fragment can not be null");
        }

        this.fragment = fragment;
        // context must be assigned before init(), which builds the inflater from it.
        context = fragment.getActivity();

        this.listener = listener;


        init();
    }

    public RecommendFocusAdapter(FragmentActivity activity, FocusActionListener listener) throws RuntimeException {
        if (activity == null) {
            throw new RuntimeException("activity can not be null");
        }

        this.activity = activity;
        context = activity;

        this.listener = listener;

        init();
    }

    private void init() {
        defaultAvatarResId = R.drawable.mine_headdefault_src;

        users = new ArrayList<>();

        inflater = LayoutInflater.from(context);
    }

    /**
     * A null argument leaves the current list untouched; otherwise the contents are copied into
     * the adapter's own list. No redraw is triggered, so callers need to call
     * notifyDataSetChanged.
     */
    public void setUsers(List<RecommendFocusUPs.Users> users) {
        if (users != null) {
            this.users.clear();
            this.users.addAll(users);
        }
    }

    public RecommendFocusUPs.Users getSelectedUser() {
        return selectedUser;
    }

    @Override
    public int getCount() {
        return users.size() > 0 ? users.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the user at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * A new row is inflated and given a ViewHolder only when there is no recycled view; a recycled
     * view reuses the holder stored in its tag.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_recommend_focus, parent, false);

            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.bind(position);

        return convertView;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    class ViewHolder {
        private CircleImageView avatarView = null;
        private LinearLayout itemLayout = null;
        private TextView nameView = null;
        private TagGroup tagGroup = null;

        private TextView focusButton = null;

        /**
         * Created once per holder and reused for every user this row shows; if loading fails, the
         * default avatar is shown.
         */
        private SimpleTarget<Bitmap> imageTarget = null;

        private Dialog dialog = null;


        private int focusTextColor = -1;
        private int unfocusTextColor = -1;

        public ViewHolder(View view) {
            avatarView = (CircleImageView) view.findViewById(R.id.recom_focus_item_img);
            itemLayout = (LinearLayout) view.findViewById(R.id.recom_focus_item_ll);
            nameView = (TextView) view.findViewById(R.id.recom_focus_item_up_name);
            tagGroup = (TagGroup) view.findViewById(R.id.recom_focus_item_up_tag);
            focusButton = (TextView) view.findViewById(R.id.recom_focus_item_focus);

            imageTarget = new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    avatarView.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable drawable) {
                    super.onLoadFailed(e, drawable);
                    avatarView.setImageResource(defaultAvatarResId);
                }
            };

            // Both colors are read once per holder, not on every bind.
            focusTextColor = view.getContext().getResources().getColor(R.color.focus_recommend_item_focus_text);
            unfocusTextColor = view.getContext().getResources().getColor(R.color.focus_recommend_item_unfocus);
        }

        public void bind(final int position) {
            final RecommendFocusUPs.Users user = users.get(position);

            // A null entry returns early, so a recycled row keeps whatever the previous user had
            // bound to it.
            if (user == null) return;

            nameView.setText(user.nickname);

            List<String> tagList = user.getTagStrList();

            // Only a null tag list hides the group; an empty list still leaves it visible.
            if (tagList != null) {
                tagGroup.setVisibility(View.VISIBLE);
                tagGroup.setTags(tagList);
            } else {
                tagGroup.setVisibility(View.GONE);
            }

            if (fragment != null) {
                ImageManager.getInstance().loadInto(fragment, user.avatar,
                        defaultAvatarResId, defaultAvatarResId, imageTarget);
            } else if (activity != null) {
                ImageManager.getInstance().loadInto(activity, user.avatar,
                        defaultAvatarResId, defaultAvatarResId, imageTarget);
            } else {
                Logger.e(TAG, "activity and fragment are null");
            }


            // INVISIBLE rather than GONE keeps the row layout the same width when the button is
            // hidden for the logged-in user's own entry.
            focusButton.setVisibility(isNotCurrentUser(user.user_id) ? View.VISIBLE : View.INVISIBLE);

            // is_focused == 1 means already followed; any other value shows the follow prompt with
            // the other background and color.
            if (user.is_focused == 1) {
                focusButton.setText("已关注");
                focusButton.setBackgroundResource(R.drawable.shape_focus_player_bottom_unfocus);
                focusButton.setTextColor(focusTextColor);
            } else {
                focusButton.setText("+ 关注");
                focusButton.setBackgroundResource(R.drawable.shape_focus_player_bottom_focus);
                focusButton.setTextColor(unfocusTextColor);
            }

            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Written before the page opens so the result handler can find which row was
                    // tapped; the same request code is used for both fragment and activity.
                    selectedPosition = position;//记录点击的位置

                    Intent intent = new Intent(context, UpActivity.class);
                    intent.putExtra("user_id", user.user_id);
                    intent.putExtra("statistics_from", "up_recommend");
                    if (fragment != null) {
                        fragment.startActivityForResult(intent, 1013);
                    } else if (activity != null) {
                        activity.startActivityForResult(intent, 1013);
                    }
                    //统计
                    StatisticsManager.getInstance().trackEvent("MainFocus", "focusRecommend", "recommendUpPage");
                }
            });

            focusButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Checks run in this order: no network shows a toast, no login opens the login
                    // screen, and only then does the follow state change.
                    if(!NetworkMonitor.getInstance().isNetworkAvailable()){
                        ToastUtil.getInstance().show("网络不可用，请连接网络");
                        return;
                    }

                    if (!listener.isLoggedIn()) {
                        Intent intent = new Intent(context, LoginRegisterActivity.class);
                        context.startActivity(intent);
                        return;
                    }

                    if (user.is_focused == 1) {
                        ToastUtil.getInstance().show("确定取消关注？" + user.nickname);
                        // is_focused is not changed here, so the notifyDataSetChanged below
                        // redraws the row with the old state until the listener or a data reload
                        // updates the user.
                        selectedUser = user;
                        listener.unfollowUser(user.user_id);

                        notifyDataSetChanged();

                        //统计
                        StatisticsManager.getInstance().trackEvent("MainFocus", "focusRecommend", "recommendCancel");

                    } else {
                        ToastUtil.getInstance().show("开始关注" + user.nickname);
                        selectedUser = user;
                        // Following also saves a detailed statistics record in addition to the
                        // tracked event.
                        listener.followUser(user.user_id);

                        notifyDataSetChanged();

                        //统计
                        StatisticsManager.getInstance().trackEvent("MainFocus", "focusRecommend", "recommendAddFocus");

                        //大数据
                        StatisticsManager.getInstance().saveStatisticEntity(
                                KkStatisticEntity.get()
                                        .type(3)
                                        .targetType(8)
                                        .targetId(user.user_id)
                                        .clickType("focus")
                                        .currentPage("up_recommend"),
                                true);
                    }
                }
            });
        }

        /**
         * Returns false only when someone is logged in, their id is non-empty, and it parses to
         * userId. For example, logged-in id "42" with userId 42 gives false, and with userId 7
         * gives true; not being logged in always gives true.
         */
        private boolean isNotCurrentUser(final int userId) {
            boolean notCurrentUser = false;

            if (LoginManager.getInstance().isLoggedIn()) {
                String uid = LoginManager.getInstance().getUser().id;

                if (!TextUtils.isEmpty(uid) && userId == Integer.valueOf(uid)) {
                    notCurrentUser = false;
                } else {
                    notCurrentUser = true;
                }

            } else {
                notCurrentUser = true;
            }

            return notCurrentUser;
        }
    }
}
