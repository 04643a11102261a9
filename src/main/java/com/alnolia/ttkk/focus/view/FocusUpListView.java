/*
 * Binds one uploader to a vertical row: the inflated layout with avatar, name, fans count and
 * follow button, and under it a horizontal list of movies. The follow click reports the user bound
 * by setData to the listener set through setOnItemClickListener, so setData must run before the
 * click carries a user. The movie list comes from the uploader's videos, with repeated movie ids
 * dropped.
 */
package com.alnolia.ttkk.focus.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.focus.model.entity.FocusRecommendVideo;
import com.alnolia.ttkk.focus.model.entity.RecomUpUser;
import com.alnolia.ttkk.mine.loginandregister.LoginManager;
import com.alnolia.ttkk.utils.imageutils.ImageManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One uploader of the focus tab's list: avatar, nickname, fans, a follow button (reported to the
 * listener as type 1; none on the own row) and the related-movie cards of the uploader's videos.
 */
public class FocusUpListView extends LinearLayout {

    /**
     * Receives a click type, the bound user and a position; the follow button sends type 1 and
     * position -1.
     */
    public interface OnItemClickListener {
        void click(int type, RecomUpUser.RecomUpUsers user, int position);
    }

    private final ImageView avatarView;
    private final TextView nameView;
    private final TextView fansView;
    private final TextView followButton;
    private final RecyclerView moviesView;
    private OnItemClickListener listener;
    /**
     * The user from the last setData; it is null until then and is read at click time.
     */
    private RecomUpUser.RecomUpUsers user;

    public FocusUpListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_focus_up_list, this, true);
        avatarView = (ImageView) findViewById(R.id.focus_up_avatar);
        nameView = (TextView) findViewById(R.id.focus_up_name);
        fansView = (TextView) findViewById(R.id.focus_up_fans);
        followButton = (TextView) findViewById(R.id.focus_up_follow);
        // Created in code and added after the inflated views, so it sits at the bottom of the
        // vertical row.
        moviesView = new RecyclerView(context);
        moviesView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        addView(moviesView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        followButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, clicks are ignored.
                if (listener != null) {
                    listener.click(1, user, -1);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setData(RecomUpUser.RecomUpUsers user) {
        this.user = user;
        nameView.setText(user.nickname);
        fansView.setText("粉丝 " + user.fans);
        // Only is_focused equal to 1 shows the followed style; any other value shows the follow
        // style.
        if (user.is_focused == 1) {
            followButton.setText("已关注");
            followButton.setBackgroundResource(R.drawable.shape_focus_player_bottom_unfocus);
            followButton.setTextColor(getResources().getColor(R.color.focus_recommend_item_focus_text));
        } else {
            followButton.setText("+ 关注");
            followButton.setBackgroundResource(R.drawable.shape_focus_player_bottom_focus);
            followButton.setTextColor(getResources().getColor(R.color.focus_recommend_item_unfocus));
        }
        // The logged-in user's own row has no follow button, as in the recommended list.
        followButton.setVisibility(String.valueOf(user.user_id).equals(LoginManager.getUserId(getContext())) ? INVISIBLE : VISIBLE);
        ImageManager.getInstance().load(getContext(), user.avatar, avatarView,
                R.drawable.mine_headdefault_src, R.drawable.mine_headdefault_src);
        // A new adapter is made on each bind, so a reused row never shows the previous uploader's
        // movies.
        moviesView.setAdapter(new FocusRelateAdapter(getContext(), relateMovies(user)));
    }

    /**
     * The movies related to the uploader's videos, each once, in the videos' order.
     */
    private static List<FocusRecommendVideo.FocusRecommendVideos.FocusRecomRelateVideos> relateMovies(
            RecomUpUser.RecomUpUsers user) {
        List<FocusRecommendVideo.FocusRecommendVideos.FocusRecomRelateVideos> movies = new ArrayList<>();
        // Movie ids already kept.
        Set<Integer> ids = new HashSet<>();
        // A null video list or a null relate_movie list adds nothing; the result is then empty,
        // never null.
        if (user.videos != null) {
            for (FocusRecommendVideo.FocusRecommendVideos video : user.videos) {
                if (video.relate_movie != null) {
                    for (FocusRecommendVideo.FocusRecommendVideos.FocusRecomRelateVideos movie : video.relate_movie) {
                        // Set.add returns false for an id already present, so only the first
                        // occurrence is kept: videos whose movies are [1, 2] and [2, 3] give 1, 2,
                        // 3.
                        if (ids.add(movie.movie_id)) {
                            movies.add(movie);
                        }
                    }
                }
            }
        }
        return movies;
    }
}
