// Stand-in for Getui's one-tap login SDK (GY): the callback of ePreLogin and eAccountLogin.
package com.g.gysdk;

public interface GyCallBack {
    void onSuccess(GYResponse response);

    void onFailed(GYResponse response);
}
