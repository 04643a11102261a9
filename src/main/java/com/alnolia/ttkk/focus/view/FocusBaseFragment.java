/*
 * Hosts two child tabs under a custom toolbar, a followed-uploader video list and a followed-film
 * list, and shows one at a time by hiding the current child and adding or showing the other.
 * currentFragment tracks the shown child: switchFragment hides it, the recommend icon checks it,
 * and hidden-state changes are forwarded to it. Setup runs in onViewCreated, where
 * restoreFragments recovers or creates both children and initToolbar then wires the tabs and
 * places the video list. On each later onStart, the stored user id and TtkkApi's follow state
 * decide whether both children reload.
 */
package com.alnolia.ttkk.focus.view;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import api.TtkkApi;
import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseFragment;
import com.alnolia.ttkk.home.cinemas.view.CinemasActivity;
import com.alnolia.ttkk.mine.loginandregister.LoginManager;
import com.alnolia.ttkk.mine.minemvp.model.entity.User;
import com.alnolia.ttkk.statistics.kk.model.entity.KkStatisticEntity;
import app.stat.StatisticsManager;

public class FocusBaseFragment extends KankanBaseFragment implements View.OnClickListener {

    private FocusUpAndListFragment focusUpAndListFragment;
    private FocusFilmFragment focusFilmFragment;

    private View rootView;
    private View customToolbar;
    private TextView focusTab;
    private TextView filmTab;
    private ImageView focusLine;
    private ImageView filmLine;
    private ImageView recommendIcon;

    private Fragment currentFragment;
    /**
     * Set by updateUserId and compared in hasUserChanged.
     */
    private int currentUserId; // -1没有登录
    /**
     * Lets the first onStart pass without reloading, since the children were only just created.
     */
    private boolean isFirstStart = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_focus_base, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        restoreFragments(savedInstanceState);
        initToolbar();
    }

    /**
     * After recreation the children are found by their class names, which are the tags
     * switchFragment uses when it adds them. Any child not found is created new, as both are on a
     * fresh start, and the video list is always the first child shown.
     */
    private void restoreFragments(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            focusUpAndListFragment = (FocusUpAndListFragment) getFragmentManager().findFragmentByTag(FocusUpAndListFragment.class.getName());
            focusFilmFragment = (FocusFilmFragment) getFragmentManager().findFragmentByTag(FocusFilmFragment.class.getName());
        }

        if (focusUpAndListFragment == null) {
            focusUpAndListFragment = new FocusUpAndListFragment();
        }

        if (focusFilmFragment == null) {
            focusFilmFragment = new FocusFilmFragment();
        }
        currentFragment = focusUpAndListFragment;
    }

    /**
     * Starts in the video-list tab state, with a bold label and a visible underline, to match the
     * child placed in the content container here.
     */
    private void initToolbar() {
        customToolbar = rootView.findViewById(R.id.focus_base_custom_toolbar);
        focusTab = (TextView) customToolbar.findViewById(R.id.focus_custom_toolbar_focus);
        focusLine = (ImageView) customToolbar.findViewById(R.id.focus_custom_toolbar_focus_line);
        filmTab = (TextView) customToolbar.findViewById(R.id.focus_custom_toolbar_film);
        filmLine = (ImageView) customToolbar.findViewById(R.id.focus_custom_toolbar_film_line);
        recommendIcon = (ImageView) customToolbar.findViewById(R.id.focus_custom_toolbar_recommend);
        focusTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        filmTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        focusLine.setVisibility(View.VISIBLE);
        filmLine.setVisibility(View.INVISIBLE);
        focusTab.setOnClickListener(this);
        filmTab.setOnClickListener(this);
        recommendIcon.setOnClickListener(this);

        if (focusUpAndListFragment == null) {
            focusUpAndListFragment = new FocusUpAndListFragment();
        }
        currentFragment = focusUpAndListFragment;
        addFragment(R.id.focus_base_custom_content, currentFragment);
        // Records the user the content was loaded for, so onStart can later tell whether the login
        // changed.
        updateUserId();
    }

    /**
     * Stores the logged-in user's id as an int, or -1 when logged out or when the id is missing. A
     * non-numeric id makes Integer.valueOf throw NumberFormatException.
     */
    private void updateUserId() {
        if (LoginManager.getInstance().isLoggedIn()) {
            User user = LoginManager.getInstance().getUser();
            if (user != null && !TextUtils.isEmpty(user.id)) {
                currentUserId = Integer.valueOf(user.id);
            } else {
                currentUserId = -1;
            }
        } else {
            currentUserId = -1;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isFirstStart) {
            isFirstStart = false;
        } else {
            // On later starts both children reload when TtkkApi.hasFollows() is true or the user
            // differs. The follow flag is then cleared so that the next start does not reload
            // again.
            if (TtkkApi.getInstance().hasFollows() || hasUserChanged()) {
                refreshFragments();
                TtkkApi.getInstance().clearFollowCache();
            }
        }
    }

    /**
     * Returns true when a logged-in user's non-empty id differs from currentUserId, or when the
     * user is logged out while an id above 0 is stored. For example, stored 42 then logout gives
     * true, and stored -1 then logout gives false. A logged-in user without an id counts as
     * unchanged.
     */
    private boolean hasUserChanged() {
        if (LoginManager.getInstance().isLoggedIn()) {
            User user = LoginManager.getInstance().getUser();
            if (user != null && !TextUtils.isEmpty(user.id)) {
                if (currentUserId != Integer.valueOf(user.id)) {
                    return true;
                }
            }
        } else {
            if (currentUserId > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The id is updated after the reloads, so the next hasUserChanged compares against the user
     * now shown.
     */
    private void refreshFragments() {
        if (focusUpAndListFragment != null) {
            focusUpAndListFragment.refresh();
        }
        if (focusFilmFragment != null) {
            focusFilmFragment.refresh();
        }
        updateUserId();
    }

    public void refreshFocusList() {
        if (focusUpAndListFragment != null) {
        }
    }

    public void onFocusTabShown() {
        if (focusUpAndListFragment != null && focusUpAndListFragment.isVisible()) {
        }
    }

    public void onFilmTabShown() {
        if (focusUpAndListFragment != null && focusUpAndListFragment.isVisible()) {
        }
    }

    /**
     * Delegates to the video-list child's resumeList when that child exists.
     */
    public void resumeFocusList() {
        if (focusUpAndListFragment != null) {
            focusUpAndListFragment.resumeList();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.focus_custom_toolbar_focus:
                focusTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                filmTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                focusLine.setVisibility(View.VISIBLE);
                filmLine.setVisibility(View.INVISIBLE);
                if (focusUpAndListFragment == null) {
                    focusUpAndListFragment = new FocusUpAndListFragment();
                }
                switchFragment(focusUpAndListFragment);
                onFocusTabShown();
                StatisticsManager.getInstance().trackEvent("MainFocus", "other", "otherFocus");
                StatisticsManager.getInstance().saveStatisticEntity(KkStatisticEntity.get()
                        .type(3)
                        .targetType(5)
                        .clickType("focus_videos")
                        .currentPage("focus_movies")
                        .targetPage("focus_videos"), true);
                break;
            case R.id.focus_custom_toolbar_film:
                focusTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                filmTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                focusLine.setVisibility(View.INVISIBLE);
                filmLine.setVisibility(View.VISIBLE);
                if (focusFilmFragment == null) {
                    focusFilmFragment = new FocusFilmFragment();
                }
                switchFragment(focusFilmFragment);
                onFilmTabShown();
                StatisticsManager.getInstance().trackEvent("MainFocus", "other", "otherFilm");
                StatisticsManager.getInstance().saveStatisticEntity(KkStatisticEntity.get()
                        .type(3)
                        .targetType(5)
                        .clickType("focus_movies")
                        .currentPage("focus_videos")
                        .targetPage("focus_movies"), true);
                break;
            case R.id.focus_custom_toolbar_recommend:
                // The recommend icon acts on the shown tab. On the video list it opens the
                // uploader recommendation screen and names the fragment to host in an intent
                // extra; on the film tab it opens the cinemas screen.
                if (currentFragment == focusUpAndListFragment) {
                    Intent intent = new Intent(getActivity(), RecommendFocusActivity.class);
                    intent.putExtra("intent_fragment_name", RecommendFocusFragment.class.getName());
                    startActivity(intent);
                    StatisticsManager.getInstance().trackEvent("MainFocus", "other", "otherRecommendFocus");
                    StatisticsManager.getInstance().saveStatisticEntity(KkStatisticEntity.get()
                            .type(3)
                            .targetType(5)
                            .clickType("focus_add_upuser")
                            .currentPage("focus_videos")
                            .targetPage("up_recommend"), true);
                } else {
                    // 电影
                    getContext().startActivity(new Intent(getContext(), CinemasActivity.class));
                    StatisticsManager.getInstance().saveStatisticEntity(KkStatisticEntity.get()
                            .type(3)
                            .targetType(5)
                            .clickType("focus_add_movie")
                            .currentPage("focus_movies")
                            .targetPage("hot_movie"), true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing when the target is already shown. Otherwise it hides the current child and then
     * adds the target under its class-name tag on first use, which restoreFragments relies on, or
     * shows it if already added.
     */
    private void switchFragment(Fragment fragment) {
        if (currentFragment != fragment) {
            // Pending follow changes reload only the video list, and only when switching to it,
            // after which the flag is cleared. Switching to the film tab leaves the flag set for a
            // later onStart or switch.
            if (TtkkApi.getInstance().hasFollows()) {
                if (fragment == focusUpAndListFragment) {
                    focusUpAndListFragment.refresh();
                    TtkkApi.getInstance().clearFollowCache();
                }
            }
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            if (!fragment.isAdded()) {
                transaction.hide(currentFragment).add(R.id.focus_base_custom_content,
                        fragment, fragment.getClass().getName()).commit();
            } else {
                transaction.hide(currentFragment).show(fragment).commit();
            }
            // Updated after the commit, so the next switch hides this child and onHiddenChanged
            // forwards to it.
            currentFragment = fragment;
        }
    }

    private boolean showFilmIfLoggedIn() {
        if (LoginManager.getInstance() != null && LoginManager.getInstance().isLoggedIn()) {
            if (focusFilmFragment == null) {
                focusFilmFragment = new FocusFilmFragment();
            }
            switchFragment(focusFilmFragment);
            return true;
        }
        return false;
    }

    public void setFocusVisible(boolean visible) {
        if (focusUpAndListFragment != null) {
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            currentFragment.onHiddenChanged(hidden);
        }
    }
}
