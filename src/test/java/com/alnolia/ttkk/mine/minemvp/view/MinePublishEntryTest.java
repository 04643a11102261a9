/*
 * Checks in one step that the mine tab's publish entry starts My publications, comparing the class
 * name in the intent the click recorded, which is written as a string rather than imported.
 */
package com.alnolia.ttkk.mine.minemvp.view;

import static com.alnolia.ttkk.ServerTest.launchOnTab;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MinePublishEntryTest {

    @Test
    public void mineTabOpensMyPublications() {
        MainActivity main = launchOnTab(R.id.tab_mine);
        main.findViewById(R.id.mine_publish).performClick();
        assertEquals("com.alnolia.ttkk.mine.publish.view.MyPublishActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
