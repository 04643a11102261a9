/*
 * Checks the fragment helpers of KankanBaseStartupActivity and KankanBaseFragment, the tag that
 * FragmentPagerAdapter gives its pages, and the activity's lifecycle Observable. Host is a bare
 * activity whose content is a FrameLayout with a fixed id for fragments to go into. Page is a
 * fragment with an empty view. Child subclasses Page so that its class name, and so its tag,
 * differs from Page's. FragmentManager offers no count of added fragments, so addedCount reads one
 * from the manager's dump text.
 */
package com.alnolia.ttkk.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alnolia.ttkk.video.library.view.adapter.FragmentPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KankanBaseTest {

    /**
     * Fixed ids for views made in code, since these views do not come from layout resources.
     */
    private static final int CONTAINER = 0x7f7f0001;
    private static final int PAGER = 0x7f7f0002;

    public static class Host extends KankanBaseStartupActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(CONTAINER);
            setContentView(container);
        }
    }

    public static class Page extends KankanBaseFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new View(getContext());
        }
    }

    public static class Child extends Page {
    }

    /**
     * The entries of the manager's list of added fragments (a fragment added twice counts twice).
     */
    private static int addedCount(FragmentManager manager) {
        StringWriter dump = new StringWriter();
        manager.dump("", null, new PrintWriter(dump), null);
        // Keeps only the text between the "Added Fragments:" heading and the "FragmentManager misc
        // state:" heading of the dump.
        String added = dump.toString().split("Added Fragments:")[1].split("FragmentManager misc state:")[0];
        // Each entry starts on a new line with #n:, so splitting there gives one more piece than
        // there are entries. For example, two entries give three pieces, hence the minus one.
        return added.split("\n\\s*#\\d+:").length - 1;
    }

    /**
     * Two fixed Page fragments kept in a list, so the test can compare what the manager holds with
     * these same objects.
     */
    static class Pages extends FragmentPagerAdapter {
        final List<Fragment> fragments = new ArrayList<>();

        Pages(FragmentManager fm) {
            super(fm);
            fragments.add(new Page());
            fragments.add(new Page());
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    @Test
    public void fragmentsAreAddedOnceTaggedByClassName() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        FragmentManager manager = host.getSupportFragmentManager();
        KankanBaseFragment parent = new Page();
        host.showFragment(CONTAINER, parent);
        // executePendingTransactions applies each commit at once rather than leaving it for the
        // looper, so every following step sees its result.
        manager.executePendingTransactions();

        Child child = new Child();
        parent.addFragment(CONTAINER, child);
        manager.executePendingTransactions();
        // Adding child a second time still leaves it findable under Child's class name. The added
        // list holds two entries, parent and child once, so the second add did not add child
        // again.
        parent.addFragment(CONTAINER, child);
        manager.executePendingTransactions();
        assertSame(child, manager.findFragmentByTag(Child.class.getName()));
        assertEquals(2, addedCount(manager));

        // Showing parent again keeps the count at 2. Removing child takes it out and leaves only
        // parent.
        host.showFragment(CONTAINER, parent);
        manager.executePendingTransactions();
        assertEquals(2, addedCount(manager));
        host.removeFragment(child);
        manager.executePendingTransactions();
        assertFalse(child.isAdded());
        assertEquals(1, addedCount(manager));
    }

    @Test
    public void pagerFragmentsCanBeFoundAgainByTheirTag() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ViewPager pager = new ViewPager(host);
        pager.setId(PAGER);
        ((ViewGroup) host.findViewById(CONTAINER)).addView(pager);
        Pages pages = new Pages(host.getSupportFragmentManager());
        pager.setAdapter(pages);
        // Runs what was posted to the main looper, so the pager's fragment transaction is done
        // before the lookup.
        ShadowLooper.idleMainLooper();

        // The tag is built from the adapter's simple class name and the position, here Pages and
        // 1, so the second page can be found again through the manager.
        String tag = FragmentPagerAdapter.makeFragmentName(Pages.class.getSimpleName(), 1);
        assertSame(pages.fragments.get(1), host.getSupportFragmentManager().findFragmentByTag(tag));
    }

    @Test
    public void lifecycleReportsTheDestroy() {
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class);
        final List<KankanBaseStartupActivity.ActivityEvent> events = new ArrayList<>();
        // The subscription starts after create. Of start through destroy, only DESTROY is emitted,
        // as the list's text shows.
        controller.create().get().lifecycle().subscribe(new rx.functions.Action1<KankanBaseStartupActivity.ActivityEvent>() {
            @Override
            public void call(KankanBaseStartupActivity.ActivityEvent event) {
                events.add(event);
            }
        });
        controller.start().resume().pause().stop().destroy();
        assertEquals("[DESTROY]", events.toString());
    }
}
