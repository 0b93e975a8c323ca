package run.jiwa.app.util;

import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

public class UIUtil {

    /** Lets a full-screen window draw into the display cutout (notch) as well. */
    public static void fullINScreen(Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }
    }
}
