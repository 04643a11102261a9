/*
 * Fetches pages of recommended users and sends follow and unfollow requests, handing each outcome
 * to a RecommendFocusView. All subscriptions go into one composite that destroy() clears before
 * dropping the view, and each callback also checks the view for null. Follow answers run through
 * onFocusResult, which turns an error into a FocusUser with code -1, then through the overridable
 * showFocusResult, which a subclass can point at its own view.
 */
package presenters;

import com.alnolia.ttkk.data.common.focus.FocusUser;
import com.alnolia.ttkk.focus.model.entity.RecommendFocusUpsData;
import com.alnolia.ttkk.focus.view.RecommendFocusView;
import com.alnolia.ttkk.mine.loginandregister.LoginManager;

import api.TtkkApi;
import rx.Observable;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;
import scheduler.SchedulerProvider;

/**
 * The recommended uploaders screen's presenter: RecommendFocusFragment loads pages through it and
 * RecommendFocusAdapter follows and unfollows through it (so does FocusUpPresenter, for the focus
 * tab's list). Answers reach the view on the main thread, and none after destroy().
 */
public class FocusActionListener {

    private RecommendFocusView view;
    /**
     * Protected so a subclass adds its own requests here and the one destroy() cancels them all.
     */
    protected final CompositeSubscription subscriptions = new CompositeSubscription();

    public FocusActionListener(RecommendFocusView view) {
        this.view = view;
    }

    public void loadPage(int page) {
        subscriptions.add(TtkkApi.getInstance().getRecommendUsers(page)
                .compose(SchedulerProvider.<RecommendFocusUpsData>applySchedulers())
                .subscribe(new Action1<RecommendFocusUpsData>() {
                    @Override
                    public void call(RecommendFocusUpsData response) {
                        if (view == null) {
                            return;
                        }
                        // Three outcomes: a null answer, non-zero code or missing data shows the
                        // network error; a null or zero-length users array shows the empty view;
                        // anything else shows the users.
                        if (response == null || response.code != 0 || response.data == null) {
                            view.showNetworkError();
                        } else if (response.data.users == null || response.data.users.length == 0) {
                            view.showEmpty();
                        } else {
                            view.showUsers(response.data);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (view != null) {
                            view.showNetworkError();
                        }
                    }
                }));
    }

    /**
     * Delegates to LoginManager on each call, so it always reflects the current login.
     */
    public boolean isLoggedIn() {
        return LoginManager.getInstance().isLoggedIn();
    }

    public void followUser(int userId) {
        // The listener itself is passed as the api's first argument.
        sendFocus(TtkkApi.getInstance().followUser(this, userId), true);
    }

    public void unfollowUser(int userId) {
        sendFocus(TtkkApi.getInstance().unfollowUser(this, userId), false);
    }

    /**
     * A failed request reaches the view as a result with code -1, which it shows as a failure.
     */
    private void sendFocus(Observable<FocusUser> request, final boolean follow) {
        subscriptions.add(request
                .compose(SchedulerProvider.<FocusUser>applySchedulers())
                .subscribe(new Action1<FocusUser>() {
                    @Override
                    public void call(FocusUser result) {
                        onFocusResult(result, follow);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onFocusResult(null, follow);
                    }
                }));
    }

    /**
     * Errors arrive here as null, so the view always gets a FocusUser and never null.
     */
    private void onFocusResult(FocusUser result, boolean follow) {
        if (result == null) {
            result = new FocusUser();
            result.code = -1;
        }
        showFocusResult(result, follow);
    }

    /**
     * Hands a follow or unfollow result to the view.
     */
    protected void showFocusResult(FocusUser result, boolean follow) {
        if (view == null) {
            return;
        }
        if (follow) {
            view.onFollowResult(result);
        } else {
            view.onUnfollowResult(result);
        }
    }

    /**
     * Clears the composite first, cancelling pending requests before the view is dropped.
     */
    public void destroy() {
        subscriptions.clear();
        view = null;
    }
}
