package com.garlaza.dvrapp.utils;

/**
 * Whether the session uses the local account (the device list kept for this phone only).
 */
public class UserInfo {
    public static boolean isLocalLogin;

    public static void setIsLocalLogin(boolean isLocalLogin) {
        UserInfo.isLocalLogin = isLocalLogin;
    }
}
