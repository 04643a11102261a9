/*
 * Loads and updates the user's own profile, and uploads a new avatar image.
 */
package selfinfo;

import com.alnolia.ttkk.mine.selfinfo.model.entity.SelfInfoEntity;

public interface SelfInfoModel {

    void updateSelfInfo(SelfInfoEntity entity);

    void uploadAvatar(String imagePath);

    void loadSelfInfo();
}
