/*
 * Phone and app facts for requests and storage: a language code taken from the first configured
 * locale, a directory-safe name built from server and user, a phone identifier with an Android-id
 * fallback, and the app's version name.
 */
package com.garlaza.dvrapp.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Locale;

public class AppUtils {
    /** Language codes sent to the server: others (English), simplified and traditional Chinese. */
    public static final int LANGUAGE_OTHERS = 1;
    public static final int LANGUAGE_ZH_CN = 2;
    public static final int LANGUAGE_ZH_TW = 3;

    /**
     * Only the first locale counts, and any language but "zh" gives 1. Chinese counts as
     * traditional by script Hant or by region TW, HK or MO, so zh-TW gives 3. zh-CN, or plain zh
     * with no region or script, gives 2.
     */
    public static int isZhCNorWTorOthers(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        if (!"zh".equals(locale.getLanguage())) {
            return LANGUAGE_OTHERS;
        }
        String country = locale.getCountry();
        boolean traditional = "Hant".equals(locale.getScript()) || "TW".equals(country)
                || "HK".equals(country) || "MO".equals(country);
        return traditional ? LANGUAGE_ZH_TW : LANGUAGE_ZH_CN;
    }

    /**
     * True for both Chinese codes, simplified and traditional.
     */
    public static boolean isZh(Context context) {
        return isZhCNorWTorOthers(context) != LANGUAGE_OTHERS;
    }

    /** "server_user" with every character that is not safe in a directory name replaced by '_'. */
    public static String ToFileName(String server, String user) {
        // For example, server "a.b:80" and user "x y" give "a.b_80_x_y".
        return (server + "_" + user).replaceAll("[^A-Za-z0-9._-]", "_");
    }

    /** The SIM's IMSI when the app may read it, otherwise the device's Android id ("" if none). */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImsi(Context context) {
        String imsi = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imsi = tm == null ? null : tm.getSubscriberId();
        } catch (SecurityException e) {
            imsi = null;
        }
        // An empty IMSI is treated like a missing one, as is the SecurityException path above.
        if (imsi == null || imsi.isEmpty()) {
            imsi = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return imsi == null ? "" : imsi;
    }

    public static String getVersionName(Context context) {
        try {
            // A null versionName or a failed package lookup both give "".
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
