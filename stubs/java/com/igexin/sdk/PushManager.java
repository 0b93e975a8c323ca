// Stand-in for Getui push's PushManager (these machines have no push service): initialize makes a client id
// and keeps it in the app's preferences; getClientid answers it, or null before initialize.
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("getui_push", Context.MODE_PRIVATE);
    }

    public void initialize(Context context) {
        if (getClientid(context) == null) {
            prefs(context).edit().putString("cid", UUID.randomUUID().toString().replace("-", "")).apply();
        }
    }

    public String getClientid(Context context) {
        return prefs(context).getString("cid", null);
    }
}
