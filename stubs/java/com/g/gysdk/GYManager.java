// Stand-in for Getui's one-tap login SDK (GY): these machines have no operator network to read the phone
// number from, so pre-login and login answer onFailed with NO_OPERATOR_NETWORK and no auth page opens;
// the app then falls back to SMS login.
package com.g.gysdk;

import android.os.Handler;
import android.os.Looper;

import com.cmic.sso.sdk.AuthRegisterViewConfig;
import com.g.gysdk.cta.ELoginThemeConfig;

import java.util.HashMap;
import java.util.Map;

public class GYManager {
    public static final int NO_OPERATOR_NETWORK = -1;
    private static final GYManager INSTANCE = new GYManager();
    private final Map<String, AuthRegisterViewConfig> registerViews = new HashMap<>();

    public static GYManager getInstance() {
        return INSTANCE;
    }

    private void fail(final GyCallBack callBack) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailed(new GYResponse(NO_OPERATOR_NETWORK, "{\"msg\":\"no operator network\"}", null));
            }
        });
    }

    public boolean isPreLoginResultValid() {
        return false;
    }

    public void ePreLogin(int timeout, GyCallBack callBack) {
        fail(callBack);
    }

    public void eAccountLogin(ELoginThemeConfig config, GyCallBack callBack) {
        fail(callBack);
    }

    public void addRegisterViewConfig(String id, AuthRegisterViewConfig config) {
        registerViews.put(id, config);
    }

    public boolean isPrivacyChecked() {
        return false;
    }

    public void finishAuthActivity() {
    }
}
