/*
 * Callbacks from the recommend-focus presenter: an empty result, a network error, a page of users,
 * and follow and unfollow results.
 */
package com.alnolia.ttkk.focus.view;

import com.alnolia.ttkk.data.common.focus.FocusUser;
import com.alnolia.ttkk.focus.model.entity.RecommendFocusUPs;

public interface RecommendFocusView {

    void showEmpty();

    void showNetworkError();

    void showUsers(RecommendFocusUPs data);

    void onFollowResult(FocusUser result);

    void onUnfollowResult(FocusUser result);
}
