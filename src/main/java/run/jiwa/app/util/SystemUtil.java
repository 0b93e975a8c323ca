package run.jiwa.app.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Device facts sent with the start-up calls.
 */
public class SystemUtil {

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /** The device's ANDROID_ID, or "" when there is none. */
    public static String getNum(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
