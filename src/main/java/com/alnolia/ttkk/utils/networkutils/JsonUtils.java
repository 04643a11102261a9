/*
 * Wraps one shared Gson instance so JSON text or a stream becomes an object and objects become
 * JSON text, with Gson's parse exceptions turned into a null result.
 */
package com.alnolia.ttkk.utils.networkutils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;

/**
 * Gson in one place. Text that does not parse gives null, as the callers check.
 */
public class JsonUtils {

    /**
     * Gson instances are thread-safe, so this single one serves every call.
     */
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> clz) {
        // The cast picks the Type overload instead of recursing into this one.
        return fromJson(json, (Type) clz);
    }

    public static <T> T fromJson(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static <T> T fromJson(JsonReader reader, Type type) {
        try {
            return GSON.fromJson(reader, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static String toJson(Object object, Type type) {
        // Passing the type lets a generic value such as a List of a class serialize by that
        // declared type rather than its runtime class.
        return GSON.toJson(object, type);
    }
}
