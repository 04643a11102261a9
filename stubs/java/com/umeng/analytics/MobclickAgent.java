package com.umeng.analytics;

import android.content.Context;

import com.umeng.analytics.social.UMPlatformData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Umeng analytics SDK. Nothing is sent: each event and social event is kept in
 * memory, in call order, where a run can read it.
 */
public class MobclickAgent {

    /**
     * One counted event: its id, its parameters (empty when none were given) and its value (0 when
     * none was given).
     */
    public static class Event {
        public final String id;
        public final Map<String, String> params;
        public final int value;

        Event(String id, Map<String, String> params, int value) {
            this.id = id;
            this.params = params == null ? new HashMap<String, String>() : new HashMap<>(params);
            this.value = value;
        }
    }

    private static final List<Event> events = Collections.synchronizedList(new ArrayList<Event>());
    private static final List<UMPlatformData> socialEvents = Collections.synchronizedList(new ArrayList<UMPlatformData>());

    public static void onEvent(Context context, String id) {
        events.add(new Event(id, null, 0));
    }

    public static void onEvent(Context context, String id, Map<String, String> params) {
        events.add(new Event(id, params, 0));
    }

    public static void onEventValue(Context context, String id, Map<String, String> params, int value) {
        events.add(new Event(id, params, value));
    }

    public static void onSocialEvent(Context context, UMPlatformData data) {
        socialEvents.add(data);
    }

    /**
     * Page and session timing are the service's own.
     */
    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static List<Event> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    public static List<UMPlatformData> getSocialEvents() {
        synchronized (socialEvents) {
            return new ArrayList<>(socialEvents);
        }
    }
}
