package com.tencent.stat;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

/**
 * Stand-in for the Tencent statistics (MTA) SDK. Nothing is sent: each custom event is kept in
 * memory, in call order, where a run can read it.
 */
public class StatService {

    /**
     * One custom event: its id and a copy of its key/value properties.
     */
    public static class Event {
        public final String id;
        public final Properties properties;

        Event(String id, Properties properties) {
            this.id = id;
            this.properties = new Properties();
            if (properties != null) {
                this.properties.putAll(properties);
            }
        }
    }

    private static final List<Event> events = Collections.synchronizedList(new ArrayList<Event>());

    public static void trackCustomKVEvent(Context context, String id, Properties properties) {
        events.add(new Event(id, properties));
    }

    public static List<Event> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }
}
