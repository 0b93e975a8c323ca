/*
 * Sends real Retrofit calls through RequestClient to a local StubServer and reads back what the
 * server received. Each test starts a server and stops it afterwards. The myinfo helper enqueues
 * one call and pumps the main looper until the Outcome latch opens or time runs out. The tests
 * then check the common fields added to every request, which callback runs for guest, logged-in
 * and refused calls, and how checkReuslt maps answer codes to values or ServerExceptions,
 * including the logout on code 200.
 */
package run.jiwa.app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelvelor.frameWork.util.ThreeSharedPreferencesUtil;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import retrofit2.Call;
import retrofit2.Response;

import run.jiwa.app.BaseApplication;
import run.jiwa.app.StandIn;
import run.jiwa.app.model.User;
import stubserver.StubServer;

/** The http layer (RequestClient, CommonInterceptor, CustomCallback) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HttpLayerTest {

    private StubServer server;
    private BaseApplication app;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        app = BaseApplication.getInstance();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Outcome of one enqueued call: which callback ran, and its response. */
    private static class Outcome extends CustomCallback<BasicResponse<List<User>>> {
        /**
         * Either callback counts the latch down, so myinfo can stop waiting as soon as one of them
         * has run.
         */
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * Stays null when neither callback ran.
         */
        String reached;
        Response<BasicResponse<List<User>>> response;

        @Override
        public void onSuccessful(Call<BasicResponse<List<User>>> call, Response<BasicResponse<List<User>>> response) {
            this.response = response;
            reached = "onSuccessful";
            done.countDown();
        }

        @Override
        public void onFailed(Call<BasicResponse<List<User>>> call, Response<BasicResponse<List<User>>> response) {
            reached = "onFailed";
            done.countDown();
        }
    }

    /** Enqueues user_myinfo and waits up to waitSeconds for a callback. */
    private Outcome myinfo(int waitSeconds) throws InterruptedException {
        Map<String, String> params = new HashMap<>();
        params.put("m", "user_myinfo");
        Outcome outcome = new Outcome();
        RequestClient.getApiInstance().user_myinfo(params).enqueue(outcome);
        // With waitSeconds 0 the deadline is already reached, so the loop makes exactly one pass:
        // one idle and one 20 ms wait.
        long end = System.currentTimeMillis() + waitSeconds * 1000L;
        do {
            // The answer is handed to the main looper, as on a device.
            ShadowLooper.idleMainLooper();
        } while (!outcome.done.await(20, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < end);
        return outcome;
    }

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        // %032x pads to 32 hex digits because BigInteger drops leading zero bytes.
        return String.format("%032x", new BigInteger(1, d));
    }

    @Test
    public void guestCallCarriesTheCommonFieldsAndReachesOnSuccessful() throws Exception {
        Outcome outcome = myinfo(10);

        assertEquals("onSuccessful", outcome.reached);
        assertEquals(1, outcome.response.body().getCode());
        assertNotNull(outcome.response.body().getInfor().get(0).getKatitle());
        // The assertions below run against the parameters the server recorded for the last
        // user_myinfo call, not against what the client meant to send.
        Map<String, List<String>> sent = server.lastRequest("user_myinfo");
        String t = sent.get("t").get(0);
        // t is passed as the assertion message so that a failure shows the value. The pattern
        // requires a date, a time and three-digit milliseconds.
        assertTrue(t, t.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3}"));
        assertEquals("1", sent.get("isSign").get(0));
        // For a guest, sn is the MD5 of "123" followed by t, with uid "0" and no token parameter.
        assertEquals(md5("123" + t), sent.get("sn").get(0));
        assertEquals("0", sent.get("uid").get(0));
        assertNull(sent.get("token"));
        assertEquals("1", sent.get("type").get(0));
        assertEquals("1.0", sent.get("version").get(0));
    }

    @Test
    public void aBuildThatIsNotDebuggableLogsNoBodies() throws Exception {
        assertEquals("onSuccessful", myinfo(10).reached);
        // No log message may contain the method name, which would show that a request or response
        // body had been logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("user_myinfo"));
        }
    }

    @Test
    public void code200LogsTheClientOut() throws Exception {
        // A saved uid, a saved token and a current user make this a logged-in call.
        ThreeSharedPreferencesUtil.save(app, "uid", "1");
        ThreeSharedPreferencesUtil.save(app, "token", "never-issued");
        app.setUser(new User());

        // One pass only, because no callback is expected; the loop below instead waits up to 100
        // times 50 ms for the current user to be cleared.
        Outcome outcome = myinfo(0);
        for (int i = 0; i < 100 && app.getCurrentUser() != null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        Map<String, List<String>> sent = server.lastRequest("user_myinfo");
        String t = sent.get("t").get(0);
        // The logged-in signature hashes one extra trailing "1" after t, which the guest signature
        // above does not have.
        assertEquals(md5("123" + t + "1"), sent.get("sn").get(0));
        assertEquals("never-issued", sent.get("token").get(0));
        assertEquals("1", sent.get("uid").get(0));
        // Neither callback runs for code 200.
        assertNull(outcome.reached);
        // A code 200 answer also clears the current user and blanks the saved token and uid.
        assertNull(app.getCurrentUser());
        assertEquals("", ThreeSharedPreferencesUtil.get(app, "token"));
        assertEquals("", ThreeSharedPreferencesUtil.get(app, "uid"));
    }

    @Test
    public void refusedConnectionReachesOnFailed() throws Exception {
        // The server is started only to get a free address and then stopped, so a call to that URL
        // is refused and must reach onFailed.
        StubServer gone = StubServer.start();
        String url = gone.baseUrl();
        gone.stop();
        StandIn.useBaseUrl(url);

        assertEquals("onFailed", myinfo(10).reached);
    }

    private static BasicResponse<String> answer(int code, String msg, String infor) {
        BasicResponse<String> r = new BasicResponse<>();
        r.setCode(code);
        r.setMsg(msg);
        r.setInfor(infor);
        return r;
    }

    private static TestObserver<BasicResponse<String>> check(BasicResponse<String> r, boolean hasInfo) {
        // Wraps the source returned by checkReuslt in an Observable and subscribes a TestObserver
        // to it, so values and errors can be asserted directly.
        return Observable.wrap(RequestClient.checkReuslt(r, hasInfo)).test();
    }

    private static void assertServerError(TestObserver<BasicResponse<String>> observer, int code, String msg) {
        // The answer must not pass through, and the error must be a ServerException with exactly
        // this code and message.
        observer.assertNoValues();
        observer.assertError(e -> e instanceof ExceptionHandle.ServerException
                && ((ExceptionHandle.ServerException) e).code == code && msg.equals(e.getMessage()));
    }

    @Test
    public void checkReusltPassesCode1AndFailsTheRest() {
        BasicResponse<String> ok = answer(1, "成功", "x");
        // Code 1 passes when it carries infor. Without infor it passes only when hasInfo is false;
        // with hasInfo true it fails as code 1 with the server's message.
        check(ok, true).assertValue(ok);
        BasicResponse<String> empty = answer(1, "成功", null);
        check(empty, false).assertValue(empty);
        assertServerError(check(empty, true), 1, "成功");
        assertServerError(check(answer(0, "参数错误", null), false), 0, "参数错误");
        // A null answer fails with code 100000 and an empty message.
        assertServerError(check(null, false), 100000, "");

        ThreeSharedPreferencesUtil.save(app, "token", "t1");
        app.setUser(new User());
        // Code 200 fails like any other code, but it also logs the user out and blanks the saved
        // token.
        assertServerError(check(answer(200, "请重新登录", null), false), 200, "请重新登录");
        assertNull(app.getCurrentUser());
        assertEquals("", ThreeSharedPreferencesUtil.get(app, "token"));
    }
}
