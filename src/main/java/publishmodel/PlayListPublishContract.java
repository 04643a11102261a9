/*
 * Operations for creating, updating and loading one play list by info or id.
 */
package publishmodel;

import com.alnolia.ttkk.mine.publish.model.entity.MyPublishPlayListInfo;

public interface PlayListPublishContract {

    void publishPlayList(MyPublishPlayListInfo info);

    void loadPlayListContent(int playListId);

    void updatePlayList(MyPublishPlayListInfo info);
}
