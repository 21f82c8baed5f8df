package com.getui.demo;

import android.content.Context;

import com.igexin.sdk.PushManager;

/**
 * Getui push for alarms. GETUI_CID is this install's push client id, the same value every other
 * place reads from PushManager.getClientid; openPush starts push and fills it.
 */
public class AlarmUtils {
    public static String GETUI_CID = "";

    public static void openPush(Context context) {
        PushManager.getInstance().initialize(context.getApplicationContext());
        GETUI_CID = PushManager.getInstance().getClientid(context);
    }
}
