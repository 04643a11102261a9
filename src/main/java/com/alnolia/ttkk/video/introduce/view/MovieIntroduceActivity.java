/*
 * Drives a presenter and redraws itself from its callbacks. onCreate reads the movie id, wires the
 * clicks, attaches the film comment fragment and asks for the detail. Each reply then arrives
 * through an IntroduceView method that rebuilds one part of the page. The sources, episode and
 * comment rows keep their first child and have the rest replaced on each callback. Collect, follow
 * and likes need a login, and coming back logged in makes the presenter refresh.
 */
package com.alnolia.ttkk.video.introduce.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseStartupActivity;
import com.alnolia.ttkk.mine.loginandregister.LoginManager;
import com.alnolia.ttkk.mine.loginandregister.LoginRegisterActivity;
import com.alnolia.ttkk.video.comment.model.entity.Comment;
import com.alnolia.ttkk.video.comment.model.entity.Comments;
import com.alnolia.ttkk.video.detail.nocopyright.model.entity.VideoSource;
import com.alnolia.ttkk.video.filmcomment.view.FilmCommentFragment;
import com.alnolia.ttkk.video.introduce.model.entity.MovieInfo;
import com.alnolia.ttkk.video.play.view.PlayerActivity;
import com.alnolia.ttkk.widget.LoadBaseView;

import java.util.List;
import java.util.Locale;

import app.stat.StatisticsManager;
import share.ToastUtil;
import video.detail.presenter.IntroducePresenter;
import video.detail.presenter.IntroducePresenterImpl;

/**
 * The movie detail screen: opened with the extras movie_id (int) and statistics_from. It shows the
 * movie's info, play sources and episodes, short comments, the collect and follow toggles and the
 * film comment preview, and opens the player.
 */
public class MovieIntroduceActivity extends KankanBaseStartupActivity implements IntroduceView, View.OnClickListener {

    /**
     * Lets onActivityResult tell a return from the login screen apart from other results.
     */
    private static final int REQUEST_LOGIN = 1;

    private IntroducePresenter presenter;
    private int movieId;
    /**
     * The sources last drawn as chips; playWithRight indexes into this list.
     */
    private List<VideoSource> sources;
    /**
     * Index of the chosen source; it survives redraws, so the same chip stays selected when
     * sources reload.
     */
    private int sourcePosition;
    /**
     * Index of the chosen episode, sent with the play intent and kept across reloads so its chip
     * stays selected.
     */
    private int episode;
    /**
     * True after the first successful detail load; onNoNetwork reads it.
     */
    private boolean loaded;

    private LoadBaseView loadView;
    private TextView titleView;
    private TextView infoView;
    private TextView introView;
    private TextView collectView;
    private TextView focusView;
    private TextView playTipView;
    private LinearLayout sourcesView;
    private LinearLayout episodesView;
    private LinearLayout commentsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity(this);
        setContentView(R.layout.activity_movie_introduce);
        // A missing extra gives -1, passed on unchanged to the presenter and the film comment
        // fragment.
        movieId = getIntent().getIntExtra("movie_id", -1);
        StatisticsManager.getInstance().trackEvent("MovieDetail", "from", getIntent().getStringExtra("statistics_from"));

        loadView = (LoadBaseView) findViewById(R.id.view_base);
        titleView = (TextView) findViewById(R.id.tv_introduce_title);
        infoView = (TextView) findViewById(R.id.tv_introduce_info);
        introView = (TextView) findViewById(R.id.tv_introduce_intro);
        collectView = (TextView) findViewById(R.id.tv_introduce_collect);
        focusView = (TextView) findViewById(R.id.tv_introduce_focus);
        playTipView = (TextView) findViewById(R.id.tv_introduce_play_tip);
        sourcesView = (LinearLayout) findViewById(R.id.ll_introduce_sources);
        episodesView = (LinearLayout) findViewById(R.id.ll_introduce_episodes);
        commentsView = (LinearLayout) findViewById(R.id.ll_introduce_comments);
        loadView.getErrorRetryView().setOnClickListener(this);
        findViewById(R.id.tv_introduce_play).setOnClickListener(this);
        collectView.setOnClickListener(this);
        focusView.setOnClickListener(this);

        presenter = new IntroducePresenterImpl(this, lifecycle());
        // Adds the fragment only on a fresh start, since on recreation the framework brings back
        // the fragments the activity already held.
        if (savedInstanceState == null) {
            FilmCommentFragment fragment = new FilmCommentFragment();
            Bundle args = new Bundle();
            args.putInt("movie_id", movieId);
            fragment.setArguments(args);
            fragment.setType(FilmCommentFragment.TYPE_MOVIE);
            showFragment(R.id.fl_film_comment, fragment);
        }
        // The same state is set before every loadDetail call, here and on retry.
        loadView.setLoadState(1);
        presenter.loadDetail(movieId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.load_base_retry:
                loadView.setLoadState(1);
                presenter.loadDetail(movieId);
                break;
            case R.id.tv_introduce_play:
                presenter.playVideo(episode);
                break;
            case R.id.tv_introduce_collect:
                if (loggedIn()) {
                    // Asks for the opposite of what the view shows; the view only changes when the
                    // presenter calls onCollectStateChange with index 0. Example: a selected view
                    // sends setCollected(false, movieId).
                    presenter.setCollected(!collectView.isSelected(), movieId);
                }
                break;
            case R.id.tv_introduce_focus:
                if (loggedIn()) {
                    presenter.setFocused(!focusView.isSelected(), movieId);
                }
                break;
        }
    }

    /** A guest is sent to log in; the screen loads again on return. */
    private boolean loggedIn() {
        if (LoginManager.getInstance().isLoggedIn()) {
            return true;
        }
        ToastUtil.getInstance().show(getString(R.string.tip_log_in_first));
        // The clicked action is dropped and must be tapped again after logging in.
        startActivityForResult(new Intent(this, LoginRegisterActivity.class), REQUEST_LOGIN);
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes only if the user is now logged in; backing out of login leaves the page as it
        // was.
        if (requestCode == REQUEST_LOGIN && LoginManager.getInstance().isLoggedIn()) {
            presenter.refresh();
        }
    }

    @Override
    protected void onDestroy() {
        presenter.release();
        super.onDestroy();
    }

    @Override
    public void onLoadSucceed(MovieInfo movieInfo) {
        // Set first so a later onNoNetwork keeps this content and only shows a toast.
        loaded = true;
        loadView.setLoadState(4);
        titleView.setText(movieInfo.title);
        // Locale.US keeps number formatting the same on every device locale; names are joined with
        // " / ", so directors A and B read "A / B".
        infoView.setText(String.format(Locale.US, getString(R.string.introduce_info_format), movieInfo.score,
                movieInfo.year, TextUtils.join(" / ", movieInfo.directors), TextUtils.join(" / ", movieInfo.actors)));
        introView.setText(movieInfo.intro);
        // Child 0 is the row's label and stays; all chips after it are dropped before redrawing,
        // and with only the label present nothing is removed.
        episodesView.removeViews(1, episodesView.getChildCount() - 1);
        episodesView.setVisibility(movieInfo.subs == null || movieInfo.subs.isEmpty() ? View.GONE : View.VISIBLE);
        for (int i = 0; movieInfo.subs != null && i < movieInfo.subs.size(); i++) {
            final int position = i;
            // The chip matching the remembered episode starts selected, so a refresh keeps the
            // viewer's choice.
            addChip(episodesView, movieInfo.subs.get(i).title, i == episode).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    episode = position;
                    select(episodesView, position);
                    presenter.selectEpisode(position);
                }
            });
        }
    }

    @Override
    public void onLoadFailed() {
        loadView.setLoadState(3);
    }

    @Override
    public void onCommentChecked(boolean isSuccess, Comments comments) {
        commentsView.removeViews(1, commentsView.getChildCount() - 1);
        // When the check failed, comments is not read; the row is hidden when the list is missing
        // or empty.
        boolean shown = isSuccess && comments.list != null && !comments.list.isEmpty();
        commentsView.setVisibility(shown ? View.VISIBLE : View.GONE);
        for (int i = 0; shown && i < comments.list.size(); i++) {
            final Comment comment = comments.list.get(i);
            View row = getLayoutInflater().inflate(R.layout.item_introduce_comment, commentsView, false);
            ((TextView) row.findViewById(R.id.tv_comment_content)).setText(comment.user_info.nickname + "：" + comment.content);
            TextView likeView = (TextView) row.findViewById(R.id.tv_comment_like);
            likeView.setText(String.format(Locale.US, getString(R.string.introduce_like_format), comment.vote_yes));
            likeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A guest is sent to log in and the like is not sent.
                    if (loggedIn()) {
                        presenter.likeComment(comment.id);
                    }
                }
            });
            commentsView.addView(row);
        }
    }

    @Override
    public void onCollectStateChange(int index, boolean isOn) {
        toggle(collectView, index, isOn, isOn ? R.string.introduce_collected : R.string.introduce_collect);
    }

    @Override
    public void onFocusStateChange(int index, boolean isOn) {
        toggle(focusView, index, isOn, isOn ? R.string.introduce_focused : R.string.introduce_focus);
    }

    /**
     * Index 0 sets the selected look and the text; any other index only enables or disables the
     * view and leaves the text alone. Example: onCollectStateChange(1, false) disables collect.
     */
    private void toggle(TextView view, int index, boolean isOn, int checkedText) {
        if (index == 0) {
            view.setSelected(isOn);
            view.setText(checkedText);
        } else {
            view.setEnabled(isOn);
        }
    }

    @Override
    public void onCollectChecked(boolean isSuccess, boolean isCollected) {
        // Failure is checked first; on success the toast says done or cancelled according to the
        // new state.
        ToastUtil.getInstance().show(getString(!isSuccess ? R.string.introduce_failed
                : isCollected ? R.string.introduce_collect_done : R.string.introduce_collect_cancelled));
    }

    @Override
    public void onFocusChecked(boolean isSuccess, boolean isFocused) {
        ToastUtil.getInstance().show(getString(!isSuccess ? R.string.introduce_failed
                : isFocused ? R.string.introduce_focus_done : R.string.introduce_focus_cancelled));
    }

    @Override
    public void playWithRight(int sourcePosition) {
        playTipView.setVisibility(View.GONE);
        Intent intent = new Intent(this, PlayerActivity.class);
        intent.putExtra("play_page_type", 1);
        intent.putExtra("movie_id", movieId);
        intent.putExtra("episode", episode);
        // Uses the sourcePosition argument, not the field, with the remembered episode; the
        // position must lie inside sources.
        intent.putExtra("play_url", sources.get(sourcePosition).url);
        intent.putExtra("statistics_from", "movie_detail");
        startActivity(intent);
    }

    @Override
    public void onNoVideoRight(int id) {
        showPlayTip(R.string.introduce_no_right);
    }

    @Override
    public void onPlaySourceChecked(boolean isSuccess, List<VideoSource> sources) {
        // When isSuccess is false the list is not read; a failed or empty check shows the
        // no-source tip, yet the chips are still redrawn.
        if (!isSuccess || sources.isEmpty()) {
            showPlayTip(R.string.introduce_no_source);
        }
        // Passing null on failure clears the source chips, since the loop skips a null list.
        onVideoSourceLoadSucceed(isSuccess ? sources : null);
    }

    /** Shows one chip a source; the one last chosen is selected. */
    @Override
    public void onVideoSourceLoadSucceed(List<VideoSource> sources) {
        this.sources = sources;
        sourcesView.removeViews(1, sourcesView.getChildCount() - 1);
        for (int i = 0; sources != null && i < sources.size(); i++) {
            final int position = i;
            addChip(sourcesView, sources.get(i).name, i == sourcePosition).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the field changes here; the selected chip follows it the next time this
                    // method draws the list.
                    sourcePosition = position;
                    presenter.selectSource(movieId, position);
                }
            });
        }
    }

    @Override
    public void onVideoSourceLoadFailed() {
        ToastUtil.getInstance().show(getString(R.string.introduce_source_failed));
    }

    @Override
    public void onNoNetwork() {
        ToastUtil.getInstance().show(getString(R.string.introduce_no_network));
        // Before any successful load the page takes the same state as onLoadFailed, whose retry
        // view reloads; after one, the content stays.
        if (!loaded) {
            loadView.setLoadState(3);
        }
    }

    private void showPlayTip(int text) {
        playTipView.setText(text);
        playTipView.setVisibility(View.VISIBLE);
    }

    /**
     * Inflated without attaching and added by hand, so the chip is returned for the caller to give
     * it a click listener.
     */
    private TextView addChip(LinearLayout parent, String text, boolean selected) {
        TextView chip = (TextView) getLayoutInflater().inflate(R.layout.item_introduce_chip, parent, false);
        chip.setText(text);
        chip.setSelected(selected);
        parent.addView(chip);
        return chip;
    }

    /** Selects the chip of that position; the first child is the row's label. */
    private void select(LinearLayout parent, int position) {
        // Child i maps to position i - 1; position 2 selects child 3 and clears every other chip.
        for (int i = 1; i < parent.getChildCount(); i++) {
            parent.getChildAt(i).setSelected(i - 1 == position);
        }
    }
}
