package scheduler;

import rx.Observable;

/**
 * Moves a request's work to the io scheduler and its results to the main thread.
 */
public final class SchedulerProvider {

    private SchedulerProvider() {
    }

    public static <T> Observable.Transformer<T, T> getInstance() {
        return observable -> observable.subscribeOn(threading.RxSchedulers.io())
                .observeOn(schedulers.SchedulerProvider.getMainScheduler());
    }

    public static <T> Observable.Transformer<T, T> applySchedulers() {
        return getInstance();
    }
}
