/*
 * Receives the bytes read so far, the total length and whether the end of the body was reached.
 */
package run.jiwa.app.util;

public interface ProgressListener {

    void onProgress(long currentBytes, long contentLength, boolean done);
}
