/*
 * Binds a list of related movies to wide cards in a RecyclerView. Each card shows a poster, title,
 * director, actors, a play marker and a formatted score. The poster and the info area react to
 * taps differently: a playable movie's poster goes to an optional OnMovieClickListener, while
 * every other poster tap and every info tap opens MovieIntroduceActivity for that movie. Scores
 * are normalized in place on the model objects while binding, so displaying the list changes the
 * list passed in.
 */
package com.alnolia.ttkk.focus.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.focus.model.entity.FocusRecommendVideo;
import com.alnolia.ttkk.utils.imageutils.ImageManager;
import com.alnolia.ttkk.video.introduce.view.MovieIntroduceActivity;

import share.ScreenUtil;

import java.util.List;

public class FocusRelateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Shared with the caller, not copied; may be null, which getItemCount treats as empty.
     */
    private List<FocusRecommendVideo.FocusRecommendVideos.FocusRecomRelateVideos> relateVideos;
    /**
     * Optional; while null, playable posters fall back to opening the detail screen.
     */
    private OnMovieClickListener listener;

    /**
     * Receives the movie_id of a playable movie whose poster was tapped.
     */
    public interface OnMovieClickListener {
        void onMovieClick(int movieId);
    }

    public FocusRelateAdapter(Context context, List<FocusRecommendVideo.FocusRecommendVideos.FocusRecomRelateVideos> relateVideos) {
        this.context = context;
        this.relateVideos = relateVideos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_focus_list_relate_multi, parent, false);
        // Each card is 87% of the screen width; a 1080 px screen gives 939 px, since the int cast
        // truncates 939.6.
        view.getLayoutParams().width = (int) (ScreenUtil.getScreenWidth(context) * 0.87);
        return new FocusRelateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder creates only FocusRelateViewHolder.
        FocusRelateViewHolder viewHolder = (FocusRelateViewHolder) holder;
        final FocusRecommendVideo.FocusRecommendVideos.FocusRecomRelateVideos video = relateVideos.get(position);

        // A movie counts as playable when have_zp or vod_site_num is at least 1; the same test,
        // written as > 0, decides the poster click below.
        if (video.have_zp < 1 && video.vod_site_num < 1) {
            viewHolder.canPlayIcon.setVisibility(View.GONE);
        } else {
            viewHolder.canPlayIcon.setVisibility(View.VISIBLE);
        }

        viewHolder.posterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Playable with a listener set: hand the id to the listener; in every other case
                // open the detail screen.
                if (video.have_zp > 0 || video.vod_site_num > 0) {
                    if (listener != null) {
                        listener.onMovieClick(video.movie_id);
                    } else {
                        openMovieDetail(position);
                    }
                } else {
                    openMovieDetail(position);
                }
            }
        });

        // Taps on the info area always open the detail screen, whether the movie is playable or
        // not.
        viewHolder.infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMovieDetail(position);
            }
        });

        // The same drawable is passed for both image placeholder arguments.
        ImageManager.getInstance().load(context, video.poster,
                viewHolder.posterView, R.drawable.img_default_190x258, R.drawable.img_default_190x258);

        viewHolder.movieTitleView.setText(video.title);
        // Director and actors each fall back to a fixed placeholder after their prefix when null
        // or empty.
        viewHolder.directorView.setText(context.getString(R.string.movie_introduce_director_prefix)
                + (TextUtils.isEmpty(video.getDirector()) ? "暂无" : video.getDirector()));
        viewHolder.actorView.setText(context.getString(R.string.movie_introduce_actor_prefix)
                + (TextUtils.isEmpty(video.getActors()) ? "暂无" : video.getActors()));

        if (!TextUtils.isEmpty(video.score)) {
            // A score without a dot gets ".0" appended and the model field is overwritten, e.g.
            // "8" becomes "8.0", so the dot index used below is never -1.
            if (!video.score.contains(".")) {
                video.score += ".0";
            }
            if ("0.0".equals(video.score)) {//当评分为0.0时候，客户端显示为暂无评分
                setScoreVisible(viewHolder, false);
            } else if (video.score.contains("10")) {//评分包含10时，显示为10
                video.score = "10";
                viewHolder.scoreText.setText(video.score);
                setScoreVisible(viewHolder, true);
            } else {
                // Splits the score at the dot into three styled runs; for "7.5" dotIndex is 1, so
                // "7" gets the large style, "." the dot style and "5" the small style.
                SpannableString styledScore = new SpannableString(video.score);
                int dotIndex = video.score.indexOf(".");
                styledScore.setSpan(new TextAppearanceSpan(context, R.style.movie_score_large),
                        0, dotIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                styledScore.setSpan(new TextAppearanceSpan(context, R.style.movie_score_dot),
                        dotIndex, dotIndex + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                styledScore.setSpan(new TextAppearanceSpan(context, R.style.movie_score_small),
                        dotIndex + 1, styledScore.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                viewHolder.scoreText.setText(styledScore);
                setScoreVisible(viewHolder, true);
            }
        } else {
            // A null or empty score shows the no-score text.
            setScoreVisible(viewHolder, false);
        }
    }

    /**
     * Shows the score text and icon or the no-score text, never both; every bind path calls it, so
     * a recycled holder never keeps the previous card's state.
     */
    private void setScoreVisible(FocusRelateViewHolder viewHolder, boolean visible) {
        if (visible) {//如果有评分
            viewHolder.noScoreText.setVisibility(View.GONE);
            viewHolder.scoreIcon.setVisibility(View.VISIBLE);
            viewHolder.scoreText.setVisibility(View.VISIBLE);
        } else {//如果没有评分
            viewHolder.noScoreText.setVisibility(View.VISIBLE);
            viewHolder.scoreIcon.setVisibility(View.GONE);
            viewHolder.scoreText.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the movie at position from the list at click time and tags the launch with a fixed
     * statistics source.
     */
    private void openMovieDetail(int position) {
        Intent intent = new Intent(context, MovieIntroduceActivity.class);
        intent.putExtra("movie_id", relateVideos.get(position).movie_id);
        intent.putExtra("statistics_from", "focus_videos");
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // A null list shows no cards.
        return relateVideos == null ? 0 : relateVideos.size();
    }

    /**
     * Caches the card's child views once per inflated layout.
     */
    private class FocusRelateViewHolder extends RecyclerView.ViewHolder {

        public FocusRelateViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            posterLayout = (RelativeLayout) itemView.findViewById(R.id.focus_list_relate_mul_poster_rl);
            infoLayout = (RelativeLayout) itemView.findViewById(R.id.focus_list_mul_relate_movie_info);
            posterView = (ImageView) itemView.findViewById(R.id.focus_list_mul_relate_poster);
            canPlayIcon = (ImageView) itemView.findViewById(R.id.focus_list_mul_relate_can_play);
            scoreText = (TextView) itemView.findViewById(R.id.focus_list_mul_relate_score_tv);
            scoreIcon = (TextView) itemView.findViewById(R.id.focus_list_mul_relate_score_icon);
            noScoreText = (TextView) itemView.findViewById(R.id.tv_no_score);
            movieTitleView = (TextView) itemView.findViewById(R.id.focus_list_mul_relate_movie_title);
            directorView = (TextView) itemView.findViewById(R.id.focus_list_mul_relate_director);
            actorView = (TextView) itemView.findViewById(R.id.focus_list_mul_relate_actor);
        }

        View rootView;
        RelativeLayout posterLayout;
        RelativeLayout infoLayout;
        ImageView posterView;
        ImageView canPlayIcon;
        TextView scoreText;
        TextView scoreIcon;
        TextView noScoreText;
        TextView movieTitleView;
        TextView directorView;
        TextView actorView;
    }

    /**
     * Can be set after binding; the click handlers read the field at tap time.
     */
    public void setOnMovieClickListener(OnMovieClickListener listener) {
        this.listener = listener;
    }
}
