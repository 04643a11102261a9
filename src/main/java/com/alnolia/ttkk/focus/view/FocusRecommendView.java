/*
 * Callbacks for a screen of recommended videos: loading, error and empty states, follow and
 * request results, the total count, the header, the first and later video batches, and video
 * sources. showRecommendVideos and showMoreVideos take the same type, so the method chosen, not
 * the data, separates a first batch from a later one.
 */
package com.alnolia.ttkk.focus.view;

import com.alnolia.ttkk.data.common.focus.FocusUser;
import com.alnolia.ttkk.focus.model.entity.FocusListHeaderWrapper;
import com.alnolia.ttkk.focus.model.entity.FocusRecommendVideo;
import com.alnolia.ttkk.video.detail.nocopyright.model.entity.VideoSource;

import java.util.List;

public interface FocusRecommendView {

    void showLoading();

    void hideLoading();

    void showError(int errorNo);

    void showEmpty();

    void onFollowResult(FocusUser result);

    void onRequestResult(boolean result, String errorMessage);

    void showTotal(int total);

    void showHeader(FocusListHeaderWrapper.FocusListHeader header);

    void showRecommendVideos(FocusRecommendVideo focusRecommendVideo);

    void showMoreVideos(FocusRecommendVideo focusRecommendVideo);

    void showVideoSources(List<VideoSource> videoSources);
}
