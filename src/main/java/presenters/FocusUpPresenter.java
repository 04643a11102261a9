/*
 * Extends FocusActionListener with a null base view, so only this class's two views receive
 * answers; the inherited loadPage reaches no view here. Follow and unfollow use the inherited
 * methods and composite, and showFocusResult is overridden so their results go to FocusUpView.
 * loadUpUsers wraps a page request in showLoading and hideLoading, and loadHeader asks for the
 * followed uploaders only when someone is logged in. destroy() clears the shared composite through
 * the base class and then drops both views.
 */
package presenters;

import com.alnolia.ttkk.data.common.focus.FocusUser;
import com.alnolia.ttkk.focus.model.entity.FocusListHeaderWrapper;
import com.alnolia.ttkk.focus.model.entity.RecomUpUserWrapper;
import com.alnolia.ttkk.focus.view.FocusHeaderView;
import com.alnolia.ttkk.focus.view.FocusUpView;
import com.alnolia.ttkk.utils.networkutils.ResponseEntity;

import api.TtkkApi;
import rx.functions.Action1;
import scheduler.SchedulerProvider;

/**
 * The focus tab's uploader list: pages of uploaders (GET /focus/up_user), the header of followed
 * uploaders (GET /user/idol) and follow / unfollow from a row, sent as on the recommended uploaders
 * screen. Answers reach the views on the main thread, and none after destroy().
 */
public class FocusUpPresenter extends FocusActionListener {

    /**
     * Shown when the request throws or the answer is null; a server failure shows the server's own
     * message instead.
     */
    private static final String NETWORK_ERROR = "网络异常，请重试！";

    private FocusUpView view;
    private FocusHeaderView headerView;

    public FocusUpPresenter(FocusUpView view, FocusHeaderView headerView) {
        // The base view stays null, so the base class's own view checks skip it and answers come
        // only through this class's fields.
        super(null);
        this.view = view;
        this.headerView = headerView;
    }

    /**
     * A failed page reaches the view through onResponse with a failed ResponseEntity.
     */
    public void loadUpUsers(int page) {
        // Called before the request; both answer paths call hideLoading, unless destroy() has
        // already dropped the view.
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
                            // A null answer gives NETWORK_ERROR, a non-zero code or missing data
                            // gives the server's message.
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
        // A guest gets no request: the header is handed null at once, on the calling thread.
        if (!isLoggedIn()) {
            headerView.showHeader(null);
            return;
        }
        subscriptions.add(TtkkApi.getInstance().getUserIdolsHeader(1)
                .compose(SchedulerProvider.<FocusListHeaderWrapper>applySchedulers())
                .subscribe(new Action1<FocusListHeaderWrapper>() {
                    @Override
                    public void call(FocusListHeaderWrapper response) {
                        if (headerView != null) {
                            // Data passes only with code 0; a null answer or any other code gives
                            // null.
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

    @Override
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

    @Override
    public void destroy() {
        // The base destroy clears the shared composite, cancelling list, header and follow
        // requests alike, before these views are dropped.
        super.destroy();
        view = null;
        headerView = null;
    }
}
