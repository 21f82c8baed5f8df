// Stand-in for the Getui push SDK's PushManager: one client id per install, made on first use
// (initialize registers it) and kept in the app's preferences ("getui"). No network.
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context) {
        getClientid(context);
    }

    public synchronized String getClientid(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences("getui", Context.MODE_PRIVATE);
        String cid = sp.getString("cid", null);
        if (cid == null) {
            cid = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("cid", cid).commit();
        }
        return cid;
    }
}
