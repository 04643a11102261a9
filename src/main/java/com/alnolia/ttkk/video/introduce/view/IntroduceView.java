package com.alnolia.ttkk.video.introduce.view;

import com.alnolia.ttkk.video.comment.model.entity.Comments;
import com.alnolia.ttkk.video.detail.nocopyright.model.entity.VideoSource;
import com.alnolia.ttkk.video.introduce.model.entity.MovieInfo;

import java.util.List;

/**
 * What IntroducePresenter reports to the movie detail screen. The state index of the collect and
 * follow toggles is 0 for checked and 1 for usable.
 */
public interface IntroduceView {

    void onLoadSucceed(MovieInfo movieInfo);

    void onLoadFailed();

    void onCommentChecked(boolean isSuccess, Comments comments);

    void onCollectStateChange(int index, boolean isOn);

    void onFocusStateChange(int index, boolean isOn);

    void onCollectChecked(boolean isSuccess, boolean isCollected);

    void onFocusChecked(boolean isSuccess, boolean isFocused);

    void playWithRight(int sourcePosition);

    void onNoVideoRight(int id);

    void onPlaySourceChecked(boolean isSuccess, List<VideoSource> sources);

    void onVideoSourceLoadSucceed(List<VideoSource> sources);

    void onVideoSourceLoadFailed();

    void onNoNetwork();
}
