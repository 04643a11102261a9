/*
 * Single callback that delivers a loaded focus-list header for display.
 */
package com.alnolia.ttkk.focus.view;

import com.alnolia.ttkk.focus.model.entity.FocusListHeaderWrapper;

public interface FocusHeaderView {
    void showHeader(FocusListHeaderWrapper.FocusListHeader header);
}
