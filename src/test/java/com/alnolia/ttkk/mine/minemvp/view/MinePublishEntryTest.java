package com.alnolia.ttkk.mine.minemvp.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MinePublishEntryTest {

    @Test
    public void mineTabOpensMyPublications() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_mine).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.mine_publish).performClick();
        assertEquals("com.alnolia.ttkk.mine.publish.view.MyPublishActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
