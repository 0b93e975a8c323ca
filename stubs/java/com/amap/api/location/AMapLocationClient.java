// Stand-in for AMap location's AMapLocationClient (these machines have no map server): startLocation answers
// the position in the system property amap.location = "lat,lng,address,province,city,district", or the error
// code AMapLocation.ERROR_CODE_NO_SOURCE when it is not set.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;

public class AMapLocationClient {
    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        started = true;
        // Delivers one fix, posted to the main looper, and only if the client was not stopped by
        // then. AMap's client keeps reporting fixes at an interval by default until stopLocation.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (started && listener != null) listener.onLocationChanged(read());
            }
        });
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        started = false;
        listener = null;
    }

    static AMapLocation read() {
        AMapLocation location = new AMapLocation("amap.location");
        String[] p = System.getProperty("amap.location", "").split(",", -1);
        try {
            if (p.length < 6) throw new IllegalArgumentException();
            location.setLatitude(Double.parseDouble(p[0].trim()));
            location.setLongitude(Double.parseDouble(p[1].trim()));
            location.address = String.join(",", Arrays.copyOfRange(p, 2, p.length - 3));
            location.province = p[p.length - 3];
            location.city = p[p.length - 2];
            location.district = p[p.length - 1];
        } catch (IllegalArgumentException e) {
            location.errorCode = AMapLocation.ERROR_CODE_NO_SOURCE;
        }
        return location;
    }
}
