/*
 * Runs a movie keyword search through TtkkApi and reports each outcome to the registered callback
 * on the main thread, keeping page 1 apart from later pages. An error takes the same route as a
 * result, turned into a failed StatusResponseEntity with a fixed message. With no callback set,
 * outcomes are dropped. A page of 0 or below reaches neither callback method.
 */
package publishmodel;

import api.TtkkApi;
import rx.functions.Action1;

import com.alnolia.ttkk.utils.networkutils.StatusResponseEntity;

import schedulers.SchedulerProvider;

public class MovieCollectRequestModel implements MovieCollectRequester {

    /**
     * Read when each response arrives, so replacing or clearing it before then changes who hears
     * the result.
     */
    private MovieCollectCallback callback;

    @Override
    public void searchMovies(final int page, final String keyword) {
        TtkkApi.getInstance().searchWords(keyword, page, "movie")
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new Action1<StatusResponseEntity>() {

                              @Override
                              public void call(StatusResponseEntity responseEntity) {
                                  handleResponse(responseEntity);
                              }

                              public void handleResponse(StatusResponseEntity responseEntity) {
                                  if (callback != null) {
                                      // page is final so the anonymous handlers can still read it
                                      // once the response arrives.
                                      if (page == 1) {
                                          callback.onFirstPage(responseEntity);
                                      } else if (page > 1) {
                                          callback.onNextPage(responseEntity);
                                      }
                                  }
                              }

                          }, new Action1<Throwable>() {

                              @Override
                              public void call(final Throwable e) {
                                  handleError(e);
                              }

                              public void handleError(final Throwable e) {
                                  if (callback != null) {
                                      if (page == 1) {
                                          callback.onFirstPage(new StatusResponseEntity(false, "哎呀，网络出现异常了~"));
                                      } else if (page > 1) {
                                          callback.onNextPage(new StatusResponseEntity(false, "哎呀，网络出现异常了~"));
                                      }
                                  }
                              }

                          }

                );
    }

    public void setCallback(MovieCollectCallback callback) {
        this.callback = callback;
    }

    /**
     * Page 1 outcomes go to onFirstPage, and pages 2 and up go to onNextPage.
     */
    public interface MovieCollectCallback {

        void onFirstPage(StatusResponseEntity responseEntity);

        void onNextPage(StatusResponseEntity responseEntity);
    }
}
