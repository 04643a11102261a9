package com.alnolia.ttkk.app;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments (support Fragment).
 */
public class KankanBaseFragment extends Fragment {

    /**
     * Set by subclasses once onViewCreated has run.
     */
    protected boolean isViewCreated;

    /**
     * The host activity; the support Fragment of this library version has no getContext().
     */
    public Context getContext() {
        return getActivity();
    }

    /**
     * Adds the fragment to the container through getFragmentManager(), tagged with its class name,
     * unless it is already added (e.g. found again by that tag after the host was recreated).
     */
    public void addFragment(int containerId, Fragment fragment) {
        if (!fragment.isAdded()) {
            getFragmentManager().beginTransaction()
                    .add(containerId, fragment, fragment.getClass().getName()).commit();
        }
    }
}
