// Stand-in for AMap location's AMapLocation: a position with its address parts, or an error code (0 = success).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    /** No position source: the system property amap.location is not set (or not "lat,lng,address,province,city,district"). */
    public static final int ERROR_CODE_NO_SOURCE = -1;

    int errorCode;
    String address, province, city, district;

    AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getAddress() {
        return address;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
