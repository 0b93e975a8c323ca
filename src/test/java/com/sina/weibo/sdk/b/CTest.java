/*
 * Runs a task's future directly on the test thread, then drains the Robolectric main looper so
 * that work posted to it is delivered.
 */
package com.sina.weibo.sdk.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The background task c: a task whose doInBackground() throws still ends, with onPostExecute on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class CTest {

    @Test
    public void aFailingTaskEndsWithANullResult() {
        // An array is used so the anonymous subclass can write to it.
        boolean[] posted = {false};
        c<Void, Void, String> task = new c<Void, Void, String>() {
            @Override
            protected String doInBackground() {
                throw new IllegalStateException("no answer");
            }

            @Override
            protected void onPostExecute(String result) {
                posted[0] = result == null;
            }
        };
        // This runs the background step here; the test fails if the exception thrown by
        // doInBackground() propagates out of this call.
        task.future.run();
        // onPostExecute is checked only after the main looper has run, because the result is
        // delivered there.
        ShadowLooper.idleMainLooper();
        assertTrue(posted[0]);
        assertEquals(c.b.FINISHED, task.state);
    }
}
