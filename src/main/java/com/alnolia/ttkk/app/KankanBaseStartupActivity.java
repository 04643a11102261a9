package com.alnolia.ttkk.app;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * Base of the app's screens: a support FragmentActivity that reports its end as an Observable of
 * ActivityEvent and adds, shows and removes fragments in its containers.
 */
public class KankanBaseStartupActivity extends FragmentActivity {

    /**
     * The lifecycle steps that are reported: the detail requests end with the screen.
     */
    public enum ActivityEvent {
        DESTROY
    }

    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    /**
     * Emits DESTROY once the activity is destroyed, also to a later subscriber.
     */
    public Observable<ActivityEvent> lifecycle() {
        return lifecycleSubject.asObservable();
    }

    /**
     * Called before setContentView: the screens draw their own title bars.
     */
    public void initActivity(Activity activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Adds the fragment to the container, tagged with its class name; a fragment already added is
     * shown again instead.
     */
    public void showFragment(int containerId, Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(containerId, fragment, fragment.getClass().getName());
        }
        transaction.commitAllowingStateLoss();
    }

    public void removeFragment(Fragment fragment) {
        if (fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onDestroy() {
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        super.onDestroy();
    }
}
