/*
 * Stores boolean and string values in one private preferences file. Writes use apply, so they are
 * saved to disk in the background, while reads in this process see them at once.
 */
package com.garlaza.dvrapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own preferences file ("config").
 */
public class SpUtil {
    private static final String NAME = "config";

    private static SharedPreferences sp(Context context) {
        // Going through the application context means any Context passed in reaches the same file.
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putValue(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static void putValue(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }
}
