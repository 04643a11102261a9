/*
 * Loads images through the ImageManager singleton into ImageViews and a Glide SimpleTarget from
 * the local server's image host. It then checks how the request and success counts, kept in
 * SharedPrefs, become an ImageRequest event carrying the failure rate in per mille. Setup restarts
 * Glide and zeroes the counts first, so each test sees only its own requests. reportStats both
 * sends the event and resets the counts, and it sends nothing while the counts are zero.
 */
package com.alnolia.ttkk.utils.imageutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.ServerTest;
import com.alnolia.ttkk.app.MainActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.util.List;

import share.SharedPrefs;

/**
 * Images from the local server's image host into views and targets, and the failure rate that
 * leaving the app reports.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageManagerTest extends ServerTest {

    /**
     * The singleton lives across tests, so its counts would carry over without the setup that
     * follows.
     */
    private final ImageManager images = ImageManager.getInstance();

    @Before
    public void startANewGlideAndClearTheCounts() throws Exception {
        // Glide outlives a test in the sandbox: a job whose result an earlier test's main looper
        // dropped at its end would hold every later request for that image. Start a new Glide.
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        // tearDown is not public, so it is reached through reflection; it is static, hence the
        // null receiver.
        tearDown.setAccessible(true);
        tearDown.invoke(null);
        images.flushCounts(); // counts of earlier tests out of the way
        // Reporting right after the flush sends whatever earlier tests counted and zeroes the
        // counts, so later lastEvent checks see only this test's event.
        images.reportStats();
    }

    private static int shown(ImageView view) {
        // getCreatedFromResId gives the resource id a drawable was made from, so a placeholder
        // reads as its resource while a decoded bitmap reads as 0.
        return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static boolean bannersShown(ViewGroup banners) {
        for (int i = 0; i < banners.getChildCount(); i++) {
            ImageView image = banners.getChildAt(i).findViewById(R.id.home_banner_image);
            // icon is what a banner shows before its image arrives, so a banner counts as shown
            // only when it holds a drawable other than that one.
            if (image.getDrawable() == null || shown(image) == R.drawable.icon) {
                return false;
            }
        }
        return true;
    }

    private static String lastEvent(String id) {
        List<MobclickAgent.Event> events = MobclickAgent.getEvents();
        MobclickAgent.Event last = events.get(events.size() - 1);
        // Returns null when the last event has a different id, so the assertion fails instead of
        // reading another event's parameter.
        return last.id.equals(id) ? last.params.get("glide") : null;
    }

    @Test
    public void imagesReachViewsAndTargetsAfterPlaceholdersAndLeavingReportsTheFailureRate() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The home tab's banners load images too: once they show, their counts go out of the way.
        ViewGroup banners = main.get().findViewById(R.id.home_banners);
        waitFor(() -> banners.getChildCount() > 0 && bannersShown(banners));
        images.flushCounts();
        images.reportStats();
        ImageView poster = new ImageView(main.get());
        ImageView missing = new ImageView(main.get());
        for (ImageView view : new ImageView[]{poster, missing}) {
            // Fixed 60x80 layout params give Glide a target size without a layout pass; Glide
            // waits for a size before it starts a request.
            view.setLayoutParams(new ViewGroup.LayoutParams(60, 80));
        }
        images.load(main.get(), "http://img.tt.video.example/movie/1.jpg", poster);
        images.load(main.get(), "http://img.tt.video.example/movie/none.gif", missing, R.mipmap.share_default, 0);
        main.get().getSupportFragmentManager().executePendingTransactions(); // Glide's requests start
        // Before any response, poster shows icon and missing shows share_default, the resource
        // passed to its load call.
        assertEquals(R.drawable.icon, shown(poster));
        assertEquals(R.mipmap.share_default, shown(missing));

        Fragment fragment = new Fragment();
        // A headless fragment is committed and executed at once, so loadInto has a started
        // fragment to tie its request to.
        main.get().getSupportFragmentManager().beginTransaction().add(fragment, "avatar").commit();
        main.get().getSupportFragmentManager().executePendingTransactions();
        Bitmap[] avatar = new Bitmap[1];
        images.loadInto(fragment, "http://img.tt.video.example/user/1.png", new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                avatar[0] = resource;
            }
        });

        // Of the three requests, the poster and the avatar succeed and the gif fails, leaving
        // missing on icon.
        waitFor(() -> avatar[0] != null && shown(poster) != R.drawable.icon && shown(missing) == R.drawable.icon);
        assertNotEquals(0, poster.getDrawable().getIntrinsicWidth());
        // The avatar image from the server is 8 pixels wide.
        assertEquals(8, avatar[0].getWidth());

        // Leaving the app reports the rate: one failure in three requests is 1000 / 3 = 333.3,
        // truncated to "333‰".
        main.pause().stop().destroy();
        assertEquals("333‰", lastEvent("ImageRequest"));
    }

    @Test
    public void theFailureRateIsInPerMilleTruncatedAndCountsStartAgain() {
        Context context = RuntimeEnvironment.getApplication();
        // 200 requests and 189 successes leave 11 failures; 11 * 1000 / 200 = 55, so the event
        // reads "55‰".
        SharedPrefs.putInt(context, "img_request_num", 200);
        SharedPrefs.putInt(context, "img_request_success_num", 189);
        images.reportStats();
        assertEquals("55‰", lastEvent("ImageRequest"));
        // Reporting zeroed the stored count; the default of -1 would show if the key had been
        // removed instead.
        assertEquals(0, SharedPrefs.getInt(context, "img_request_num", -1));

        int events = MobclickAgent.getEvents().size();
        // With the counts now zero, a second report sends no event.
        images.reportStats();
        assertEquals(events, MobclickAgent.getEvents().size());
    }
}
