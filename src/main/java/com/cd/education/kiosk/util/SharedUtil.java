/*
 * Stores and reads string values in one private SharedPreferences file named by NAME, looked up
 * again on every call. Writes use apply, which updates memory at once and saves to disk in the
 * background.
 */
package com.cd.education.kiosk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedUtil {
    public static final String NAME = "education";

    private static SharedPreferences sp(Context ctx) {
        return ctx.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context ctx, String key, String value) {
        sp(ctx).edit().putString(key, value).apply();
    }

    public static String getString(Context ctx, String key) {
        // A missing key reads as the empty string.
        return getString(ctx, key, "");
    }

    public static String getString(Context ctx, String key, String def) {
        return sp(ctx).getString(key, def);
    }

    public static void remove(Context ctx, String key) {
        sp(ctx).edit().remove(key).apply();
    }
}
