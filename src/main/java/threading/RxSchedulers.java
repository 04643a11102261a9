package threading;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * The scheduler for blocking work (network, database).
 */
public final class RxSchedulers {

    private RxSchedulers() {
    }

    public static Scheduler io() {
        return Schedulers.io();
    }
}
