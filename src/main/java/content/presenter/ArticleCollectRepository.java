package content.presenter;

import com.alnolia.ttkk.utils.networkutils.StatusResponseEntity;

import api.TtkkApi;
import rx.functions.Action1;
import schedulers.SchedulerProvider;

/**
 * <p> 资讯类别搜索请求，page 为 1 与大于 1 时分别回调 </p>
 */

public class ArticleCollectRepository implements ArticleCollectOps {

    public ArticleCollectView view;

    public void setView(ArticleCollectView view) {
        this.view = view;
    }

    @Override
    public void searchArticles(final int page, String keyword) {
        // Sends the category "article" with the page. A page of 0 or below reaches neither
        // callback, on success or on failure, so that result is discarded.
        TtkkApi.getInstance().searchWords(keyword, page, "article").observeOn(SchedulerProvider.mainThread()).subscribe(new Action1<StatusResponseEntity>() {
            @Override
            public void call(StatusResponseEntity responseEntity) {
                handleResult(responseEntity);
            }

            private void handleResult(StatusResponseEntity responseEntity) {
                if (view != null) {
                    if (page == 1) {
                        view.onPrimaryResult(responseEntity);
                    } else if (page > 1) {
                        view.onSecondaryResult(responseEntity);
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            // Errors follow the same page routing as results, with a failed entity in place of the
            // response.
            private void handleError(Throwable throwable) {
                if (view != null) {
                    if (page == 1) {
                        view.onPrimaryResult(new StatusResponseEntity(false, "哎呀，网络出现异常了~"));
                    } else if (page > 1) {
                        view.onSecondaryResult(new StatusResponseEntity(false, "哎呀，网络出现异常了~"));
                    }
                }
            }
        });
    }

    public interface ArticleCollectView {
        void onPrimaryResult(StatusResponseEntity response);

        void onSecondaryResult(StatusResponseEntity response);
    }
}
