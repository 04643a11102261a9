package schedulers;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The main-thread scheduler that results are observed on.
 */
public final class SchedulerProvider {

    private SchedulerProvider() {
    }

    public static Scheduler getMainScheduler() {
        return AndroidSchedulers.mainThread();
    }

    public static Scheduler mainThread() {
        return getMainScheduler();
    }
}
