package com.garlaza.dvrapp.utils;

import android.content.Context;

import java.io.File;

/**
 * App-wide settings and the logged-in user's values. WebAddress is the server host given to
 * ClientCore.setupHost; it points at the server in this process and may be replaced by the saved
 * config. The directories start under the app's external files dir; AccountModel sets the
 * per-user ones at login.
 */
public class CommonData {

    public static String WebAddress = "127.0.0.1";
    public static String CustomName = "ZDHVR";
    /** Preference key of the saved login config (the XML that AccountModel.saveLoginInfo writes). */
    public static String ConfigXmlname = "ConfigXml";

    public static String UserName = "";
    public static String Password = "";
    public static boolean IsRemember;
    public static String imsi = "";

    private static final String BASE_DIR = baseDir();
    public static String UserImageDir = BASE_DIR + "/Snap/";
    public static String UserVideoDir = BASE_DIR + "/Snap/";
    public static String ThumbDir = BASE_DIR + "/thumb/";
    public static String DownloadDir = BASE_DIR + "/Video/";
    public static String LogDir = BASE_DIR + "/log/";

    private static String baseDir() {
        try {
            // The application of this process (CommonData has no Context of its own).
            Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            File dir = app.getExternalFilesDir(null);
            return (dir != null ? dir : app.getFilesDir()).getAbsolutePath();
        } catch (Exception e) {
            return new File("ZDHVR").getAbsolutePath();
        }
    }
}
