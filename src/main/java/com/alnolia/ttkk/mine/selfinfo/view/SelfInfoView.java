package com.alnolia.ttkk.mine.selfinfo.view;

import com.alnolia.ttkk.mine.selfinfo.model.entity.SelfInfoEntity;

/**
 * The profile screen as SelfInfoPresenter drives it.
 */
public interface SelfInfoView {

    void showErrorView(String message);

    void showSuccessView();

    void refreshSelfInfo(SelfInfoEntity info);

    /** The outcome of a save; message is null on success. */
    void postSelfInfoResult(boolean success, String message);
}
