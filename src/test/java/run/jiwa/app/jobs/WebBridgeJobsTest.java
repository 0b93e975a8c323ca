/*
 * Robolectric tests that drive the app's web screens through their DWebView bridge. Each test
 * builds a DWebviewActivity, DWebviewTabActivity or YueKeActivity from an intent and invokes named
 * bridge methods with call(). It then checks the intents started, the dialog text, the title
 * views, view visibility and the requests that the StubServer recorded. setUp and tearDown start
 * and stop a server around every test, so the rows in server.state and lastRequest belong to that
 * test alone.
 */
package run.jiwa.app.jobs;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvelor.frameWork.util.ThreeSharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import run.jiwa.app.BaseApplication;
import run.jiwa.app.R;
import run.jiwa.app.StandIn;
import run.jiwa.app.activity.DWebviewActivity;
import run.jiwa.app.activity.DWebviewTabActivity;
import run.jiwa.app.activity.DanjieDetailActivity;
import run.jiwa.app.activity.JgIndexActivity;
import run.jiwa.app.activity.KebaoDetailActivity;
import run.jiwa.app.activity.MainActivity;
import run.jiwa.app.activity.OtherDetailActivity;
import run.jiwa.app.activity.XiaokeActivity;
import run.jiwa.app.activity.XilieDetailActivity;
import run.jiwa.app.activity.YueKeActivity;
import run.jiwa.app.model.Dweb;
import run.jiwa.app.model.DwebItem;
import stubserver.StubServer;
import wendu.dsbridge.DWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static run.jiwa.app.StandIn.find;
import static run.jiwa.app.StandIn.text;

/** The bridge basics, native screens opened from pages, the tabbed web lists. */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeJobsTest {
    /**
     * Prefix of the app's own pages: every expected own-host URL is built from it. The tests
     * expect URLs on any other host to leave the app as ACTION_VIEW intents.
     */
    private static final String H5 = "https://api.service.example/h5/";
    /**
     * Returned by StandIn.start() in setUp; tests seed rows through server.state.table and read
     * recorded calls through lastRequest.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pageUsesTheBridgeBasics() throws Exception {
        // Logging in as uid "1" before MainActivity is built is what lets postToken later answer
        // with uid "1".
        StandIn.login("1");
        MainActivity main = mine();
        // mine() has already drained the intent started while switching tabs, so the next started
        // activity here is the one the message icon opened.
        tap(main.findViewById(R.id.iv_message));
        DWebviewActivity a = Robolectric.buildActivity(DWebviewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        DWebView web = a.findViewById(R.id.webview);
        assertEquals(H5 + "message.html", shadowOf(web).getLastLoadedUrl());
        // postToken completes with a JSON string; its token must equal the "token" preference
        // saved by the login.
        JsonObject token = JsonParser.parseString(call(web, "postToken", "{}")).getAsJsonObject();
        assertEquals("1", token.get("uid").getAsString());
        assertEquals(ThreeSharedPreferencesUtil.get(a, "token"), token.get("token").getAsString());

        call(web, "getTitle", "{\"title\":\"消息\"}");
        assertEquals("消息", text(a, R.id.text_title));
        call(web, "errorClick", "{\"nr\":\"加载失败\"}");
        // The error dialog is read only after settling, since dialog() inspects whatever dialog is
        // latest at that moment.
        StandIn.settle();
        assertTrue(dialog().contains("加载失败"));

        // An own-host URL from h5Url opens another DWebviewActivity with only the url extra, so
        // keytype stays null.
        call(web, "h5Url", "{\"url\":\"" + H5 + "about.html\"}");
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DWebviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(H5 + "about.html", next.getStringExtra("url"));
        assertNull(next.getStringExtra("keytype"));

        call(web, "h5Confirm", "{\"nr\":\"确定删除吗\",\"ok\":\"删除\",\"cancel\":\"算了\",\"fun\":\"del\"}");
        // texts() ends each TextView with '|', so "确定删除吗|" matches the message as the whole text
        // of one view.
        assertTrue(dialog().contains("确定删除吗|"));
        // Tapping the confirm button labelled by the "ok" field must call the page's "fun"
        // handler, here "del".
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除"));
        assertTrue(web.handlerCalls.contains("del"));

        call(web, "h5Ok", "{\"nr\":\"已保存\",\"fun\":\"reload\"}");
        // The reload handler is reached later than the h5Ok call returns, so the check is passed
        // to StandIn.until rather than asserted at once.
        assertTrue(StandIn.until(() -> web.handlerCalls.contains("reload")));
        assertTrue(dialog().contains("已保存"));

        // goLogin must both blank the stored token to "" and clear the application's current user.
        call(web, "goLogin", "{}");
        assertEquals("", ThreeSharedPreferencesUtil.get(a, "token"));
        assertNull(BaseApplication.getInstance().getCurrentUser());
    }

    @Test
    public void dialogsAskedForOnTheBridgesThread() throws Exception {
        // No login here: the dialogs need no user, only a page loaded on the app's host.
        DWebView web = page("9", H5 + "message.html", null).findViewById(R.id.webview);
        // Same calls as in the first test, but made off the main thread; the dialogs must still
        // appear once the main looper has run.
        fromBridge(web, "h5Confirm", "{\"nr\":\"确定删除吗\",\"ok\":\"删除\",\"cancel\":\"算了\",\"fun\":\"del\"}");
        assertTrue(dialog().contains("确定删除吗|"));
        fromBridge(web, "errorClick", "{\"nr\":\"加载失败\"}");
        assertTrue(dialog().contains("加载失败"));
    }

    @Test
    public void tokenOnlyForTheAppsOwnPages() throws Exception {
        StandIn.login("1");
        // For a page on another host, postToken completes with an empty string instead of the
        // token JSON.
        DWebView other = page("9", "https://pages.other.example/h5/message.html", null).findViewById(R.id.webview);
        assertEquals("", call(other, "postToken", "{}"));

        DWebviewTabActivity tabs = Robolectric.buildActivity(DWebviewTabActivity.class, tabIntent(0)).setup().get();
        StandIn.settle();
        DWebView tab = tabs.fragments.get(0).getView().findViewById(R.id.webview);
        assertTrue(call(tab, "postToken", "{}").contains("\"uid\":\"1\""));
        // Once the tab's page starts loading another host, postToken no longer completes, so
        // call() returns its initial null. The plain page above completes with "" instead.
        shadowOf(tab).getWebViewClient().onPageStarted(tab, "https://pages.other.example/x.html", null);
        assertNull(call(tab, "postToken", "{}"));
    }

    @Test
    public void otherHostsOpenOutsideTheApp() throws Exception {
        DWebviewActivity a = page("9", H5 + "message.html", null);
        DWebView web = a.findViewById(R.id.webview);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Both calls return true. The own-host URL is loaded into the same WebView, as the next
        // assert shows, while the other host leaves through an ACTION_VIEW intent.
        assertTrue(client.shouldOverrideUrlLoading(web, H5 + "about.html"));
        assertTrue(client.shouldOverrideUrlLoading(web, "https://news.other.example/a.html"));
        assertEquals(H5 + "about.html", shadowOf(web).getLastLoadedUrl());
        Intent out = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("https://news.other.example/a.html", out.getDataString());
        // h5Url treats another host the same way as a link: it becomes an ACTION_VIEW intent, not
        // a new DWebviewActivity.
        call(web, "h5Url", "{\"url\":\"https://news.other.example/b.html\"}");
        out = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("https://news.other.example/b.html", out.getDataString());
        // Non-http schemes such as tel: are also handed to the system as an ACTION_VIEW intent
        // carrying the same data string.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:053188886666"));
        assertEquals("tel:053188886666", shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void pageLoadErrorsAreShownAndReported() throws Exception {
        DWebviewActivity a = page("1", H5 + "help.html", null);
        DWebView web = a.findViewById(R.id.webview);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // An onReceivedError with code -2 shows the network message, hides the WebView and shows
        // ll_error. It sends no base_h5err report, which the lastRequest null check proves.
        client.onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", H5 + "help.html");
        StandIn.settle();
        assertEquals("网络异常，请稍后再试", text(a, R.id.textview));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_error).getVisibility());
        assertEquals(View.GONE, web.getVisibility());
        assertNull(server.lastRequest("base_h5err"));

        // The failure reported through StandIn.loadFailed with true is the one sent to the server.
        // Its code field joins the error code and the description with a comma, for example
        // "-6,net::ERR_CONNECTION_REFUSED", and exactly one h5err row is stored.
        StandIn.loadFailed(web, H5 + "help.html", true);
        assertTrue(StandIn.until(() -> server.lastRequest("base_h5err") != null));
        StandIn.settle();
        assertEquals(1, server.state.table("h5err").size());
        assertEquals("异常了", text(a, R.id.textview));
        assertEquals(List.of(H5 + "help.html"), server.lastRequest("base_h5err").get("ur"));
        assertEquals(List.of("-6,net::ERR_CONNECTION_REFUSED"), server.lastRequest("base_h5err").get("code"));
    }

    @Test
    public void aPictureThatFailsLeavesThePageShown() throws Exception {
        DWebviewActivity a = page("1", H5 + "help.html", null);
        DWebView web = a.findViewById(R.id.webview);
        // A failed subresource, a picture on another host passed with false, must neither hide the
        // page nor be reported.
        StandIn.loadFailed(web, "https://img.other.example/a.png", false);
        StandIn.settle();
        assertEquals(View.VISIBLE, web.getVisibility());
        assertNull(server.lastRequest("base_h5err"));
    }

    @Test
    public void titleBarFollowsTheKeytype() throws Exception {
        // Each block sets a keytype through page() and checks how the title bar reacts to it.
        // Keytype 20 hides the back button and its right button finishes the screen; keytype 32's
        // right button opens keytype 34 on qyord.html.
        StandIn.login("1");
        DWebviewActivity skip = page("20", H5 + "m_haizi.html", "跳过");
        assertEquals(View.GONE, skip.findViewById(R.id.button_title_left).getVisibility());
        assertEquals("跳过", text(skip, R.id.button_title_right));
        tap(skip.findViewById(R.id.button_title_right));
        assertTrue(skip.isFinishing());

        DWebviewActivity qy = page("32", H5 + "qy.html", "领取记录");
        tap(qy.findViewById(R.id.button_title_right));
        Intent next = shadowOf(qy).getNextStartedActivity();
        assertEquals("34", next.getStringExtra("keytype"));
        assertEquals(H5 + "qyord.html", next.getStringExtra("url"));

        // A single booking with zt "2" is seeded, so the popup that keytype 37 builds from the
        // ke_ynum counts reads "待核销(1)".
        server.state.table("yue").add(JsonParser.parseString("{\"id\":\"1\",\"uid\":\"1\",\"zt\":\"2\"}"));
        DWebviewActivity ylist = page("37", H5 + "ylist.html?lx=1", "待上课");
        assertNotNull(server.lastRequest("ke_ynum"));
        tap(ylist.findViewById(R.id.button_title_right));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(find(popup.getContentView(), "待核销(1)"));
        // Choosing that popup entry reloads the list with lx=2 and copies the entry's name,
        // without its count, into the right button.
        assertEquals(H5 + "ylist.html?lx=2", shadowOf((DWebView) ylist.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("待核销", text(ylist, R.id.button_title_right));

        DWebviewActivity tice = page("14", H5 + "tice.html", null);
        // Keytype 14 calls the page's "tice" handler on its own, with no bridge call made by the
        // test.
        assertTrue(((DWebView) tice.findViewById(R.id.webview)).handlerCalls.contains("tice"));
    }

    @Test
    public void pagesOpenNativeScreens() throws Exception {
        // Each row holds the bridge method, its JSON argument, the expected target, an extra key
        // and that extra's value. The target is either an activity class, or a String keytype
        // meaning another DWebviewActivity. Rows 1 and 4 show that lx given as the number 1 or the
        // string "1" opens the same detail screen.
        Object[][] rows = {
                {"courseInfoClick", "{\"id\":\"1\",\"lx\":1}", DanjieDetailActivity.class, "id", "1"},
                {"courseInfoClick", "{\"id\":\"2\",\"lx\":2}", XilieDetailActivity.class, "id", "2"},
                {"courseInfoClick", "{\"id\":\"3\",\"lx\":3}", KebaoDetailActivity.class, "id", "3"},
                {"courseInfoClick", "{\"id\":\"1\",\"lx\":\"1\"}", DanjieDetailActivity.class, "id", "1"},
                {"kejiluXkClick", "{\"id\":\"1\",\"lx\":\"1\",\"hid\":\"1\"}", XiaokeActivity.class, "lx", "1"},
                {"gokedj", "{\"id\":\"1\"}", DanjieDetailActivity.class, "id", "1"},
                {"gokexl", "{\"id\":\"2\"}", XilieDetailActivity.class, "id", "2"},
                {"gokebao", "{\"id\":\"3\"}", KebaoDetailActivity.class, "id", "3"},
                {"jgIndexClick", "{\"id\":\"2\"}", JgIndexActivity.class, "id", "2"},
                {"guanzhuUser", "{\"id\":\"2\"}", OtherDetailActivity.class, "id", "2"},
                {"fansUser", "{\"id\":\"1\"}", OtherDetailActivity.class, "id", "1"},
                {"hd_showClick", "{\"id\":\"1\"}", "3", "url", H5 + "hd_show.html?id=1"},
                {"helpClick", "{\"id\":\"4\"}", "2", "url", H5 + "help_show.html?id=4"},
                {"evaluateClick", "{}", "10", "url", H5 + "m_pinglun.html"},
                {"m_zanClick", "{}", "11", "url", H5 + "m_zan.html"},
                {"m_huodongClick", "{}", "12", "url", H5 + "m_huodong.html"},
                {"m_liuyanClick", "{\"id\":\"1\"}", "13", "url", H5 + "m_liuyan.html?id=1"},
                {"qyClick", "{\"id\":\"5\"}", "33", "url", H5 + "qyinfo.html?id=5"},
                {"qyordClick", "{\"id\":\"6\"}", "35", "url", H5 + "qyordinfo.html?id=6"},
                {"tice_baogaoClick", "{\"id\":\"7\"}", "15", "url", H5 + "tice_baogao.html?id=7"},
                {"tice_xuanzeClick", "{}", "16", "url", H5 + "tice_xuanze.html"},
                {"tice_luruClick", "{\"id\":\"7\"}", "17", "url", H5 + "tice_luru.html?id=7"},
                {"tice_okClick", "{\"id\":\"7\"}", "18", "url", H5 + "tice_ok.html?id=7"},
                {"ticeClcik", "{\"id\":\"7\"}", "26", "url", H5 + "tice_baogao.html?id=7"},
                {"ticeGoClick", "{}", "27", "url", H5 + "tice_xuanze.html"},
                {"TiceXuanzeClick", "{\"id\":\"7\"}", "28", "url", H5 + "tice_luru.html?id=7"},
                {"ticeLuruClick", "{\"id\":\"7\"}", "29", "url", H5 + "tice_ok.html?id=7"},
        };
        for (Object[] r : rows) {
            // A fresh page per row means getNextStartedActivity can only return the intent this
            // row's call started.
            DWebviewActivity a = page("9", H5 + "message.html", null);
            call(a.findViewById(R.id.webview), (String) r[0], (String) r[1]);
            Intent next = shadowOf(a).getNextStartedActivity();
            // The method name is the assertion message, so a failure names the row that broke.
            assertNotNull((String) r[0], next);
            if (r[2] instanceof String) {
                assertEquals(DWebviewActivity.class.getName(), next.getComponent().getClassName());
                assertEquals((String) r[0], r[2], next.getStringExtra("keytype"));
            } else {
                assertEquals((String) r[0], ((Class<?>) r[2]).getName(), next.getComponent().getClassName());
            }
            assertEquals((String) r[0], r[4], next.getStringExtra((String) r[3]));
        }
        // mykeJlClick and myordInfoClick are checked on a tab page, and their URLs only by suffix,
        // since the tab builds them.
        DWebviewTabActivity tabs = Robolectric.buildActivity(DWebviewTabActivity.class, tabIntent(0)).setup().get();
        DWebView tab = tabs.fragments.get(0).getView().findViewById(R.id.webview);
        call(tab, "mykeJlClick", "{\"id\":\"3\"}");
        Intent next = shadowOf(tabs).getNextStartedActivity();
        assertEquals("4", next.getStringExtra("keytype"));
        assertTrue(next.getStringExtra("url").endsWith("/h5/kejilu.html?id=3"));
        call(tab, "myordInfoClick", "{\"id\":\"1\"}");
        next = shadowOf(tabs).getNextStartedActivity();
        assertEquals("23", next.getStringExtra("keytype"));
        assertTrue(next.getStringExtra("url").endsWith("/h5/myordinfo.html?id=1"));
        // On keytype 30, hxMaClick finishes the screen rather than opening another.
        DWebviewActivity hx = page("30", H5 + "hx_ma.html", null);
        call(hx.findViewById(R.id.webview), "hxMaClick", "{}");
        assertTrue(hx.isFinishing());
    }

    @Test
    public void tabbedListFromMine() throws Exception {
        StandIn.login("1");
        MainActivity main = mine();
        // ll_my_ke on the mine tab opens a four-tab list with the first tab selected; its first
        // page loads myke.html with lx=1.
        tap(main.findViewById(R.id.ll_my_ke));
        Intent next = shadowOf(main).getNextStartedActivity();
        DWebviewTabActivity tabs = Robolectric.buildActivity(DWebviewTabActivity.class, next).setup().get();
        StandIn.settle();
        assertEquals(4, tabs.fragments.size());
        assertEquals(0, ((ViewPager) tabs.findViewById(R.id.viewPager)).getCurrentItem());
        // startsWith leaves room for any views after the four tab labels in the tab strip.
        assertTrue(texts(tabs.findViewById(R.id.tabs)).startsWith("全部|进行中|完成|退课|"));
        DWebView web = tabs.fragments.get(0).getView().findViewById(R.id.webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/h5/myke.html?lx=1"));
        call(web, "getTitle", "{\"title\":\"我的课程\"}");
        assertEquals("我的课程", text(tabs, R.id.text_title));
    }

    @Test
    public void otherHostsInTheTabsOpenOutsideTheApp() throws Exception {
        StandIn.login("1");
        DWebviewTabActivity tabs = Robolectric.buildActivity(DWebviewTabActivity.class, tabIntent(0)).setup().get();
        StandIn.settle();
        DWebView web = tabs.fragments.get(0).getView().findViewById(R.id.webview);
        String page = shadowOf(web).getLastLoadedUrl();
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(web, "https://news.other.example/a.html"));
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:053188886666"));
        // Three intents leave the app here, and the WebView's loaded URL must stay the tab's own
        // page.
        call(web, "h5Url", "{\"url\":\"https://news.other.example/b.html\"}");
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // The expected order is the reverse of the calls, as getNextStartedActivity hands back the
        // most recent intent first.
        for (String link : new String[]{"https://news.other.example/b.html", "tel:053188886666", "https://news.other.example/a.html"}) {
            Intent out = shadowOf(tabs).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, out.getAction());
            assertEquals(link, out.getDataString());
        }
    }

    @Test
    public void aFailedPictureKeepsTheTabsPage() throws Exception {
        StandIn.login("1");
        DWebviewTabActivity tabs = Robolectric.buildActivity(DWebviewTabActivity.class, tabIntent(0)).setup().get();
        StandIn.settle();
        View page = tabs.fragments.get(0).getView();
        DWebView web = page.findViewById(R.id.webview);
        StandIn.loadFailed(web, "https://img.other.example/a.png", false);
        StandIn.settle();
        assertEquals(View.VISIBLE, web.getVisibility());
        // The error panel lives in the fragment's view, so it is looked up there, not on the
        // activity.
        assertEquals(View.GONE, page.findViewById(R.id.ll_error).getVisibility());
        assertNull(server.lastRequest("base_h5err"));
    }

    @Test
    public void bookingTabsShowTheChosenTabAndBadges() throws Exception {
        StandIn.login("1");
        // Four bookings with zt 1, 1, 3 and 5 give badges 2 for 待上课, 1 for 待评价 and 1 for 已取消. 待核销
        // and 完成 stay empty, which texts() renders as "||".
        for (String zt : new String[]{"1", "1", "3", "5"})
            server.state.table("yue").add(JsonParser.parseString("{\"id\":\"9\",\"uid\":\"1\",\"zt\":\"" + zt + "\"}"));
        Intent i = new Intent(RuntimeEnvironment.getApplication(), YueKeActivity.class);
        // The Dweb is taken from tabIntent(2) and put into a YueKeActivity intent, so that screen
        // opens on index 2, 待评价.
        Dweb dweb = (Dweb) tabIntent(2).getSerializableExtra("dweb");
        i.putExtra("dweb", dweb);
        YueKeActivity a = Robolectric.buildActivity(YueKeActivity.class, i).setup().get();
        // The badge counts arrive after setup, so the test waits for them before checking the full
        // strip.
        assertTrue(StandIn.until(() -> texts(a.findViewById(R.id.tabs)).contains("待上课|2|")));
        assertEquals(2, ((ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals("待上课|2|待核销||待评价|1|完成||已取消|1|", texts(a.findViewById(R.id.tabs)));
        DWebView web = a.fragments.get(2).getView().findViewById(R.id.webview);
        call(web, "getTitle", "{\"title\":\"预约记录\"}");
        assertEquals("预约记录", text(a, R.id.text_title));
    }

    // ---- helpers

    private static MainActivity mine() throws InterruptedException {
        // Builds the main screen and checks the fourth radio button to reach the mine tab. It then
        // drops one started intent, so a caller's next getNextStartedActivity returns only what
        // its own tap started.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.settle();
        ((RadioButton) main.findViewById(R.id.radiobutton4)).setChecked(true);
        StandIn.settle();
        shadowOf(main).getNextStartedActivity();
        return main;
    }

    /**
     * Builds a single web page screen; rightTitle is put as an extra only when it is not null, so
     * title bar tests can tell an absent right button from an empty one.
     */
    private static DWebviewActivity page(String keytype, String url, String rightTitle) throws InterruptedException {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DWebviewActivity.class);
        i.putExtra("keytype", keytype);
        i.putExtra("url", url);
        if (rightTitle != null) i.putExtra("rightTitle", rightTitle);
        DWebviewActivity a = Robolectric.buildActivity(DWebviewActivity.class, i).setup().get();
        StandIn.settle();
        return a;
    }

    /** The five booking lists as the app builds them, the given one chosen. */
    private static Intent tabIntent(int current) {
        // For n from 1 to 5 each item gets id n, the nth title and ylist.html with lx=n.
        // tabIntent(0) selects 待上课 and tabIntent(2) selects 待评价.
        Dweb dweb = new Dweb();
        dweb.setKeytype("2");
        dweb.setCurrent(current);
        List<DwebItem> items = new ArrayList<>();
        String[] titles = {"待上课", "待核销", "待评价", "完成", "已取消"};
        for (int n = 1; n <= 5; n++)
            items.add(new DwebItem(String.valueOf(n), titles[n - 1], H5 + "ylist.html?lx=" + n, "2"));
        dweb.setItems(items);
        return new Intent(RuntimeEnvironment.getApplication(), DWebviewTabActivity.class).putExtra("dweb", dweb);
    }

    /** As a page calls: on the bridge's own thread, not the main one; then the main looper runs. */
    private static void fromBridge(DWebView web, String method, String arg) throws InterruptedException {
        // join() makes sure the bridge call has returned before the main looper is settled, so any
        // work it posted is there to run.
        Thread bridge = new Thread(() -> call(web, method, arg));
        bridge.start();
        bridge.join();
        StandIn.settle();
    }

    /** Plays the page's part: calls the bridge method by name and returns what it completed with. */
    private static String call(DWebView web, String method, String arg) {
        // The one-element array lets the lambda store the answer. The result is non-null only if
        // the method completed before web.call returned; otherwise the initial null comes back.
        String[] answer = {null};
        web.call(method, arg, v -> answer[0] = (String) v);
        return answer[0];
    }

    /**
     * Returns "" when no dialog exists, so a contains check fails its assert instead of throwing.
     */
    private static String dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null ? "" : texts(d.getWindow().getDecorView());
    }

    /**
     * Depth-first walk that appends each TextView's text and a '|'. A tab strip therefore reads
     * like "全部|进行中|完成|退课|", and an empty badge adds a bare "|".
     */
    private static String texts(View v) {
        StringBuilder out = new StringBuilder();
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.append(texts(((ViewGroup) v).getChildAt(i)));
        return out.toString();
    }

    /**
     * Asserting non-null first makes a missing view fail clearly; idling the main looper then runs
     * anything the click posted before the caller checks.
     */
    private static void tap(View v) {
        assertNotNull(v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
