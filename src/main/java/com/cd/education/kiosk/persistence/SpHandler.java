/*
 * Holds one app-wide SharedPreferences opened in private mode under SharedUtil.NAME. It stays null
 * until initialize runs.
 */
package com.cd.education.kiosk.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import com.cd.education.kiosk.util.SharedUtil;

public class SpHandler {
    private static SharedPreferences preferences;

    public static void initialize(Context ctx) {
        preferences = ctx.getSharedPreferences(SharedUtil.NAME, Context.MODE_PRIVATE);
    }
}
