/*
 * Stores a list of event id strings as one JSON text under a single SharedPrefs key. add and
 * remove each load the whole list, change it and write it back. Both are synchronized, so two
 * calls never interleave their load and write. Both do nothing while the SDK has no context.
 */
package statisticsstore;

import android.content.Context;

import com.alnolia.ttkk.app.KankanPlayerSDK;
import com.alnolia.ttkk.utils.networkutils.JsonUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import share.SharedPrefs;

/**
 * Keeps the saved click event ids in SharedPrefs (a JSON list), so they survive a restart.
 */
public class EventStore {

    private static final String KEY = "statistic_events";
    private static final Type LIST_TYPE = new TypeToken<List<String>>() {
    }.getType();

    public synchronized void add(String eventId) {
        Context context = KankanPlayerSDK.getInstance().getContext();
        if (context != null) {
            List<String> events = load(context);
            events.add(eventId);
            SharedPrefs.putString(context, KEY, JsonUtils.toJson(events));
        }
    }

    /**
     * Removes one saved occurrence of the id.
     */
    public synchronized void remove(String eventId) {
        Context context = KankanPlayerSDK.getInstance().getContext();
        if (context != null) {
            List<String> events = load(context);
            // The list may hold the same id more than once; remove drops only the first match, and
            // it writes only when a match was found.
            if (events.remove(eventId)) {
                SharedPrefs.putString(context, KEY, JsonUtils.toJson(events));
            }
        }
    }

    private List<String> load(Context context) {
        // A missing key reads as "[]", so the first add starts from an empty list.
        return JsonUtils.fromJson(SharedPrefs.getString(context, KEY, "[]"), LIST_TYPE);
    }
}
