/*
 * Checks that the find tab shows its empty view, and hides its content list, when the find page
 * comes back with an empty data array. A fresh FindPresenter writes to the same fragment, so the
 * asserts read that fragment's own views.
 */
package com.alnolia.ttkk.video.library;

import static com.alnolia.ttkk.ServerTest.launchOnTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.MainActivity;
import com.alnolia.ttkk.utils.networkutils.JsonUtils;
import com.alnolia.ttkk.utils.networkutils.ResponseEntity;
import com.alnolia.ttkk.video.library.view.FindFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import video.library.presenter.FindPresenter;

/**
 * The find tab's empty state: the local server always has sections, so the empty answer is given
 * to the presenter as NetworkManager parses it.
 */
@RunWith(RobolectricTestRunner.class)
public class FindEmptyTest {

    @Test
    public void anEmptyFindPageShowsTheEmptyState() {
        MainActivity main = launchOnTab(R.id.tab_find);
        // The find fragment is registered under the tag "1".
        FindFragment find = (FindFragment) main.getSupportFragmentManager().findFragmentByTag("1");
        new FindPresenter(find).onFindLoaded(JsonUtils.fromJson("{\"code\":0,\"data\":[]}", ResponseEntity.class));
        // isShown also requires every ancestor to be visible, unlike a plain visibility check.
        assertTrue(find.getView().findViewById(R.id.load_base_empty).isShown());
        assertEquals(View.GONE, find.getView().findViewById(R.id.lv_content).getVisibility());
    }
}
