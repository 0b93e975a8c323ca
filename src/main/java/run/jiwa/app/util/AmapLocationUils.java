package run.jiwa.app.util;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;

/**
 * One location client for the app: started with a listener, stopped when the screen leaves the
 * foreground and destroyed with it.
 */
public class AmapLocationUils {

    private static AMapLocationClient locationClient;

    public static void initLocation(Context context, AMapLocationListener listener) {
        destroyLocation();
        locationClient = new AMapLocationClient(context.getApplicationContext());
        locationClient.setLocationListener(listener);
        locationClient.startLocation();
    }

    public static void stopLocation() {
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    public static void destroyLocation() {
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
    }
}
