/*
 * Callers chain with(context), load(file), setCompressListener(listener) and launch(). launch
 * calls onStart at once on the calling thread, runs compress on a new thread, and posts onSuccess
 * or onError to the main looper. compress reads the picture's size first, picks a power-of-two
 * sample size, decodes again and writes a JPEG at quality 60.
 */
package run.jiwa.app.comporess;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Compresses a picture into a smaller JPEG in the app's cache directory, off the main thread. The
 * listener is called on the main thread.
 */
public class Luban {

    /**
     * Longest side, in pixels, that the chosen sample size keeps the decoded picture within.
     */
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private File file;
        private OnCompressListener listener;

        Builder(Context context) {
            // Only the application context is stored, so the builder does not hold on to a passed
            // activity.
            this.context = context.getApplicationContext();
        }

        public Builder load(File file) {
            this.file = file;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        public void launch() {
            final Handler handler = new Handler(Looper.getMainLooper());
            if (listener != null) listener.onStart();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Any Exception, including one from a missing or null file, ends in onError on
                    // the main thread.
                    try {
                        final File out = compress(file, context.getCacheDir());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) listener.onSuccess(out);
                            }
                        });
                    } catch (final Exception e) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) listener.onError(e);
                            }
                        });
                    }
                }
            }).start();
        }
    }

    static File compress(File file, File dir) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(file, options);
        // A bounds-only decode returns no bitmap; sizes of zero or less mean the file could not be
        // read as a picture.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not a picture: " + file);
        }
        int sample = 1;
        // Doubles the sample until the longest side fits. For 4000 x 3000 the longest side goes
        // 4000, 2000, then 1000, so the sample is 4 and the picture decodes near 1000 x 750.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = decode(file, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + file);
        }
        // The output goes into the cache directory under a name made from the current time in
        // milliseconds; deleting it is up to the caller.
        File out = new File(dir, "luban_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, fos);
        } finally {
            fos.close();
            bitmap.recycle();
        }
        return out;
    }

    private static Bitmap decode(File file, BitmapFactory.Options options) throws IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
