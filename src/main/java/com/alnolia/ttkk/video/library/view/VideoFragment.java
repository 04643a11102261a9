package com.alnolia.ttkk.video.library.view;

import com.alnolia.ttkk.app.KankanBaseFragment;

/**
 * The library's second tab, the videos related to the chosen first-level type. It keeps the type
 * that LibraryActivity.refreshTitle hands it.
 */
public class VideoFragment extends KankanBaseFragment {

    private String firstType;

    public void setFirstType(String firstType) {
        this.firstType = firstType;
    }
}
