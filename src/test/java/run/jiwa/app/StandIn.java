package run.jiwa.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvelor.frameWork.util.ThreeSharedPreferencesUtil;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import run.jiwa.app.activity.CodeLoginActivity;
import run.jiwa.app.db.HistoryDBHelper;
import run.jiwa.app.http.RequestClient;
import run.jiwa.app.model.User;
import stubserver.StubServer;

/** Shared by the job tests: a fresh server stand-in for each test, the app pointed at it, and waits. */
public final class StandIn {

    private static StubServer server;

    private StandIn() {
    }

    /** Starts a stand-in seeded from its data file and points RequestClient (built once) at it. */
    public static StubServer start() throws Exception {
        if (server != null) server.stop();
        // Each test starts with no location fix and a new search-history database.
        System.clearProperty("amap.location");
        Field history = HistoryDBHelper.class.getDeclaredField("helper");
        history.setAccessible(true);
        history.set(null, null);
        server = StubServer.start();
        useBaseUrl(server.baseUrl());
        // ButterKnife takes one click per turn of the main looper; a test that ended right after a
        // click leaves that guard shut for the next one.
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
        return server;
    }

    /** Points the app at url: RequestClient builds its Api once, so it is forgotten and built again. */
    public static void useBaseUrl(String url) throws Exception {
        System.setProperty("api.url", url);
        Field api = RequestClient.class.getDeclaredField("api");
        api.setAccessible(true);
        api.set(RequestClient.getInstance(), null);
    }

    /** Points the app at a port of this machine where nothing listens: its calls fail as with no network. */
    public static void offline() throws Exception {
        useBaseUrl("http://127.0.0.1:1/api/");
    }

    /** Points the app back at this test's stand-in after offline(). */
    public static void online() throws Exception {
        useBaseUrl(server.baseUrl());
    }

    /** Scrolls list to its end with no network, so its load-more fails, then once more online. */
    public static void loadMoreOffline(androidx.recyclerview.widget.RecyclerView list) throws Exception {
        offline();
        list.scrollBy(0, 100000);
        settle();
        online();
        list.scrollBy(0, -100000);
        list.scrollBy(0, 100000);
    }

    /** Tells web's client that url failed to load: the page itself (mainFrame) or a picture on it. */
    public static void loadFailed(WebView web, String url, boolean mainFrame) {
        Shadows.shadowOf(web).getWebViewClient().onReceivedError(web, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        }, new WebResourceError() {
            public int getErrorCode() { return -6; }
            public CharSequence getDescription() { return "net::ERR_CONNECTION_REFUSED"; }
        });
    }

    /** Logs user uid in as a login screen does: prefs uid and token, and the app's user. */
    public static User login(String uid) {
        BaseApplication app = BaseApplication.getInstance();
        String token = server.state.login(uid);
        ThreeSharedPreferencesUtil.save(app, "uid", uid);
        ThreeSharedPreferencesUtil.save(app, "token", token);
        User user = new User();
        user.setId(uid);
        user.setToken(token);
        app.setUser(user);
        return user;
    }

    /** Logs in on the SMS login screen that a login gate opened with intent, as a user would. */
    public static void smsLogin(Intent intent, String mobile) throws Exception {
        CodeLoginActivity login = Robolectric.buildActivity(CodeLoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(mobile);
        login.findViewById(R.id.tv_code).performClick();
        until(() -> server.state.smsCode(mobile) != null);
        ((EditText) login.findViewById(R.id.et_code)).setText(server.state.smsCode(mobile));
        login.findViewById(R.id.tv_submit).performClick();
        until(login::isFinishing);
    }

    /**
     * Runs the main looper (and lets calls to the stand-in answer) until done and no call is still
     * in flight, for 10 s at most; the answers that were in flight have reached the screen then.
     */
    public static boolean until(BooleanSupplier done) throws Exception {
        Field field = RequestClient.class.getDeclaredField("mOkHttpClient");
        field.setAccessible(true);
        Dispatcher calls = ((OkHttpClient) field.get(RequestClient.getInstance())).dispatcher();
        long end = System.currentTimeMillis() + 10_000;
        boolean met = false;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            met = met || done.getAsBoolean();
            if (met && calls.runningCallsCount() + calls.queuedCallsCount() == 0) {
                ShadowLooper.idleMainLooper();
                return true;
            }
            Thread.sleep(20);
        }
        return met;
    }

    /** The view under v that shows exactly this text, or null. */
    public static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** The text of the TextView id on a. */
    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Lets the calls in flight answer and the main looper run for a short while. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }
}
