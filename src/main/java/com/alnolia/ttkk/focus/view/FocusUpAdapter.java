/*
 * Binds each recommended up user to a FocusUpListView row and turns its type-1 click into a follow
 * or unfollow request through FocusUpPresenter. A logged-out user is sent to LoginRegisterActivity
 * for a result with request code 1022 through the hosting fragment, after a static refresh flag on
 * FocusUpAndListFragment is raised. For a logged-in user a click event is recorded, the user is
 * remembered as selected, and is_focused chooses the request: 1 unfollows, anything else follows.
 */
package com.alnolia.ttkk.focus.view;

import android.content.Context;
import android.content.Intent;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseFragment;
import com.alnolia.ttkk.focus.model.entity.RecomUpUser;
import com.alnolia.ttkk.mine.loginandregister.LoginRegisterActivity;
import com.alnolia.ttkk.statistics.kk.model.entity.KkStatisticEntity;
import com.alnolia.ttkk.widget.xlistview.BaseListAdapter;
import com.alnolia.ttkk.widget.xlistview.ListViewHolder;

import presenters.FocusUpPresenter;
import app.stat.StatisticsManager;

import java.util.List;

public class FocusUpAdapter extends BaseListAdapter<RecomUpUser.RecomUpUsers> {
    private Context context;
    private KankanBaseFragment fragment;
    private FocusUpPresenter presenter;
    /**
     * The last user whose follow control was pressed while logged in; a later press replaces it,
     * and it is null until the first.
     */
    private RecomUpUser.RecomUpUsers selectedUser;

    public FocusUpAdapter(Context context, KankanBaseFragment fragment,
                          FocusUpPresenter presenter, List<RecomUpUser.RecomUpUsers> users, int layoutId) {
        super(context, users, layoutId);
        this.context = context;
        this.fragment = fragment;
        this.presenter = presenter;
    }

    @Override
    public void convert(ListViewHolder viewHolder, final RecomUpUser.RecomUpUsers user) {
        ((FocusUpListView) viewHolder.getView(R.id.focus_up_unlog_lv)).setData(user);
        ((FocusUpListView) viewHolder.getView(R.id.focus_up_unlog_lv)).setOnItemClickListener(new FocusUpListView.OnItemClickListener() {
            @Override
            public void click(int type, RecomUpUser.RecomUpUsers upuser, int position) {
                switch (type) {
                    case 1:
                        if (!presenter.isLoggedIn()) {
                            FocusUpAndListFragment.shouldRefresh = true;
                            // Started through the fragment, so the result is delivered to the
                            // fragment's onActivityResult.
                            fragment.startActivityForResult(new Intent(FocusUpAdapter.this.mContext, LoginRegisterActivity.class), 1022);
                        } else {
                            StatisticsManager.getInstance().saveStatisticEntity(KkStatisticEntity.get()
                                    .type(3).targetType(8).targetId(user.user_id).clickType("focus")
                                    .currentPage("focus_videos"), true);
                            // Stored before the request goes out, so getSelectedUser already
                            // returns this user when the response arrives.
                            setSelectedUser(user);
                            if (user.is_focused == 1) {//已关注
                                presenter.unfollowUser(user.user_id);
                            } else {
                                presenter.followUser(user.user_id);
                            }
                        }
                        break;
                    // Other click types are ignored.
                    default:
                        break;
                }
            }
        });
    }

    private void setSelectedUser(RecomUpUser.RecomUpUsers user) {
        selectedUser = user;
    }

    public RecomUpUser.RecomUpUsers getSelectedUser() {
        return selectedUser;
    }


}
