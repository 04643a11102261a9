/*
 * Declares a combined keyword search and the follow, unfollow and follow-state requests for users.
 */
package content.presenter;

/**
 * <p> 远程搜索与关注操作接口 </p>
 */

public interface SearchRemoteOps {

    void searchAll(String keyword);

    void loadFollowStates(String ids);

    void followUser(int userId);

    void unfollowUser(int userId);

}
