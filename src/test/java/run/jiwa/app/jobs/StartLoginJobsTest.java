/*
 * Drives the start and login screens under Robolectric against a StubServer: the splash with its
 * consent dialog and advert, SMS and third-party login, phone binding, the success screen and
 * logout. Each test clicks real views and waits on StandIn.until. It then checks the started
 * intents, the values ThreeSharedPreferencesUtil saved, BaseApplication's current user and the
 * rows the server stored. next consumes started intents in order, so each call sees the following
 * screen. texts, click and dialogText walk a dialog's view tree by visible text, because the
 * dialogs are matched by what they show rather than by view id.
 */
package run.jiwa.app.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.pelvelor.frameWork.util.ThreeSharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import run.jiwa.app.BaseApplication;
import run.jiwa.app.BaseUtil;
import run.jiwa.app.R;
import run.jiwa.app.StandIn;
import run.jiwa.app.activity.ChildAddActivity;
import run.jiwa.app.activity.CodeLoginActivity;
import run.jiwa.app.activity.DWebviewActivity;
import run.jiwa.app.activity.DanjieDetailActivity;
import run.jiwa.app.activity.LoginSucessActivity;
import run.jiwa.app.activity.LogoActivity;
import run.jiwa.app.activity.MainActivity;
import run.jiwa.app.activity.PhoneBindActivity;
import run.jiwa.app.activity.SetActivity;
import run.jiwa.app.activity.ThirdLoginActivity;
import run.jiwa.app.model.InitAd;
import run.jiwa.app.view.MessageAlertDialog;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static run.jiwa.app.StandIn.text;

/** The splash, consent and advert, the login screens, the success screen and logout. */
@RunWith(RobolectricTestRunner.class)
public class StartLoginJobsTest {

    @Test
    public void firstStartAsksConsentThenGoesOnAndLaterStartsSkipIt() throws Exception {
        StubServer server = StandIn.start();
        // Nothing is saved in preferences yet, so this is a first start and the splash must ask
        // for consent.
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        assertTrue(StandIn.until(() -> ShadowDialog.getLatestDialog() instanceof MessageAlertDialog));
        // Before consent is answered, the splash has already registered the device with base_init,
        // sending the model and creating one devices row.
        assertEquals(android.os.Build.MODEL, server.lastRequest("base_init").get("model").get(0));
        assertEquals(1, server.state.table("devices").size());
        // Clicks the consent button by its text inside the dialog window; click walks the whole
        // view tree.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意");
        assertEquals("1", ThreeSharedPreferencesUtil.get(logo, "isNotice"));
        assertEquals("1", ThreeSharedPreferencesUtil.get(logo, "grant"));
        // After consent the push client is running and has a client id.
        assertTrue(PushManager.getInstance().getClientid(logo) != null);
        // the seeded advert counts down and the splash moves on by itself
        Intent main = next(logo);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The countdown, not a tap, moved on, so no advert is handed to the main screen.
        assertFalse(main.hasExtra("initAd"));

        LogoActivity again = Robolectric.buildActivity(LogoActivity.class).setup().get();
        assertTrue(StandIn.until(() -> again.findViewById(R.id.ll_skip).getVisibility() == View.VISIBLE));
        // Counting every dialog shown so far, only one is a MessageAlertDialog: the second start
        // skipped consent because isNotice was already saved.
        assertTrue(ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof MessageAlertDialog).count() == 1);
        again.findViewById(R.id.ll_skip).performClick(); // else its countdown would open a screen during the next test
    }

    @Test
    public void failedDeviceRegistrationClosesTheSplash() throws Exception {
        StandIn.start();
        // With the server unreachable the device registration fails and the splash finishes
        // without starting any screen.
        StandIn.offline();
        LogoActivity logo = consented();
        assertTrue(StandIn.until(logo::isFinishing));
        assertNull(shadowOf(logo).getNextStartedActivity());
    }

    @Test
    public void declineClosesTheApp() throws Exception {
        StandIn.start();
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        assertTrue(StandIn.until(() -> ShadowDialog.getLatestDialog() instanceof MessageAlertDialog));
        // Declining finishes the splash at once and leaves isNotice unset, so the next start asks
        // again.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "不同意");
        assertTrue(logo.isFinishing());
        assertFalse("1".equals(ThreeSharedPreferencesUtil.get(logo, "isNotice")));
    }

    @Test
    public void tappedAdvertOpensItsCourse() throws Exception {
        StandIn.start();
        LogoActivity logo = consented();
        assertTrue(StandIn.until(() -> logo.findViewById(R.id.iv_ad).getVisibility() == View.VISIBLE));
        // The countdown starts at 3 when the advert is shown.
        assertEquals("3", ((TextView) logo.findViewById(R.id.second)).getText().toString());
        logo.findViewById(R.id.iv_ad).performClick();
        Intent main = next(logo);
        // Tapping the advert hands it to the main screen as the serializable extra initAd, whose
        // url here is the course id "1".
        assertEquals("1", ((InitAd) main.getSerializableExtra("initAd")).getUrl());
        // The main screen, started with that intent, opens the course detail screen with id "1" by
        // itself.
        Intent course = next(Robolectric.buildActivity(MainActivity.class, main).setup().get());
        assertEquals(DanjieDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("1", course.getStringExtra("id"));
    }

    @Test
    public void skipNoAdvertAndPageAdvert() throws Exception {
        StubServer server = StandIn.start();
        LogoActivity logo = consented();
        assertTrue(StandIn.until(() -> logo.findViewById(R.id.ll_skip).getVisibility() == View.VISIBLE));
        logo.findViewById(R.id.ll_skip).performClick();
        // Skipping also moves on without an advert.
        assertFalse(next(logo).hasExtra("initAd"));

        // With the seeded advert removed, the splash shows no advert image but still reaches the
        // main screen.
        server.state.table("adverts").remove(0);
        LogoActivity plain = consented();
        Intent main = next(plain);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(plain.findViewById(R.id.iv_ad).getVisibility() != View.VISIBLE);

        // An advert with lx "2" is a page, not a course: the main screen opens a web screen with
        // keytype "31" and a special.html url whose id is the advert's url, 5 here.
        InitAd page = new InitAd();
        page.setLx("2");
        page.setUrl("5");
        main.putExtra("initAd", page);
        Intent web = next(Robolectric.buildActivity(MainActivity.class, main).setup().get());
        assertEquals("31", web.getStringExtra("keytype"));
        assertTrue(web.getStringExtra("url"), web.getStringExtra("url").contains("special.html?id=5&lng="));
    }

    @Test
    public void splashLeftDuringTheCountdownOpensNothing() throws Exception {
        StandIn.start();
        LogoActivity logo = consented();
        assertTrue(StandIn.until(() -> logo.findViewById(R.id.ll_skip).getVisibility() == View.VISIBLE));
        // finish() stands for the back key; once the splash is finishing, its countdown must not
        // start the main screen.
        logo.finish(); // as back does
        // until is asserted false here: no started activity may appear within its wait.
        assertFalse(StandIn.until(() -> shadowOf(logo).getNextStartedActivity() != null));
    }

    @Test
    public void oneTapFailureFallsBackToSmsLogin() throws Exception {
        StandIn.start();
        // Consent is saved so the main screen starts without the splash.
        ThreeSharedPreferencesUtil.save(RuntimeEnvironment.getApplication(), "isNotice", "1");
        ThreeSharedPreferencesUtil.save(RuntimeEnvironment.getApplication(), "grant", "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.selectTab(R.id.radiobutton4);
        StandIn.settle();
        main.findViewById(R.id.iv_set).performClick();
        // With nobody logged in, the settings icon on the mine tab leads to the SMS login screen
        // and no user is set.
        assertEquals(CodeLoginActivity.class.getName(), next(main).getComponent().getClassName());
        assertNull(BaseApplication.getInstance().getCurrentUser());
    }

    @Test
    public void smsCodeLoginOfANewUser() throws Exception {
        StubServer server = StandIn.start();
        CodeLoginActivity login = Robolectric.buildActivity(CodeLoginActivity.class).setup().get();
        type(login, R.id.et_phone, "13900000009");
        login.findViewById(R.id.tv_code).performClick();
        // Requesting a code shows the sent message in a dialog; the test then types the code the
        // server recorded for this number.
        assertTrue(StandIn.until(() -> "验证码已发送".equals(dialogText())));
        type(login, R.id.et_code, server.state.smsCode("13900000009"));
        login.findViewById(R.id.tv_submit).performClick();
        Intent success = next(login);
        assertEquals(LoginSucessActivity.class.getName(), success.getComponent().getClassName());
        // A number with no user yet counts as a new user: the success screen is opened with
        // keytype "1" and the login screen finishes.
        assertEquals("1", success.getStringExtra("keytype"));
        assertTrue(login.isFinishing());
        // The uid saved in preferences names the users row just created, and that row's mobile is
        // the typed number.
        String uid = ThreeSharedPreferencesUtil.get(login, "uid");
        assertEquals("13900000009", server.state.row("users", uid).get("mobile").getAsString());
        assertEquals(uid, BaseApplication.getInstance().getCurrentUser().getId());
        assertTrue(loginBroadcast());

        // After a restart the user is read back from preferences and the mine tab shows the
        // mobile.
        startAgain();
        assertEquals("13900000009", text(mineTab(new Intent()), R.id.tv_mobile));
        BaseUtil.clientLoginout(RuntimeEnvironment.getApplication());
        // After clientLoginout a restart finds no user, and the mine tab shows the login prompt as
        // its nickname.
        startAgain();
        assertNull(BaseApplication.getInstance().getCurrentUser());
        assertEquals("登录/注册", text(mineTab(new Intent()), R.id.tv_nickname));
    }

    @Test
    public void refusesEmptyFieldsAndAWrongCode() throws Exception {
        StubServer server = StandIn.start();
        CodeLoginActivity login = Robolectric.buildActivity(CodeLoginActivity.class).setup().get();
        // Submitting checks the phone first, then the code, one dialog message per missing field.
        login.findViewById(R.id.tv_submit).performClick();
        assertTrue(StandIn.until(() -> "请输入手机号".equals(dialogText())));
        type(login, R.id.et_phone, "13800000001");
        login.findViewById(R.id.tv_submit).performClick();
        assertTrue(StandIn.until(() -> "请输入验证码".equals(dialogText())));
        login.findViewById(R.id.tv_code).performClick();
        assertTrue(StandIn.until(() -> server.state.smsCode("13800000001") != null));
        // A code with an extra leading character is rejected and the screen stays open.
        type(login, R.id.et_code, "x" + server.state.smsCode("13800000001"));
        login.findViewById(R.id.tv_submit).performClick();
        assertTrue(StandIn.until(() -> "验证码错误".equals(dialogText())));
        assertFalse(login.isFinishing());
        // an existing user logs in without the first-login screen
        type(login, R.id.et_code, server.state.smsCode("13800000001"));
        login.findViewById(R.id.tv_submit).performClick();
        // 13800000001 already has a user (uid "1"), so a correct code finishes the login screen
        // without opening the success screen.
        assertTrue(StandIn.until(login::isFinishing));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("1", ThreeSharedPreferencesUtil.get(login, "uid"));
    }

    /** The Umeng stand-in can't sign in, so each platform answers onError; user_login3 is never reached. */
    @Test
    public void thirdPartyAuthErrorClosesWithItsMessage() throws Exception {
        StubServer server = StandIn.start();
        for (String type : new String[]{"1", "2", "3"}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThirdLoginActivity.class).putExtra("type", type);
            // The dialog of the previous loop is remembered so the wait needs a new one for this
            // type; otherwise the old message would satisfy it at once.
            Dialog before = ShadowDialog.getLatestDialog();
            ThirdLoginActivity third = Robolectric.buildActivity(ThirdLoginActivity.class, intent).setup().get();
            assertTrue(StandIn.until(() -> ShadowDialog.getLatestDialog() != before && "授权失败".equals(dialogText())));
            assertTrue(StandIn.until(third::isFinishing));
        }
        assertNull(server.lastRequest("user_login3"));
        assertNull(BaseApplication.getInstance().getCurrentUser());
    }

    @Test
    public void bindAPhoneAfterANewThirdPartyLogin() throws Exception {
        StubServer server = StandIn.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneBindActivity.class)
                .putExtra("type3", "2").putExtra("typeid", "qq-union-7");
        PhoneBindActivity bind = Robolectric.buildActivity(PhoneBindActivity.class, intent).setup().get();
        type(bind, R.id.et_phone, "13900000007");
        bind.findViewById(R.id.tv_submit).performClick();
        // Submitting with only a phone number is refused with the missing-code message.
        assertTrue(StandIn.until(() -> "请输入验证码".equals(dialogText())));
        bind.findViewById(R.id.tv_code).performClick();
        assertTrue(StandIn.until(() -> server.state.smsCode("13900000007") != null));
        type(bind, R.id.et_code, server.state.smsCode("13900000007"));
        bind.findViewById(R.id.tv_submit).performClick();
        Intent success = next(bind);
        assertEquals(LoginSucessActivity.class.getName(), success.getComponent().getClassName());
        String uid = ThreeSharedPreferencesUtil.get(bind, "uid");
        // The bind is stored on the user as "type3:typeid", here "2:qq-union-7".
        assertEquals("[\"2:qq-union-7\"]", server.state.row("users", uid).get("binds").toString());
        assertEquals(uid, BaseApplication.getInstance().getCurrentUser().getId());
        assertTrue(loginBroadcast());
    }

    @Test
    public void successScreenForItsThreeKeytypes() throws Exception {
        StandIn.start();
        // Each row is keytype, expected message and expected button text.
        String[][] cases = {{"1", "登录成功", "下一步"}, {"2", "报名成功", "查看报名"}, {"3", "支付成功", "查看订单"}};
        for (String[] c : cases) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginSucessActivity.class)
                    .putExtra("keytype", c[0]).putExtra("id", "9");
            LoginSucessActivity ok = Robolectric.buildActivity(LoginSucessActivity.class, intent).setup().get();
            assertEquals(c[1], ((TextView) ok.findViewById(R.id.tv_msg)).getText().toString());
            assertEquals(c[2], ((TextView) ok.findViewById(R.id.tv_submit)).getText().toString());
            ok.findViewById(R.id.tv_submit).performClick();
            // The button starts the next screen and finishes the success screen on the same click,
            // so the intent is read at once without waiting.
            Intent then = shadowOf(ok).getNextStartedActivity();
            assertTrue(ok.isFinishing());
            if (c[0].equals("1")) {
                assertEquals(ChildAddActivity.class.getName(), then.getComponent().getClassName());
                assertEquals("1", then.getStringExtra("keytype"));
            } else {
                assertEquals(DWebviewActivity.class.getName(), then.getComponent().getClassName());
                // keytype 2 opens kejilu.html and 3 opens myordinfo.html, each with the passed id,
                // for example "?id=9".
                assertTrue(then.getStringExtra("url").endsWith((c[0].equals("2") ? "kejilu.html" : "myordinfo.html") + "?id=9"));
            }
        }
    }

    @Test
    public void logOutFromSettings() throws Exception {
        StandIn.start();
        StandIn.login("1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.selectTab(R.id.radiobutton4);
        StandIn.settle();
        main.findViewById(R.id.iv_set).performClick();
        Intent intent = next(main);
        SetActivity set = Robolectric.buildActivity(SetActivity.class, intent).setup().get();
        // Logout asks for confirmation in a dialog; the confirm button is found by its text.
        set.findViewById(R.id.tv_submit).performClick();
        StandIn.settle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(dialog).contains("您确定退出登录吗？"));
        click(dialog, "确定");
        assertNull(BaseApplication.getInstance().getCurrentUser());
        // Logout empties both the saved uid and token rather than leaving them in place.
        assertEquals("", ThreeSharedPreferencesUtil.get(set, "uid"));
        assertEquals("", ThreeSharedPreferencesUtil.get(set, "token"));
        homeAndLoginAfresh();
    }

    @Test
    public void staleTokenLogsOut() throws Exception {
        StandIn.start();
        StandIn.login("1");
        // The saved token no longer matches the user; once the push client and the main screen
        // start, the app drops the user and clears the uid.
        ThreeSharedPreferencesUtil.save(RuntimeEnvironment.getApplication(), "token", "stale");
        BaseApplication.getInstance().initGt();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(StandIn.until(() -> BaseApplication.getInstance().getCurrentUser() == null));
        assertEquals("", ThreeSharedPreferencesUtil.get(RuntimeEnvironment.getApplication(), "uid"));
        homeAndLoginAfresh();
    }

    /** After a logout: a new home in place of every screen, under the SMS login; its mine tab logged out and gated. */
    private static void homeAndLoginAfresh() throws Exception {
        // Intents started through the application are read in order: the SMS login comes first,
        // then a home screen whose FLAG_ACTIVITY_CLEAR_TASK clears every screen below it.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CodeLoginActivity.class.getName(), login.getComponent().getClassName());
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // That home screen, on its mine tab, shows the login prompt and sends a tap on settings to
        // the SMS login.
        MainActivity main = mineTab(home);
        assertEquals("登录/注册", text(main, R.id.tv_nickname));
        main.findViewById(R.id.iv_set).performClick();
        assertEquals(CodeLoginActivity.class.getName(), next(main).getComponent().getClassName());
    }

    /** A home screen started with intent, on its mine tab once that has settled. */
    private static MainActivity mineTab(Intent intent) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        main.selectTab(R.id.radiobutton4);
        StandIn.settle();
        return main;
    }

    /** The app started again with the same preferences: the user field lost, then its own start. */
    private static void startAgain() {
        // Clearing the user first makes onCreate load it again from the saved preferences, as a
        // fresh start would.
        BaseApplication.getInstance().setUser(null);
        BaseApplication.getInstance().onCreate();
    }

    /** A splash whose consent was given on an earlier start. */
    private static LogoActivity consented() {
        ThreeSharedPreferencesUtil.save(RuntimeEnvironment.getApplication(), "isNotice", "1");
        ThreeSharedPreferencesUtil.save(RuntimeEnvironment.getApplication(), "grant", "1");
        return Robolectric.buildActivity(LogoActivity.class).setup().get();
    }

    private static Intent next(Activity a) throws Exception {
        // A one-element array lets the lambda keep the intent it polled; getNextStartedActivity
        // consumes each intent, so a second call would miss it.
        Intent[] next = new Intent[1];
        assertTrue(StandIn.until(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null));
        return next[0];
    }

    private static boolean loginBroadcast() {
        // True if any broadcast with action run.jiwa.app.login was sent during the test.
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "run.jiwa.app.login".equals(i.getAction()));
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // An absent or hidden dialog gives "", so equality checks just fail while waiting instead
        // of throwing.
        return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView()).trim();
    }

    /**
     * Depth first, each TextView's text is followed by a newline, so texts(dialog).contains finds
     * a line anywhere in the tree.
     */
    private static String texts(View v) {
        StringBuilder out = new StringBuilder();
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.append(texts(((ViewGroup) v).getChildAt(i)));
        return out.toString();
    }

    /**
     * Every TextView whose whole text equals text is clicked, not just the first one found.
     */
    private static void click(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) v.performClick();
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) click(((ViewGroup) v).getChildAt(i), text);
    }
}
