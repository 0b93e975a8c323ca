package run.jiwa.app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.junit.Test;

public class OkHttpUtilTest {

    @Test
    public void downloadsWithProgress() throws Exception {
        final byte[] data = new byte[200_000];
        new Random(1).nextBytes(data);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/img/app.apk", exchange -> {
            exchange.sendResponseHeaders(200, data.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(data);
            }
        });
        server.start();
        final long[] last = new long[2];
        final boolean[] done = new boolean[1];
        final ByteArrayOutputStream saved = new ByteArrayOutputStream();
        final CountDownLatch latch = new CountDownLatch(1);
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/img/app.apk";
            OkHttpUtil.downloadFile(url, (currentBytes, contentLength, isDone) -> {
                assertTrue(currentBytes >= last[0]);
                last[0] = currentBytes;
                last[1] = contentLength;
                done[0] |= isDone;
            }, new Callback() {
                @Override public void onFailure(Call call, IOException e) { latch.countDown(); }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    InputStream is = response.body().byteStream();
                    byte[] temp = new byte[2048];
                    int i;
                    while ((i = is.read(temp)) != -1) {
                        saved.write(temp, 0, i);
                    }
                    latch.countDown();
                }
            });
            assertTrue(latch.await(10, TimeUnit.SECONDS));
        } finally {
            server.stop(0);
        }
        assertArrayEquals(data, saved.toByteArray());
        assertEquals(data.length, last[0]);
        assertEquals(data.length, last[1]);
        assertTrue(done[0]);
    }
}
