package scheduler;

import rx.Observable;
import threading.RxSchedulers;

/**
 * Moves a request's work to the io scheduler and its results to the main thread.
 */
public final class SchedulerProvider {

    private SchedulerProvider() {
    }

    public static <T> Observable.Transformer<T, T> applySchedulers() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.subscribeOn(RxSchedulers.io())
                        .observeOn(schedulers.SchedulerProvider.mainThread());
            }
        };
    }
}
