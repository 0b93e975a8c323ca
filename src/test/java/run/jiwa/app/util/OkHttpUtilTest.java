/*
 * Downloads a PNG through OkHttpUtil.downloadFile and checks that the progress reports match the
 * bytes saved. The listener keeps the latest count and length and ORs in the done flag, while the
 * Callback copies the body into a temp file. Both callbacks release one latch. After that the file
 * must be non-empty, must equal both the last count and the reported length, must have seen done,
 * and must decode as a bitmap.
 */
package run.jiwa.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import run.jiwa.app.StandIn;

/** A file downloaded from the server stand-in, with its progress, as UpGrade downloads the APK. */
@RunWith(RobolectricTestRunner.class)
public class OkHttpUtilTest {

    @Test
    public void downloadsToAFileWithProgress() throws Exception {
        String url = StandIn.start().baseUrl().replace("/api/", "/img/app.png");
        // Arrays let the lambda write its results back, since it may only capture effectively
        // final locals.
        final long[] last = new long[2];
        final boolean[] done = new boolean[1];
        final File file = File.createTempFile("download", ".png");
        final CountDownLatch latch = new CountDownLatch(1);
        OkHttpUtil.downloadFile(url, (currentBytes, contentLength, isDone) -> {
            assertTrue(currentBytes >= last[0]);
            last[0] = currentBytes;
            last[1] = contentLength;
            done[0] |= isDone;
        }, new Callback() {
            // Counting down on failure ends the wait at once, so the size checks below fail
            // instead of the test hanging.
            @Override public void onFailure(Call call, IOException e) { latch.countDown(); }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (InputStream is = response.body().byteStream(); FileOutputStream os = new FileOutputStream(file)) {
                    byte[] temp = new byte[2048];
                    int i;
                    while ((i = is.read(temp)) != -1) os.write(temp, 0, i);
                }
                latch.countDown();
            }
        });
        assertTrue(latch.await(10, TimeUnit.SECONDS));
        assertTrue(file.length() > 0);
        assertEquals(file.length(), last[0]);
        assertEquals(file.length(), last[1]);
        assertTrue(done[0]);
        assertNotNull(BitmapFactory.decodeFile(file.getPath()));
    }
}
