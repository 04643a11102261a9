package schedulers;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The main-thread scheduler that results are observed on.
 */
public final class SchedulerProvider {

    private SchedulerProvider() {
    }

    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }
}
