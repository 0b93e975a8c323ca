/*
 * Drives the app from launch to its main screen without user input. A polling loop runs the main
 * looper in 200 ms slices. After each slice it accepts any showing dialog with a "同意" button,
 * prints the current screen's text when it has changed, and builds whatever activity the current
 * one asked to start. The loop ends at MainActivity or after 60 s; the last screen then gets more
 * time to load before it is printed.
 */
package run.jiwa.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import run.jiwa.app.activity.LogoActivity;
import run.jiwa.app.activity.MainActivity;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not a test: `mvn -B -q test -Dtest=Start` starts the server stand-in, points the app at
 * it (api.url), launches the launcher activity under Robolectric, lets the splash run its course and
 * prints each screen it reaches. A first run shows the consent dialog; the start accepts it, as a
 * user would.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start();
        // This is set before the first activity is built, so the app's requests go to the local
        // server.
        System.setProperty("api.url", server.baseUrl());
        Activity shown = Robolectric.buildActivity(LogoActivity.class).setup().get();
        print(shown);
        String last = "";
        long end = System.currentTimeMillis() + 60_000;
        // The limit is wall-clock time, so a run that never reaches MainActivity still ends after
        // 60 s and reports the screen it stopped on.
        while (!(shown instanceof MainActivity) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Only a dialog that is still showing is handled; an accepted one can remain the
            // latest dialog but is skipped once closed.
            if (dialog != null && dialog.isShowing()) {
                System.out.print("== dialog\n" + texts(dialog.getWindow().getDecorView()));
                View accept = find(dialog.getWindow().getDecorView(), "同意");
                if (accept != null) accept.performClick();
            }
            String now = texts(shown.getWindow().getDecorView());
            // Printing only on change keeps the log to one block per distinct screen state.
            if (!now.equals(last)) System.out.print(now);
            last = now;
            // Robolectric removes the intent from its queue as it returns it, so each started
            // activity is built only once.
            Intent next = shadowOf(shown).getNextStartedActivity();
            if (next != null) {
                // The class named by the intent's component is built with that intent, so its
                // extras reach the new screen.
                shown = (Activity) Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                print(shown);
            }
        }
        // This adds about 4 s of looper time and 2 s of sleep, so the final screen's requests can
        // answer before it is printed.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        System.out.println("== reached " + shown.getClass().getName());
        System.out.print(texts(shown.getWindow().getDecorView()));
        server.stop();
    }

    private static void print(Activity a) {
        System.out.println("== " + a.getClass().getName());
    }

    /** The texts a person sees on the screen, a line each. */
    private static String texts(View v) {
        // A hidden view hides its whole subtree, so texts inside a GONE or INVISIBLE parent are
        // left out.
        if (v.getVisibility() != View.VISIBLE) return "";
        StringBuilder out = new StringBuilder();
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append("  ").append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out.toString();
    }

    private static View find(View v, String text) {
        // The whole text must match exactly, so "同意" does not match "不同意".
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
