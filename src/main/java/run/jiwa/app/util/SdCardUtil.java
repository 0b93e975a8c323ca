package run.jiwa.app.util;

import android.os.Environment;

import java.io.File;

public class SdCardUtil {

    /**
     * The external storage root. Its folder "jiwa/img" is made here, because the update download
     * writes into it.
     */
    public static String getSdPath() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        new File(path, "jiwa/img").mkdirs();
        return path;
    }
}
