package com.umeng.socialize.shareboard;

/**
 * Stand-in for the Umeng share SDK's share-board look (position, item shape, cancel button,
 * title). The stand-in's board (ShareAction.open) has one plain look, so the settings are only
 * taken.
 */
public class ShareBoardConfig {

    public static final int SHAREBOARD_POSITION_BOTTOM = 3;
    public static final int BG_SHAPE_CIRCULAR = 1;

    public void setShareboardPostion(int position) {
    }

    public void setMenuItemBackgroundShape(int shape) {
    }

    public void setCancelButtonVisibility(boolean visible) {
    }

    public void setCancelButtonText(String text) {
    }

    public void setTitleText(String text) {
    }
}
