package presenters;

import com.alnolia.ttkk.data.common.focus.FocusUser;
import com.alnolia.ttkk.focus.model.entity.FocusListHeaderWrapper;
import com.alnolia.ttkk.focus.model.entity.RecomUpUserWrapper;
import com.alnolia.ttkk.focus.view.FocusHeaderView;
import com.alnolia.ttkk.focus.view.FocusUpView;
import com.alnolia.ttkk.mine.loginandregister.LoginManager;
import com.alnolia.ttkk.utils.networkutils.ResponseEntity;

import api.TtkkApi;
import rx.Observable;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;
import scheduler.SchedulerProvider;

/**
 * The focus tab's uploader list: pages of uploaders (GET /focus/up_user), the header of followed
 * uploaders (GET /user/idol) and follow / unfollow from a row. Answers reach the views on the main
 * thread, and none after destroy().
 */
public class FocusUpPresenter {

    private static final String NETWORK_ERROR = "网络异常，请重试！";

    private FocusUpView view;
    private FocusHeaderView headerView;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public FocusUpPresenter(FocusUpView view, FocusHeaderView headerView) {
        this.view = view;
        this.headerView = headerView;
    }

    public boolean isLogin() {
        return LoginManager.getInstance().isLogin();
    }

    /**
     * A failed page reaches the view through onResponse with a failed ResponseEntity.
     */
    public void loadUpUsers(int page) {
        view.showLoading();
        subscriptions.add(TtkkApi.getInstance().getRecommendUpUsers(page)
                .compose(SchedulerProvider.<RecomUpUserWrapper>applySchedulers())
                .subscribe(new Action1<RecomUpUserWrapper>() {
                    @Override
                    public void call(RecomUpUserWrapper response) {
                        if (view == null) {
                            return;
                        }
                        view.hideLoading();
                        if (response != null && response.code == 0 && response.data != null) {
                            view.showUpUsers(response.data);
                        } else {
                            view.onResponse(new ResponseEntity(false, response == null ? NETWORK_ERROR : response.message));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (view != null) {
                            view.hideLoading();
                            view.onResponse(new ResponseEntity(false, NETWORK_ERROR));
                        }
                    }
                }));
    }

    /**
     * The followed uploaders; a guest, a failure or a non-zero code hands the header null.
     */
    public void loadHeader() {
        if (!isLogin()) {
            headerView.showHeader(null);
            return;
        }
        subscriptions.add(TtkkApi.getInstance().getUserIdolsHeader(1)
                .compose(SchedulerProvider.<FocusListHeaderWrapper>applySchedulers())
                .subscribe(new Action1<FocusListHeaderWrapper>() {
                    @Override
                    public void call(FocusListHeaderWrapper response) {
                        if (headerView != null) {
                            headerView.showHeader(response != null && response.code == 0 ? response.data : null);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (headerView != null) {
                            headerView.showHeader(null);
                        }
                    }
                }));
    }

    public void followUser(int userId) {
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

    private void onFocusResult(FocusUser result, boolean follow) {
        if (view == null) {
            return;
        }
        if (result == null) {
            result = new FocusUser();
            result.code = -1;
        }
        if (follow) {
            view.onFollowResult(result);
        } else {
            view.onUnfollowResult(result);
        }
    }

    public void destroy() {
        subscriptions.clear();
        view = null;
        headerView = null;
    }
}
