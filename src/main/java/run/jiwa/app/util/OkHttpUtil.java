/*
 * Builds a fresh OkHttpClient for each download. Its network interceptor wraps the response body
 * in ProgressResponseBody, and the request is enqueued, so callback runs on an OkHttp background
 * thread. ProgressResponseBody passes type and length through to the real body and wraps its
 * source once. Each read through that source adds to a running total and reports it to the
 * listener with the body's length and whether the end was reached. Progress therefore moves only
 * as fast as the callback reads the body.
 */
package run.jiwa.app.util;

import java.io.IOException;

import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Downloads a file. The callback reads the body; the listener is told of every chunk read from it.
 */
public class OkHttpUtil {

    public static void downloadFile(String url, final ProgressListener listener, Callback callback) {
        // Built per call so the interceptor captures this download's listener.
        OkHttpClient client = new OkHttpClient.Builder()
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // A network interceptor runs on each response that comes from the network,
                        // so the wrapper counts bytes as they arrive.
                        Response response = chain.proceed(chain.request());
                        // Only the body is replaced; status and headers pass through unchanged.
                        return response.newBuilder()
                                .body(new ProgressResponseBody(response.body(), listener))
                                .build();
                    }
                })
                .build();
        client.newCall(new Request.Builder().url(url).build()).enqueue(callback);
    }

    private static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody body;
        private final ProgressListener listener;
        /**
         * Created lazily and cached, so every call to source() returns the same stream and the
         * count does not restart.
         */
        private BufferedSource source;

        ProgressResponseBody(ResponseBody body, ProgressListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            // Can be -1 when the length is unknown; the listener then receives -1 as
            // contentLength.
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (source == null) {
                source = Okio.buffer(new ForwardingSource(body.source()) {
                    // Running byte count for this body, kept across reads.
                    long total = 0;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long read = super.read(sink, byteCount);
                        // A read of -1 marks the end of the stream and is not added. Example:
                        // reads of 8192, 8192 and 1000 and then -1 report 8192, 16384, 17384 and
                        // 17384, with done true on the last.
                        total += read != -1 ? read : 0;
                        if (listener != null) {
                            // Called on the thread that reads the body.
                            listener.onProgress(total, body.contentLength(), read == -1);
                        }
                        // Returns the read count unchanged, so callers still see -1 at the end.
                        return read;
                    }
                });
            }
            return source;
        }
    }
}
