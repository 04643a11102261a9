/*
 * Reads and clears search history records in the local greenDAO database, and fetches hot search
 * words from the remote API, passing results to one view set through setView. Each load builds a
 * query ordered by Time, newest first, runs it as an Rx list and switches to the main thread
 * before calling the view. Every history read reports a list on success and null on failure
 * through onHistoryLoaded, so the view cannot tell the four kinds of load apart by callback. The
 * view field is read at delivery time, so calling setView(null) drops results of queries still
 * running.
 */
package content.presenter;

import com.alnolia.taopian.db.greendao.SearchAllHistoryEntityDao;
import com.alnolia.ttkk.search.model.entity.SearchAllHistoryEntity;
import com.alnolia.ttkk.utils.networkutils.ResponseEntity;

import java.util.List;

import api.TtkkApi;
import database.AppDatabase;
import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import schedulers.SchedulerProvider;
import threading.RxSchedulers;

/**
 * <p> 搜索历史记录的本地读写及热词请求 </p>
 */

public class SearchHistoryRepository implements SearchHistoryOps {

    /**
     * Receiver of every callback; when null, results are dropped.
     */
    private SearchHistoryView view;

    public void setView(SearchHistoryView view) {
        this.view = view;
    }

    @Override
    public void loadHistory(int limit) {
        // Takes the newest limit records across all types. With limit 10 and 25 stored records,
        // the view gets the 10 most recent.
        AppDatabase.getInstance().getDaoSession().getSearchAllHistoryEntityDao().queryBuilder()
                .orderDesc(SearchAllHistoryEntityDao.Properties.Time).limit(limit)
                .rx().list().observeOn(SchedulerProvider.mainThread())
                .subscribe(new Action1<List<SearchAllHistoryEntity>>() {
                    @Override
                    public void call(List<SearchAllHistoryEntity> searchAllHistoryEntities) {
                        handleResult(searchAllHistoryEntities);
                    }

                    private void handleResult(List<SearchAllHistoryEntity> searchAllHistoryEntities) {
                        if (view != null) {
                            // An empty table yields an empty list here; null is kept for errors.
                            view.onHistoryLoaded(searchAllHistoryEntities);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    private void handleError(Throwable throwable) {
                        if (view != null) {
                            // Failure is signalled by a null list, so the view must null-check
                            // before using it.
                            view.onHistoryLoaded(null);
                        }
                    }
                });
    }

    @Override
    public void loadRecentHistory() {
        // 最近 90 天
        final long timestamp = System.currentTimeMillis() - (3L * 30 * 24 * 60 * 60 * 1000);
        // The 3L makes the product a long. 3*30*24*60*60*1000 is 7,776,000,000, above the int
        // maximum of 2,147,483,647, so int arithmetic would overflow. Records whose Time is at or
        // after the cutoff are kept, with no count limit.
        AppDatabase.getInstance().getDaoSession().getSearchAllHistoryEntityDao().queryBuilder()
                .where(SearchAllHistoryEntityDao.Properties.Time.ge(timestamp))
                .orderDesc(SearchAllHistoryEntityDao.Properties.Time)
                .rx().list().observeOn(SchedulerProvider.mainThread())
                .subscribe(new Action1<List<SearchAllHistoryEntity>>() {
                    @Override
                    public void call(List<SearchAllHistoryEntity> searchAllHistoryEntities) {
                        handleResult(searchAllHistoryEntities);
                    }

                    private void handleResult(List<SearchAllHistoryEntity> searchAllHistoryEntities) {
                        if (view != null) {
                            view.onHistoryLoaded(searchAllHistoryEntities);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    private void handleError(Throwable throwable) {
                        if (view != null) {
                            view.onHistoryLoaded(null);
                        }
                    }
                });
    }

    @Override
    public void clearAllHistory() {
        // Deletes every history record of every type. Both the completion and error handlers are
        // empty, so the view is told nothing either way.
        AppDatabase.getInstance().getDaoSession().getSearchAllHistoryEntityDao().rx().deleteAll().subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onDeleted(aVoid);
            }

            private void onDeleted(Void aVoid) {

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            private void handleError(Throwable throwable) {

            }
        });
    }

    @Override
    public void loadUpHistory(int size) {
        // Same as loadHistory, but the Type 2 filter applies before the limit, so size counts only
        // those records.
        AppDatabase.getInstance().getDaoSession().getSearchAllHistoryEntityDao().queryBuilder()
                .where(SearchAllHistoryEntityDao.Properties.Type.eq(2))
                .orderDesc(SearchAllHistoryEntityDao.Properties.Time).limit(size)
                .rx().list().observeOn(SchedulerProvider.mainThread())
                .subscribe(new Action1<List<SearchAllHistoryEntity>>() {
                    @Override
                    public void call(List<SearchAllHistoryEntity> searchAllHistoryEntities) {
                        handleResult(searchAllHistoryEntities);
                    }

                    private void handleResult(List<SearchAllHistoryEntity> searchAllHistoryEntities) {
                        if (view != null) {
                            view.onHistoryLoaded(searchAllHistoryEntities);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    private void handleError(Throwable throwable) {
                        if (view != null) {
                            view.onHistoryLoaded(null);
                        }
                    }
                });
    }

    @Override
    public void loadRecentUpHistory() {
        // 最近 90 天
        final long timestamp = System.currentTimeMillis() - (3L * 30 * 24 * 60 * 60 * 1000);
        // Both where clauses apply together: a record needs Type 2 and a Time inside the 90-day
        // window to be returned.
        AppDatabase.getInstance().getDaoSession().getSearchAllHistoryEntityDao().queryBuilder()
                .where(SearchAllHistoryEntityDao.Properties.Type.eq(2))
                .where(SearchAllHistoryEntityDao.Properties.Time.ge(timestamp))
                .orderDesc(SearchAllHistoryEntityDao.Properties.Time)
                .rx().list().observeOn(SchedulerProvider.mainThread())
                .subscribe(new Action1<List<SearchAllHistoryEntity>>() {
                    @Override
                    public void call(List<SearchAllHistoryEntity> searchAllHistoryEntities) {
                        handleResult(searchAllHistoryEntities);
                    }

                    private void handleResult(List<SearchAllHistoryEntity> searchAllHistoryEntities) {
                        if (view != null) {
                            view.onHistoryLoaded(searchAllHistoryEntities);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    private void handleError(Throwable throwable) {
                        if (view != null) {
                            view.onHistoryLoaded(null);
                        }
                    }
                });
    }

    @Override
    public void deleteUpHistory() {
        // Wraps the delete in Observable.create so it runs off the caller's thread. When
        // subscribeOn is called twice, RxJava uses the call nearest the source, so the delete runs
        // on RxSchedulers.io(), not the main thread.
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                deleteUpRecords(subscriber);
            }

            private void deleteUpRecords(Subscriber<? super Boolean> subscriber) {
                // Removes all Type 2 rows in one SQL delete. executeDeleteWithoutDetachingEntities
                // leaves entity objects already held in the session cache in place.
                AppDatabase.getInstance().getDaoSession().getSearchAllHistoryEntityDao().queryBuilder()
                        .where(SearchAllHistoryEntityDao.Properties.Type.eq(2))
                        .buildDelete().executeDeleteWithoutDetachingEntities();
            }
        }).subscribeOn(RxSchedulers.io()).subscribeOn(SchedulerProvider.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        onDeleted(aBoolean);
                    }

                    private void onDeleted(Boolean aBoolean) {

                    }
                });
    }

    @Override
    public void fetchHotWords() {
        // Hot words come from the remote API, not the database, and the response is passed through
        // unchanged.
        TtkkApi.getInstance().getHotSearchWords().observeOn(SchedulerProvider.mainThread()).subscribe(new Action1<ResponseEntity>() {
            @Override
            public void call(ResponseEntity responseEntity) {
                handleResult(responseEntity);
            }

            private void handleResult(ResponseEntity responseEntity) {
                if (view != null) {
                    view.onHotWordsLoaded(responseEntity);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            private void handleError(Throwable throwable) {
                if (view != null) {
                    // A network failure becomes a failed ResponseEntity carrying a message,
                    // whereas the history loads report failure as null.
                    view.onHotWordsLoaded(new ResponseEntity(false, "哎呀，网络出现异常了~"));
                }
            }
        });
    }

    /**
     * Callbacks arrive on the main thread. onHistoryLoaded serves all four history loads.
     */
    public interface SearchHistoryView {

        /**
         * Receives null when the query failed.
         */
        void onHistoryLoaded(List<SearchAllHistoryEntity> data);

        void onHotWordsLoaded(ResponseEntity data);

    }

}
