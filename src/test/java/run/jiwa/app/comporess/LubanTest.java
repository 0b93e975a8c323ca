/*
 * Compresses a large generated PNG through the Luban builder and checks the listener contract and
 * the output file. The listener's callbacks are collected in one-element arrays, and the main
 * looper is pumped until a result arrives. The output must be a non-empty JPEG that is smaller
 * than the input and is scaled to a quarter of each side.
 */
package run.jiwa.app.comporess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LubanTest {

    @Test
    public void compressesToSmallerJpegAndCallsBack() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Setting colored pixels on every 7th column and 5th row gives the PNG real content, so
        // the size comparison at the end means something.
        Bitmap bitmap = Bitmap.createBitmap(3000, 2000, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 3000; x += 7) {
            for (int y = 0; y < 2000; y += 5) {
                bitmap.setPixel(x, y, Color.rgb(x % 256, y % 256, (x + y) % 256));
            }
        }
        File in = new File(context.getFilesDir(), "photo.png");
        FileOutputStream fos = new FileOutputStream(in);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        fos.close();

        // One-element arrays let the anonymous listener store values that the test body reads
        // afterwards.
        final boolean[] started = new boolean[1];
        final File[] result = new File[1];
        Luban.with(context).load(in).setCompressListener(new OnCompressListener() {
            @Override public void onStart() { started[0] = true; }
            @Override public void onSuccess(File file) { result[0] = file; }
            @Override public void onError(Throwable e) { throw new AssertionError(e); }
        }).launch();
        // Polls at most 200 times at 50 ms, about 10 seconds, and idles the main looper on each
        // pass so that callbacks posted there can run.
        for (int i = 0; i < 200 && result[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(started[0]);
        assertNotNull(result[0]);
        assertTrue(result[0].length() > 0 && result[0].length() < in.length());
        FileInputStream jpeg = new FileInputStream(result[0]);
        // FF D8 is the JPEG start-of-image marker.
        assertEquals(0xFF, jpeg.read());
        assertEquals(0xD8, jpeg.read());
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeStream fills only outWidth and outHeight and decodes
        // no pixels.
        options.inJustDecodeBounds = true;
        jpeg.close();
        // The stream is reopened because the first two bytes were already consumed by the marker
        // check.
        jpeg = new FileInputStream(result[0]);
        BitmapFactory.decodeStream(jpeg, null, options);
        jpeg.close();
        // 3000x2000 must come out as 750x500, a quarter of each side, so the 3:2 shape is kept.
        assertEquals(750, options.outWidth);
        assertEquals(500, options.outHeight);
    }
}
