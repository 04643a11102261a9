/*
 * Reads and writes int and string values in one private preferences file; each call fetches the
 * SharedPreferences again from the given context.
 */
package share;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file, kept across restarts.
 */
public class SharedPrefs {

    private static final String NAME = "ttkk_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        // apply() writes to disk in the background: later gets see the value at once, but the call
        // doesn't wait for the disk.
        prefs(context).edit().putInt(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
