/*
 * Loads images through Glide into views or bitmap targets, and keeps a running success/failure
 * tally that is later sent as a statistics event. Each public load or loadInto first checks that
 * the given context, activity or fragment is still usable; if not, it returns without starting a
 * request or counting one. Otherwise it counts the request and builds a Glide request with the
 * shared disk cache strategy and the placeholder, fallback and error drawables, and a listener
 * counts each success. Both counts build up in memory and are added to SharedPrefs in batches of
 * 50 or when flushCounts is called. reportStats reads only the stored totals, so calling
 * flushCounts first is what brings counts still held in memory into the report.
 */
package com.alnolia.ttkk.utils.imageutils;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanPlayerSDK;

import app.stat.StatisticsManager;

import log.Logger;

import share.SharedPrefs;

import java.io.File;

public class ImageManager {

    private static final String TAG = "ImageManager";

    /**
     * Created by the first getInstance call and, being static, shared by every caller for the life
     * of the process, together with its pending counters.
     */
    private static ImageManager instance;

    /**
     * Set to ALL in the constructor and reassigned nowhere here, so every request built below uses
     * the same disk caching.
     */
    private DiskCacheStrategy diskCacheStrategy;

    /**
     * Default drawables, both the app icon, used when a load passes no resource ids or passes 0
     * for one of them.
     */
    private int placeholderId;
    private int errorId;

    /**
     * Private so that getInstance is the only way to obtain the manager.
     */
    private ImageManager() {
        diskCacheStrategy = DiskCacheStrategy.ALL;

        placeholderId = R.drawable.icon;
        errorId = R.drawable.icon;
    }

    /**
     * Double-checked creation: the outer null test skips the lock once the instance exists, and
     * the inner test stops two threads that both saw null from each building their own manager.
     */
    public static ImageManager getInstance() {
        if (instance == null) {
            synchronized (ImageManager.class) {
                if (instance == null) {
                    instance = new ImageManager();
                }
            }
        }
        return instance;
    }

    /**
     * Adds one to requestPending and writes it to the stored "img_request_num" total once 50 have
     * built up. Example: pending goes 49 to 50 and the stored total is 200, so 250 is stored and
     * pending returns to 0.
     */
    private void countRequest() {//当前共请求了多少图片
        //有时候还没有等pending = 50就已经reportstats了，这个会导致一部分的图片请求数没被算入
        requestPending++;
        if (requestPending >= 50) {
            // Without the SDK context nothing is written and the pending count keeps growing past
            // 50, to be written on a later call once a context exists.
            if (KankanPlayerSDK.getInstance().getContext() != null) {
                int holdCount = SharedPrefs.getInt(KankanPlayerSDK.getInstance().getContext(), "img_request_num", 0) + requestPending;
                SharedPrefs.putInt(KankanPlayerSDK.getInstance().getContext(), "img_request_num", holdCount);
                // Reset only after the write, so a batch counted in memory is never dropped.
                requestPending = 0;
            }
        }
    }

    /**
     * Same batching as countRequest but for the "img_request_success_num" key. Only the two
     * success listeners call it, so it trails the request count by the loads that failed or are
     * still running.
     */
    private void countSuccess() {//目前请求成功的图片数量
        successPending++;
        if (successPending >= 50) {
            if (KankanPlayerSDK.getInstance().getContext() != null) {
                int holdCount = SharedPrefs.getInt(KankanPlayerSDK.getInstance().getContext(), "img_request_success_num", 0);
                SharedPrefs.putInt(KankanPlayerSDK.getInstance().getContext(), "img_request_success_num", holdCount + successPending);
                successPending = 0;
            }
        }
    }

    /**
     * Counts not yet added to SharedPrefs; each is reset to 0 whenever its value is written.
     */
    private int successPending = 0;
    private int requestPending = 0;

    /**
     * Writes both pending counts at once, whatever their size, instead of waiting for 50. Each
     * block checks the context on its own; when it is null the pending value stays in memory.
     */
    public void flushCounts() {
        //手动刷新
        if (KankanPlayerSDK.getInstance().getContext() != null) {
            int holdCount = SharedPrefs.getInt(KankanPlayerSDK.getInstance().getContext(), "img_request_num", 0) + requestPending;
            SharedPrefs.putInt(KankanPlayerSDK.getInstance().getContext(), "img_request_num", holdCount);
            requestPending = 0;
        }
        if (KankanPlayerSDK.getInstance().getContext() != null) {
            int holdCount = SharedPrefs.getInt(KankanPlayerSDK.getInstance().getContext(), "img_request_success_num", 0);
            SharedPrefs.putInt(KankanPlayerSDK.getInstance().getContext(), "img_request_success_num", holdCount + successPending);
            successPending = 0;
        }
    }

    /**
     * Turns the stored totals into a failure rate per thousand, sends it as an "ImageRequest"
     * event, then clears both totals. Counts still held in memory are not read here.
     */
    public void reportStats() {
        int holdCount = SharedPrefs.getInt(KankanPlayerSDK.getInstance().getContext(), "img_request_num", 0);
        int success = SharedPrefs.getInt(KankanPlayerSDK.getInstance().getContext(), "img_request_success_num", 0);
        // holdCount > 0 avoids a division by zero, and holdCount >= success keeps the ratio
        // between 0 and 1. When either test fails, no event is sent.
        if (holdCount > 0 && holdCount >= success) {
            // The 1.0f factor forces float division. Example: 1000 requests and 950 successes give
            // 50 / 1000 = 0.05.
            float failRadio = 1.0f * (holdCount - success) / holdCount;
            // The int cast truncates: 0.05 gives "50‰", and 0.0456 gives 45.6, which becomes
            // "45‰".
            StatisticsManager.getInstance().trackEvent("ImageRequest", "glide", (int)(failRadio * 1000) + "‰");
        }
        // The totals are cleared even when no event was sent, so each report starts a new counting
        // period.
        SharedPrefs.putInt(KankanPlayerSDK.getInstance().getContext(), "img_request_num", 0);
        SharedPrefs.putInt(KankanPlayerSDK.getInstance().getContext(), "img_request_success_num", 0);
    }

    /**
     * Shared by every load and loadInto call except loadFitWidth, whose own listener counts its
     * successes too. It pairs the success counter with the requests counted in countRequest.
     */
    private RequestListener<Object, Bitmap> requestListener = new RequestListener<Object, Bitmap>() {
        // Only logs. The failure is not counted, and returning false lets Glide go on to show the
        // error drawable.
        @Override
        public boolean onException(Exception e, Object model, Target<Bitmap> target, boolean isFirstResource) {
            if (e != null) {
                Logger.d(TAG, " Glide Bitmap onException ," + e.getMessage());
            } else {
                Logger.d(TAG, " Glide Bitmap onException , exception = null");
            }
            return false;
        }

        // Returning false lets Glide still deliver the bitmap to the view or SimpleTarget.
        @Override
        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
            countSuccess();
            return false;
        }
    };

    /**
     * Null gives false and an Application gives true. Activities are judged by whether they are
     * destroyed. Any other ContextWrapper is unwrapped recursively to its base context, and any
     * remaining context counts as alive. Application and Activity are ContextWrappers themselves,
     * so their branches must come before the unwrapping branch.
     */
    private boolean isContextAlive(Context context) {
        boolean result = false;
        if (context != null) {
            if (context instanceof Application) {
                result = true;
            } else if (context instanceof FragmentActivity) {
                result = isFragmentActivityAlive((FragmentActivity)context);
            } else if (context instanceof Activity) {
                result = isActivityAlive((Activity)context);
            } else if (context instanceof ContextWrapper) {
                result = isContextAlive(((ContextWrapper)context).getBaseContext());
            } else {
                result = true;
            }
        }
        return result;
    }

    private boolean isActivityAlive(Activity context) {
        // isDestroyed exists only from API 17 (JELLY_BEAN_MR1). The short-circuit avoids calling
        // it on older devices, where a non-null activity is always taken as alive.
        return context != null && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !context.isDestroyed());
    }

    private boolean isFragmentActivityAlive(FragmentActivity context) {
        // Same check as isActivityAlive, kept separate for the FragmentActivity overloads.
        return context != null && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !context.isDestroyed());
    }


    /**
     * A fragment whose getActivity() is null is not attached, so no load is started for it.
     */
    private boolean isFragmentAlive(Fragment fragment) {
        return fragment != null && fragment.getActivity() != null;
    }

    // The support Fragment overloads load through the fragment's activity: support-v4 r7 has no
    // Fragment.getChildFragmentManager(), which Glide.with(support Fragment) calls.
    private boolean isFragmentAlive(android.support.v4.app.Fragment fragment) {
        return fragment != null && fragment.getActivity() != null;
    }

    /**
     * 使用默认占位图
     */
    public void load(Context context, String url, ImageView imageView) {
        // A dead or null context makes the call a silent no-op: no request is counted and the
        // ImageView keeps whatever it showed.
        if (isContextAlive(context)) {
            countRequest();
            // asBitmap makes the resource a Bitmap, which is the type requestListener expects. The
            // fallback drawable is what Glide shows when the url is null.
            Glide.with(context)
                    .load(url)
                    .asBitmap()
                    .listener(requestListener)
                    .diskCacheStrategy(diskCacheStrategy)
                    .placeholder(placeholderId)//加载中占位图，可不加
                    .fallback(placeholderId)//null占位图，可不加
                    .error(errorId)//加载失败，可不加
                    .into(imageView);
        }
    }

    /**
     * Same request, but bound to this activity, so Glide follows the activity's lifecycle.
     */
    public void load(Activity activity, String url, ImageView imageView) {
        if (isActivityAlive(activity)) {
            countRequest();
            Glide.with(activity)
                    .load(url)
                    .asBitmap()
                    .listener(requestListener)
                    .diskCacheStrategy(diskCacheStrategy)
                    .placeholder(placeholderId)
                    .fallback(placeholderId)
                    .error(errorId)
                    .into(imageView);
        }
    }

    /**
     * Uses the framework Fragment overload of Glide.with, so the request is tied to this fragment.
     */
    public void load(Fragment fragment, String url, ImageView imageView) {
        if (isFragmentAlive(fragment)) {
            countRequest();
            Glide.with(fragment)
                    .load(url)
                    .asBitmap()
                    .listener(requestListener)
                    .diskCacheStrategy(diskCacheStrategy)
                    .placeholder(placeholderId)
                    .fallback(placeholderId)
                    .error(errorId)
                    .into(imageView);
        }
    }

    public void load(android.support.v4.app.Fragment fragment, String url, ImageView imageView) {
        if (isFragmentAlive(fragment)) {
            countRequest();
            // getActivity() is non-null here because isFragmentAlive has just checked it. The
            // request therefore follows the host activity's lifecycle, not the fragment's.
            Glide.with(fragment.getActivity())
                    .load(url)
                    .asBitmap()
                    .listener(requestListener)
                    .diskCacheStrategy(diskCacheStrategy)
                    .placeholder(placeholderId)
                    .fallback(placeholderId)
                    .error(errorId)
                    .into(imageView);
        }
    }

    /**
     * Picked over the Activity overload for FragmentActivity arguments, since Java chooses the
     * most specific parameter type.
     */
    public void load(FragmentActivity activity, String url, ImageView imageView) {
        if (isFragmentActivityAlive(activity)) {
            countRequest();
            Glide.with(activity)
                    .load(url)
                    .asBitmap()
                    .listener(requestListener)
                    .diskCacheStrategy(diskCacheStrategy)
                    .placeholder(placeholderId)
                    .fallback(placeholderId)
                    .error(errorId)
                    .into(imageView);
        }
    }

    /**
     * File variants mirror the String ones; a null file shows the fallback drawable.
     */
    public void load(Context context, File file, ImageView imageView) {
        if (isContextAlive(context)) {
            countRequest();
            Glide.with(context)
                    .load(file)
                    .asBitmap()
                    .listener(requestListener)
                    .diskCacheStrategy(diskCacheStrategy)
                    .placeholder(placeholderId)
                    .fallback(placeholderId)
                    .error(errorId)
                    .into(imageView);
        }
    }

    /**
     * Activity-bound load of a local file.
     */
    public void load(Activity activity, File file, ImageView imageView) {
        if (isActivityAlive(activity)) {
            countRequest();
            Glide.with(activity)
                    .load(file)
                    .asBitmap()
                    .listener(requestListener)
                    .diskCacheStrategy(diskCacheStrategy)
                    .placeholder(placeholderId)
                    .fallback(placeholderId)
                    .error(errorId)
                    .into(imageView);
        }
    }

    /**
     * Framework-fragment load of a local file.
     */
    public void load(Fragment fragment, File file, ImageView imageView) {
        if (isFragmentAlive(fragment)) {
            countRequest();
            Glide.with(fragment)
                    .load(file)
                    .asBitmap()
                    .listener(requestListener)
                    .diskCacheStrategy(diskCacheStrategy)
                    .placeholder(placeholderId)
                    .fallback(placeholderId)
                    .error(errorId)
                    .into(imageView);
        }
    }

    public void load(android.support.v4.app.Fragment fragment, File file, ImageView imageView) {
        if (isFragmentAlive(fragment)) {
            countRequest();
            // Bound to the host activity, as with the other support Fragment overloads.
            Glide.with(fragment.getActivity())
                    .load(file)
                    .asBitmap()
                    .listener(requestListener)
                    .diskCacheStrategy(diskCacheStrategy)
                    .placeholder(placeholderId)
                    .fallback(placeholderId)
                    .error(errorId)
                    .into(imageView);
        }
    }

    public void load(FragmentActivity activity, File file, ImageView imageView) {
        if (isFragmentActivityAlive(activity)) {
            countRequest();
            Glide.with(activity)
                    .load(file)
                    .asBitmap()
                    .listener(requestListener)
                    .diskCacheStrategy(diskCacheStrategy)
                    .placeholder(placeholderId)
                    .fallback(placeholderId)
                    .error(errorId)
                    .into(imageView);
        }
    }

    /**
     * Only the FragmentActivity form of the File loads accepts its own placeholder and error ids.
     */
    public void load(FragmentActivity activity, File file, ImageView imageView, int placeholderResId, int errorResId) {
        if (isFragmentActivityAlive(activity)) {
            countRequest();
            // 0 is not a valid resource id, so it serves as "none given". Example:
            // placeholderResId 0 becomes R.drawable.icon, while any other id is used as given.
            placeholderResId = placeholderResId == 0 ? placeholderId : placeholderResId;
            errorResId = errorResId == 0 ? errorId : errorResId;
            Glide.with(activity)
                    .load(file)
                    .asBitmap()
                    .listener(requestListener)
                    .diskCacheStrategy(diskCacheStrategy)
                    .placeholder(placeholderResId)
                    .fallback(placeholderResId)
                    .error(errorResId)
                    .into(imageView);
        }
    }

    /**
     * Loads a drawable resource by id, with the same counting and drawables as the url loads.
     */
    public void load(Context context, int resourceId, ImageView imageView) {
        if (isContextAlive(context)) {
            countRequest();
            Glide.with(context)
                    .load(resourceId)
                    .asBitmap()
                    .listener(requestListener)
                    .diskCacheStrategy(diskCacheStrategy)
                    .placeholder(placeholderId)
                    .fallback(placeholderId)
                    .error(errorId)
                    .into(imageView);
        }
    }

    /**
     * Resource-id load with caller-chosen drawables. Ids of 0 fall back to the defaults exactly as
     * in the url overloads.
     */
    public void load(Context context, int resourceId, ImageView imageView, int placeholderResId, int errorResId) {
        if (isContextAlive(context)) {
            countRequest();
            placeholderResId = placeholderResId == 0 ? placeholderId : placeholderResId;
            errorResId = errorResId == 0 ? errorId : errorResId;
            Glide.with(context)
                    .load(resourceId)
                    .asBitmap()
                    .listener(requestListener)
                    .diskCacheStrategy(diskCacheStrategy)
                    .placeholder(placeholderResId)
                    .fallback(placeholderResId)
                    .error(errorResId)
                    .into(imageView);
        }
    }

    /**
     * Activity-bound resource-id load.
     */
    public void load(Activity activity, int resourceId, ImageView imageView) {
        if (isActivityAlive(activity)) {
            countRequest();
            Glide.with(activity)
                    .load(resourceId)
                    .asBitmap()
                    .listener(requestListener)
                    .diskCacheStrategy(diskCacheStrategy)
                    .placeholder(placeholderId)
                    .fallback(placeholderId)
                    .error(errorId)
                    .into(imageView);
        }
    }

    /**
     * Framework-fragment resource-id load.
     */
    public void load(Fragment fragment, int resourceId, ImageView imageView) {
        if (isFragmentAlive(fragment)) {
            countRequest();
            Glide.with(fragment)
                    .load(resourceId)
                    .asBitmap()
                    .listener(requestListener)
                    .diskCacheStrategy(diskCacheStrategy)
                    .placeholder(placeholderId)
                    .fallback(placeholderId)
                    .error(errorId)
                    .into(imageView);
        }
    }

    public void load(android.support.v4.app.Fragment fragment, int resourceId, ImageView imageView) {
        if (isFragmentAlive(fragment)) {
            countRequest();
            // Same host-activity binding as the other support Fragment overloads.
            Glide.with(fragment.getActivity())
                    .load(resourceId)
                    .asBitmap()
                    .listener(requestListener)
                    .diskCacheStrategy(diskCacheStrategy)
                    .placeholder(placeholderId)
                    .fallback(placeholderId)
                    .error(errorId)
                    .into(imageView);
        }
    }

    /**
     * FragmentActivity resource-id load with the default drawables.
     */
    public void load(FragmentActivity activity, int resourceId, ImageView imageView) {
        if (isFragmentActivityAlive(activity)) {
            countRequest();
            Glide.with(activity)
                    .load(resourceId)
                    .asBitmap()
                    .listener(requestListener)
                    .diskCacheStrategy(diskCacheStrategy)
                    .placeholder(placeholderId)
                    .fallback(placeholderId)
                    .error(errorId)
                    .into(imageView);
        }
    }

    /**
     * 可指定占位图，传0时使用默认占位图
     */
    public void load(Context context, String url, ImageView imageView, int placeholderResId, int errorResId) {
        // The liveness check comes before the id substitution, so a dead context returns before
        // any defaults are applied.
        if (isContextAlive(context)) {
            countRequest();
            placeholderResId = placeholderResId == 0 ? placeholderId : placeholderResId;
            errorResId = errorResId == 0 ? errorId : errorResId;
            Glide.with(context)
                    .load(url)
                    .asBitmap()
                    .listener(requestListener)
                    .diskCacheStrategy(diskCacheStrategy)
                    .placeholder(placeholderResId)
                    .fallback(placeholderResId)
                    .error(errorResId)
                    .into(imageView);
        }
    }

    /**
     * 可指定占位图，传0时使用默认占位图
     */
    public void load(android.support.v4.app.Fragment fragment, String url, ImageView imageView, int placeholderResId, int errorResId) {
        if (isFragmentAlive(fragment)) {
            countRequest();
            placeholderResId = placeholderResId == 0 ? placeholderId : placeholderResId;
            errorResId = errorResId == 0 ? errorId : errorResId;
            // The request is bound to the host activity, which isFragmentAlive has just confirmed
            // is non-null.
            Glide.with(fragment.getActivity())
                    .load(url)
                    .asBitmap()
                    .listener(requestListener)
                    .diskCacheStrategy(diskCacheStrategy)
                    .placeholder(placeholderResId)
                    .fallback(placeholderResId)
                    .error(errorResId)
                    .into(imageView);
        }
    }

    /**
     * 可指定占位图，传0时使用默认占位图
     */
    public void load(FragmentActivity activity, String url, ImageView imageView, int placeholderResId, int errorResId) {
        if (isFragmentActivityAlive(activity)) {
            countRequest();
            placeholderResId = placeholderResId == 0 ? placeholderId : placeholderResId;
            errorResId = errorResId == 0 ? errorId : errorResId;
            // Caller-chosen drawables with a FragmentActivity binding.
            Glide.with(activity)
                    .load(url)
                    .asBitmap()
                    .listener(requestListener)
                    .diskCacheStrategy(diskCacheStrategy)
                    .placeholder(placeholderResId)
                    .fallback(placeholderResId)
                    .error(errorResId)
                    .into(imageView);
        }
    }

    /**
     * 可指定占位图，传0时使用默认占位图
     */
    public void load(Activity activity, String url, ImageView imageView, int placeholderResId, int errorResId) {
        if (isActivityAlive(activity)) {
            countRequest();
            placeholderResId = placeholderResId == 0 ? placeholderId : placeholderResId;
            errorResId = errorResId == 0 ? errorId : errorResId;
            // Caller-chosen drawables with a plain Activity binding.
            Glide.with(activity)
                    .load(url)
                    .asBitmap()
                    .listener(requestListener)
                    .diskCacheStrategy(diskCacheStrategy)
                    .placeholder(placeholderResId)
                    .fallback(placeholderResId)
                    .error(errorResId)
                    .into(imageView);
        }
    }

    /**
     * Delivers to a SimpleTarget instead of an ImageView, so the caller's target receives the
     * placeholder, the error drawable and the final Bitmap itself. Success is still counted
     * through requestListener.
     */
    public void loadInto(Activity activity, String url, SimpleTarget<Bitmap> target) {
        if (isActivityAlive(activity)) {
            countRequest();
            Glide.with(activity)
                    .load(url)
                    .asBitmap()
                    .listener(requestListener)
                    .diskCacheStrategy(diskCacheStrategy)
                    .placeholder(placeholderId)
                    .fallback(placeholderId)
                    .error(errorId)
                    .into(target);
        }
    }

    /**
     * FragmentActivity variant of the target load.
     */
    public void loadInto(FragmentActivity activity, String url, SimpleTarget<Bitmap> target) {
        if (isFragmentActivityAlive(activity)) {
            countRequest();
            Glide.with(activity)
                    .load(url)
                    .asBitmap()
                    .listener(requestListener)
                    .diskCacheStrategy(diskCacheStrategy)
                    .placeholder(placeholderId)
                    .fallback(placeholderId)
                    .error(errorId)
                    .into(target);
        }
    }

    public void loadInto(android.support.v4.app.Fragment fragment, String url, SimpleTarget<Bitmap> target) {
        if (isFragmentAlive(fragment)) {
            countRequest();
            // Support fragment variant; like the view loads, it is bound to the host activity.
            Glide.with(fragment.getActivity())
                    .load(url)
                    .asBitmap()
                    .listener(requestListener)
                    .diskCacheStrategy(diskCacheStrategy)
                    .placeholder(placeholderId)
                    .fallback(placeholderId)
                    .error(errorId)
                    .into(target);
        }
    }

    /**
     * Target load with caller-chosen drawables; 0 means the default, as in the view loads.
     */
    public void loadInto(Activity activity, String url, int placeholderResId, int errorResId, SimpleTarget<Bitmap> target) {
        if (isActivityAlive(activity)) {
            countRequest();
            placeholderResId = placeholderResId == 0 ? placeholderId : placeholderResId;
            errorResId = errorResId == 0 ? errorId : errorResId;
            Glide.with(activity)
                    .load(url)
                    .asBitmap()
                    .listener(requestListener)
                    .diskCacheStrategy(diskCacheStrategy)
                    .placeholder(placeholderResId)
                    .fallback(placeholderResId)
                    .error(errorResId)
                    .into(target);
        }
    }

    /**
     * FragmentActivity form of the target load with custom drawables.
     */
    public void loadInto(FragmentActivity activity, String url, int placeholderResId, int errorResId, SimpleTarget<Bitmap> target) {
        if (isFragmentActivityAlive(activity)) {
            countRequest();
            placeholderResId = placeholderResId == 0 ? placeholderId : placeholderResId;
            errorResId = errorResId == 0 ? errorId : errorResId;
            Glide.with(activity)
                    .load(url)
                    .asBitmap()
                    .listener(requestListener)
                    .diskCacheStrategy(diskCacheStrategy)
                    .placeholder(placeholderResId)
                    .fallback(placeholderResId)
                    .error(errorResId)
                    .into(target);
        }
    }

    /**
     * Support fragment form of the target load with custom drawables.
     */
    public void loadInto(android.support.v4.app.Fragment fragment, String url, int placeholderResId, int errorResId, SimpleTarget<Bitmap> target) {
        if (isFragmentAlive(fragment)) {
            countRequest();
            placeholderResId = placeholderResId == 0 ? placeholderId : placeholderResId;
            errorResId = errorResId == 0 ? errorId : errorResId;
            Glide.with(fragment.getActivity())
                    .load(url)
                    .asBitmap()
                    .listener(requestListener)
                    .diskCacheStrategy(diskCacheStrategy)
                    .placeholder(placeholderResId)
                    .fallback(placeholderResId)
                    .error(errorResId)
                    .into(target);
        }
    }

    /**
     * Context form; isContextAlive unwraps wrappers down to the real activity before deciding.
     */
    public void loadInto(Context context, String url, int placeholderResId, int errorResId, SimpleTarget<Bitmap> target) {
        if (isContextAlive(context)) {
            countRequest();
            placeholderResId = placeholderResId == 0 ? placeholderId : placeholderResId;
            errorResId = errorResId == 0 ? errorId : errorResId;
            Glide.with(context)
                    .load(url)
                    .asBitmap()
                    .listener(requestListener)
                    .diskCacheStrategy(diskCacheStrategy)
                    .placeholder(placeholderResId)
                    .fallback(placeholderResId)
                    .error(errorResId)
                    .into(target);
        }
    }

    /**
     * 加载完成后按图片宽高比调整ImageView的高度
     */
    public void loadFitWidth(Context context, String url, ImageView imageView, int placeholderResId, int errorResId) {
        // Loads the image and, once it is ready, sets the view's height so the image fills the
        // view's width at its own aspect ratio.
        if (isContextAlive(context)) {
            countRequest();
            placeholderResId = placeholderResId == 0 ? placeholderId : placeholderResId;
            errorResId = errorResId == 0 ? errorId : errorResId;
            // This chain uses its own listener instead of requestListener; it counts the success
            // itself.
            Glide.with(context)
                    .load(url)
                    .diskCacheStrategy(diskCacheStrategy)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            countSuccess();
                            if (imageView != null) {
                                // FIT_XY stretches the drawable to both edges, so with the
                                // computed height it fills the view without cropping or side gaps.
                                if (imageView.getScaleType() != ImageView.ScaleType.FIT_XY) {
                                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                }
                                // Height is computed from the view's width now, so the view must
                                // already have been laid out. If it has not, getWidth() is 0 and
                                // the height becomes just the top and bottom padding.
                                ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                                int imageWidth = resource.getIntrinsicWidth();
                                int imageHeight = resource.getIntrinsicHeight();
                                // Content width divided by image width, times image height, plus
                                // the vertical padding. Example: view 1080 wide with 20 padding on
                                // each side and 10 top and bottom, image 600x400: 1040 / 600 * 400
                                // = 693.3, rounded to 693, plus 20 gives 713.
                                lp.height = Math.round(1.0f * (imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight()) / imageWidth * imageHeight) + imageView.getPaddingTop() + imageView.getPaddingBottom();
                                // Setting the params again is what makes the view lay itself out
                                // with the new height; changing lp.height alone does not.
                                imageView.setLayoutParams(lp);
                            }
                            // false lets Glide continue and set the drawable into the ImageView
                            // after the resize.
                            return false;
                        }
                    })
                    .placeholder(placeholderResId)
                    .fallback(placeholderResId)
                    .error(errorResId)
                    .into(imageView);
        }
    }

}
