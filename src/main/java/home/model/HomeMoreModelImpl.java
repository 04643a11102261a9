/*
 * Starts one of five paged list requests and routes each reply by its page number: page 1 goes to
 * onRefreshResponse, any other page to onLoadMoreResponse. The listener is set separately, and
 * replies that arrive while it is null are dropped. An error is delivered as a null entity on the
 * same path, so the listener must handle null.
 */
package home.model;

import com.alnolia.ttkk.utils.networkutils.ResponseEntity;

import api.TtkkApi;
import rx.Observable;
import rx.functions.Action1;
import scheduler.SchedulerProvider;

/**
 * HomeMoreModel over TtkkApi: hot TV, a block's content, an album's content, all playlists and all
 * articles. Requests run on io and answer on the main thread, a failed request as null.
 */
public class HomeMoreModelImpl implements HomeMoreModel {

    /**
     * Page size for articles only; the other requests pass just the page.
     */
    private static final int ARTICLES_PER_PAGE = 10;

    private HomeMoreListener listener;

    public void setListener(HomeMoreListener listener) {
        this.listener = listener;
    }

    @Override
    public void requestHotTvList(int page) {
        request(TtkkApi.getInstance().getIndexHotTv(page), page);
    }

    @Override
    public void requestColumnList(int page, int blockId) {
        request(TtkkApi.getInstance().getBlockContent(page, blockId), page);
    }

    @Override
    public void requestSubColumnList(int page, int blockId) {
        request(TtkkApi.getInstance().getAlbumContent(page, blockId), page);
    }

    @Override
    public void requestColumn4List(int page) {
        request(TtkkApi.getInstance().getPlaylists(page), page);
    }

    @Override
    public void requestColumn6List(int page) {
        request(TtkkApi.getInstance().getArticles(ARTICLES_PER_PAGE, page), page);
    }

    /**
     * page is final so the callbacks can read it when the reply arrives; for example,
     * requestColumnList(2, 7) answers through onLoadMoreResponse.
     */
    private void request(Observable<ResponseEntity> call, final int page) {
        call.compose(SchedulerProvider.<ResponseEntity>applySchedulers())
                .subscribe(new Action1<ResponseEntity>() {
                    @Override
                    public void call(ResponseEntity entity) {
                        deliver(page, entity);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        deliver(page, null);
                    }
                });
    }

    private void deliver(int page, ResponseEntity entity) {
        if (listener == null) {
            return;
        }
        // Only page 1 counts as a refresh, so page 0 or a negative page also goes to
        // onLoadMoreResponse.
        if (page == 1) {
            listener.onRefreshResponse(entity);
        } else {
            listener.onLoadMoreResponse(entity);
        }
    }

    public interface HomeMoreListener {
        void onRefreshResponse(ResponseEntity response);

        void onLoadMoreResponse(ResponseEntity response);
    }
}
