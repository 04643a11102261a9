/*
 * Callbacks a presenter uses for the up-user follow screen: follow and unfollow results, loading
 * state, recommended users and a raw response.
 */
package com.alnolia.ttkk.focus.view;

import com.alnolia.ttkk.data.common.focus.FocusUser;
import com.alnolia.ttkk.focus.model.entity.RecomUpUser;
import com.alnolia.ttkk.utils.networkutils.ResponseEntity;

public interface FocusUpView {
    //更新用户关注以及取消关注的返回结果
    void onFollowResult(FocusUser result);

    void onUnfollowResult(FocusUser result);

    void showLoading();

    void hideLoading();

    void showUpUsers(RecomUpUser users);

    void onResponse(ResponseEntity httpResponse);

}
