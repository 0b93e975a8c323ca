/*
 * Robolectric tests that drive the mine tab and the screens it opens, against a StubServer that
 * every test gets fresh. A test logs in through StandIn, builds an activity, taps views or calls
 * DWebView handlers, and then checks three things: the intents the screen started, which are
 * popped one at a time by next and forResult; the texts of the last dialog, flattened by dialog;
 * and the rows in server.state or the server's recorded requests. Several tests run their taps,
 * and sometimes StandIn.offline(), inside a block that holds server.state's monitor. The helpers
 * at the bottom are shared with UnreachedScreensTest, and refused depends on the '|' separator
 * that texts writes.
 */
package run.jiwa.app.jobs;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;

import run.jiwa.app.BaseApplication;
import run.jiwa.app.R;
import run.jiwa.app.StandIn;
import run.jiwa.app.activity.AdviceAddActivity;
import run.jiwa.app.activity.CameraFaceActivity;
import run.jiwa.app.activity.ChildAddActivity;
import run.jiwa.app.activity.CodeLoginActivity;
import run.jiwa.app.activity.DWebviewActivity;
import run.jiwa.app.activity.EditextActivity;
import run.jiwa.app.activity.FaceListActivity;
import run.jiwa.app.activity.ImageGalleryActivity;
import run.jiwa.app.activity.MainActivity;
import run.jiwa.app.activity.PayOrderActivity;
import run.jiwa.app.activity.SetActivity;
import run.jiwa.app.activity.WebviewActivity;
import run.jiwa.app.data.DataKeeper;
import run.jiwa.app.model.Init;
import wendu.dsbridge.DWebView;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static run.jiwa.app.StandIn.find;
import static run.jiwa.app.StandIn.text;

/** The mine tab, children, faces, fitness tests, follows, settings and complaints. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {
    /**
     * Created before each test and stopped after it. The tests, row and count read its state and
     * recorded requests.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // @Before runs before every test method, so each test starts its own server.
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        // @After runs even when the test failed, so a failing test does not leave its server
        // running.
        server.stop();
    }

    @Test
    public void mineTabLoggedOutAsksForLoginEverywhere() throws Exception {
        // There is no StandIn.login call here, so the tab is shown to a logged-out user.
        MainActivity main = mineTab();
        assertTrue(StandIn.until(() -> "购买会员".equals(text(main, R.id.tv_buy_vip))));
        assertEquals("登录/注册", text(main, R.id.tv_nickname));
        assertEquals("开通会员卡", text(main, R.id.katitle));
        // Each id is tapped in turn, and next pops exactly one started intent per tap. A view that
        // starts nothing fails with "no screen started", and a view that starts a different screen
        // fails the class-name check.
        for (int id : new int[]{R.id.tv_buy_vip, R.id.ll_hyqy, R.id.ll_xygl, R.id.ll_dfk, R.id.ll_dsy, R.id.ll_ywc, R.id.ll_sh, R.id.ll_quanbu,
                R.id.ll_yuke, R.id.ll_my_ke, R.id.ll_shoucang, R.id.ll_kcb, R.id.ll_tice, R.id.ll_daka, R.id.ll_pj, R.id.ll_guanzhu, R.id.ll_fans,
                R.id.ll_z, R.id.iv_message, R.id.iv_set, R.id.tv_zy, R.id.tv_nickname}) {
            tap(main.findViewById(id));
            assertEquals(CodeLoginActivity.class.getName(), next(main).getComponent().getClassName());
        }
    }

    @Test
    public void mineTabLoggedInShowsUserCardAndBadge() throws Exception {
        StandIn.login("1");
        MainActivity main = mineTab();
        // The child's name on the card is the signal that the user data has loaded, so the fields
        // below are read only after it appears.
        assertTrue(StandIn.until(() -> "小明".equals(text(main, R.id.kaname))));
        StandIn.settle();
        assertEquals("小明妈妈", text(main, R.id.tv_nickname));
        assertEquals("13800000001", text(main, R.id.tv_mobile));
        // Only the suffix is fixed, so only the suffix is checked.
        assertTrue(text(main, R.id.katitle).endsWith("到期"));
        // The button text is trimmed because only the visible words are compared.
        assertEquals("续费", text(main, R.id.tv_buy_vip).trim());
        assertEquals("1", text(main, R.id.badge_badgeview));
    }

    @Test
    public void benefitPagesAndCardPaymentAnsweredUnpaid() throws Exception {
        StandIn.login("1");
        MainActivity main = mineTab();
        assertTrue(StandIn.until(() -> "小明".equals(text(main, R.id.kaname))));
        tap(main.findViewById(R.id.ll_hyqy));
        Intent qy = next(main);
        assertWeb(qy, "32", "qy.html");
        DWebviewActivity qyPage = open(DWebviewActivity.class, qy);
        assertEquals("领取记录", text(qyPage, R.id.button_title_right));
        tap(qyPage.findViewById(R.id.button_title_right));
        assertWeb(next(qyPage), "34", "qyord.html");
        DWebView qyWeb = web(qyPage);
        // qyClick gets its id as the string "5" and qyordClick gets the number 6. Both end up in
        // the query string as id=5 and id=6, so the handlers accept either JSON form.
        qyWeb.call("qyClick", "{\"id\":\"5\"}", null);
        assertWeb(next(qyPage), "33", "qyinfo.html?id=5");
        qyWeb.call("qyordClick", "{\"id\":6}", null);
        assertWeb(next(qyPage), "35", "qyordinfo.html?id=6");
        tap(main.findViewById(R.id.tv_buy_vip));
        Intent card = next(main);
        assertWeb(card, "21", "buyka.html?id=1");
        DWebviewActivity page = open(DWebviewActivity.class, card);
        DWebView web = web(page);
        // The add-child handler starts ChildAddActivity for a result. Returning RESULT_OK then
        // makes the page's DWebView receive a "buyka" handler call.
        web.call("buykaAddClick", "{}", null);
        ShadowActivity.IntentForResult add = forResult(page);
        assertScreen(ChildAddActivity.class, add.intent);
        shadowOf(page).receiveResult(add.intent, Activity.RESULT_OK, new Intent());
        assertTrue(web.handlerCalls.contains("buyka"));
        // the card page makes an unpaid card order for the child and hands on its id
        server.state.table("ord").add(row("ord", "2", "id", "3", "pay", "", "zt", "1"));
        // The order row must exist before this call. row copies seeded order 2 and gives it id 3,
        // an empty pay and zt 1, so the pay screen can load order 3 as unpaid.
        web.call("buykaClick", "{\"id\":\"3\"}", null);
        ShadowActivity.IntentForResult pay = forResult(page);
        // The card page starts payment with request code 2 and keytype "1".
        assertEquals(2, pay.requestCode);
        assertEquals("1", pay.intent.getStringExtra("keytype"));
        // The controller is kept, not only the activity, so the test can drive pause and resume
        // after the order is marked paid.
        ActivityController<PayOrderActivity> payScreen = Robolectric.buildActivity(PayOrderActivity.class, pay.intent).setup();
        PayOrderActivity payPage = payScreen.get();
        assertTrue(StandIn.until(() -> "¥1999".equals(text(payPage, R.id.tv_jg))));
        tap(payPage.findViewById(R.id.tv_submit));
        // Submitting an unpaid order shows a dialog. The request that checks it, ord_payinfo,
        // carries lx "1".
        assertTrue(StandIn.until(() -> dialog().contains("订单未支付")));
        assertEquals("1", server.lastRequest("ord_payinfo").get("lx").get(0));
        // Neither the pay screen nor the card page may close while the order is unpaid.
        assertTrue(!payPage.isFinishing() && !page.isFinishing());
        server.state.setPaid("3"); // as a payment channel would; only a test does this
        // Pausing and resuming makes the pay screen check again. Now that order 3 is paid it
        // finishes, and handing its result code back to the card page closes that page too.
        payScreen.pause().resume();
        assertTrue(StandIn.until(payPage::isFinishing));
        shadowOf(page).receiveResult(pay.intent, shadowOf(payPage).getResultCode(), new Intent());
        assertTrue(page.isFinishing());
    }

    @Test
    public void childrenPageOpensAddEditAndCard() throws Exception {
        StandIn.login("1");
        MainActivity main = mineTab();
        tap(main.findViewById(R.id.ll_xygl));
        Intent haizi = next(main);
        assertWeb(haizi, "20", "m_haizi.html");
        DWebviewActivity page = open(DWebviewActivity.class, haizi);
        DWebView web = web(page);
        // haiziAdd opens an empty ChildAddActivity for a result.
        web.call("haiziAdd", "{}", null);
        ShadowActivity.IntentForResult add = forResult(page);
        assertScreen(ChildAddActivity.class, add.intent);
        // The numeric id 1 arrives as the string extra "1", and the request code is 3.
        web.call("haiziEdit", "{\"id\":1}", null);
        ShadowActivity.IntentForResult edit = forResult(page);
        assertEquals("1", edit.intent.getStringExtra("id"));
        assertEquals(3, edit.requestCode);
        web.call("haiziKaClick", "{\"id\":\"1\"}", null);
        ShadowActivity.IntentForResult card = forResult(page);
        assertWeb(card.intent, "21", "buyka.html?id=1");
        // Returning RESULT_OK for the edit request makes the page's DWebView receive an "m_haizi"
        // handler call.
        shadowOf(page).receiveResult(edit.intent, Activity.RESULT_OK, new Intent());
        assertTrue(web.handlerCalls.contains("m_haizi"));
    }

    @Test
    public void editAndDeleteChild() throws Exception {
        StandIn.login("1");
        // Child 2 is a copy of seeded child 1 with vip and vipok set to "0". Child 1 keeps its own
        // values.
        server.state.table("xs").add(row("xs", "1", "id", "2", "vip", "0", "vipok", "0"));
        ChildAddActivity vip = childAdd("1");
        // For child 1 the title-bar delete button is invisible, while child 2 below shows "删除".
        assertEquals(View.INVISIBLE, vip.findViewById(R.id.button_title_right).getVisibility());
        ChildAddActivity edit = childAdd("2");
        assertEquals("编辑孩子信息", text(edit, R.id.text_title));
        assertEquals("男生", text(edit, R.id.tv_xb));
        type(edit, R.id.et_sg, "118");
        tap(edit.findViewById(R.id.tv_submit));
        assertTrue(StandIn.until(edit::isFinishing));
        // Only sg was typed. yd still comes back as "1,2", so the sports selection loaded from the
        // row is sent again unchanged.
        assertEquals("118", server.state.row("xs", "2").get("sg").getAsString());
        assertEquals("1,2", server.state.row("xs", "2").get("yd").getAsString());
        ChildAddActivity del = childAdd("2");
        assertEquals("删除", text(del, R.id.button_title_right));
        tap(del.findViewById(R.id.button_title_right));
        assertTrue(dialog().contains("确定要删除该孩子信息?"));
        choose("确定");
        assertTrue(StandIn.until(del::isFinishing));
        // The confirmed delete removes child 2's row, and the screen finishes with RESULT_OK.
        assertEquals(null, server.state.row("xs", "2"));
        assertEquals(Activity.RESULT_OK, shadowOf(del).getResultCode());
    }

    @Test
    public void addChildEachEmptyFieldRefusedInOrder() throws Exception {
        StandIn.login("1");
        ChildAddActivity add = childAdd(null);
        assertEquals("添加孩子", text(add, R.id.text_title));
        // The refusals must come in exactly this order. Each step fills one more field and the
        // next refusal names the next empty one.
        refused(add, "请输入姓名");
        type(add, R.id.et_name, "小红");
        refused(add, "请选择性别");
        tap(add.findViewById(R.id.tv_xb));
        choose("女生");
        refused(add, "请选择关系");
        tap(add.findViewById(R.id.tv_gx));
        choose("妈妈");
        refused(add, "请选择生日");
        tap(add.findViewById(R.id.tv_sr));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 2 is March. That is why the saved sr at the
        // end reads "2018-03-04".
        picker.updateDate(2018, 2, 4);
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        refused(add, "请输入身高");
        type(add, R.id.et_sg, "110");
        refused(add, "请输入体重");
        type(add, R.id.et_tz, "20");
        refused(add, "请输入身份证号");
        type(add, R.id.et_card, "110101201803040022");
        refused(add, "请选择喜欢的运动");
        // No user_xssave request has been sent, so every refusal above was decided before any
        // request was made.
        assertEquals(null, server.lastRequest("user_xssave"));
        // The tag at index 2 is saved as yd "3". "女生" is saved as xb "0".
        tap(((ViewGroup) add.findViewById(R.id.flowlayout)).getChildAt(2));
        tap(add.findViewById(R.id.tv_submit));
        assertTrue(StandIn.until(add::isFinishing));
        JsonObject xs = server.state.row("xs", "2");
        for (String[] f : new String[][]{{"name", "小红"}, {"xb", "0"}, {"gx", "妈妈"}, {"sr", "2018-03-04"}, {"card", "110101201803040022"}, {"yd", "3"}})
            assertEquals(f[1], xs.get(f[0]).getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
    }

    @Test
    public void sexAndRelationTappedBeforeTheListsArrive() throws Exception {
        StandIn.login("1");
        final ChildAddActivity add;
        // The activity is built and both pickers are tapped while this thread holds server.state's
        // monitor, so the taps happen before the sex and relation lists are loaded.
        synchronized (server.state) { // the stand-in answers once this is let go
            add = Robolectric.buildActivity(ChildAddActivity.class).setup().get();
            tap(add.findViewById(R.id.tv_xb));
            tap(add.findViewById(R.id.tv_gx));
        }
        assertTrue(StandIn.until(() -> ((ViewGroup) add.findViewById(R.id.flowlayout)).getChildCount() == 4));
        // Once all four sports tags show, tapping the same fields again must offer the choices.
        tap(add.findViewById(R.id.tv_xb));
        choose("女生");
        tap(add.findViewById(R.id.tv_gx));
        choose("妈妈");
        assertEquals("女生|妈妈", text(add, R.id.tv_xb) + "|" + text(add, R.id.tv_gx));
    }

    @Test
    public void editSubmittedWhenTheListsFailed() throws Exception {
        StandIn.login("1");
        final ChildAddActivity edit;
        // The edit screen is built and StandIn.offline() is called while server.state's monitor is
        // held.
        synchronized (server.state) {
            edit = Robolectric.buildActivity(ChildAddActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), ChildAddActivity.class).putExtra("id", "1")).setup().get();
            StandIn.offline(); // the child arrives, the lists asked for after it fail
        }
        assertTrue(StandIn.until(() -> "男生".equals(text(edit, R.id.tv_xb))));
        // The child's own fields still load, shown by "男生". With no sports tags selected, submit
        // is refused at the sports check.
        refused(edit, "请选择喜欢的运动");
    }

    @Test
    public void enrolAChildsFace() throws Exception {
        StandIn.login("1");
        SetActivity set = settings().get();
        tap(set.findViewById(R.id.ll_face));
        ActivityController<FaceListActivity> list = Robolectric.buildActivity(FaceListActivity.class, next(set)).setup();
        View rows = list.get().findViewById(R.id.recyclerview);
        assertTrue(StandIn.until(() -> find(rows, "录入") != null));
        assertEquals("人脸识别", text(list.get(), R.id.text_title));
        assertNotNull(find(rows, "小明"));
        // Tapping "录入" in the row opens the camera screen with keytype "1" and hid "1" for child
        // 1.
        tap(rows, "录入");
        Intent camera = next(list.get());
        assertEquals("1", camera.getStringExtra("keytype"));
        assertEquals("1", camera.getStringExtra("hid"));
        CameraFaceActivity face = open(CameraFaceActivity.class, camera);
        tap(face.findViewById(R.id.login_confirm));
        assertTrue(StandIn.until(face::isFinishing));
        // Confirming on the camera screen stores face "1" on child 1's row.
        assertEquals("1", server.state.row("xs", "1").get("face").getAsString());
        // Pausing and resuming the list makes it load again, and child 1's row now offers "重新提交".
        list.pause().resume();
        assertTrue(StandIn.until(() -> find(rows, "重新提交") != null));
        // The image in the first row opens ImageGalleryActivity.
        tap(((ViewGroup) rows).getChildAt(0).findViewById(R.id.image));
        assertScreen(ImageGalleryActivity.class, next(list.get()));
    }

    @Test
    public void fitnessTestPages() throws Exception {
        StandIn.login("1");
        MainActivity main = mineTab();
        tap(main.findViewById(R.id.ll_tice));
        Intent tice = next(main);
        assertWeb(tice, "14", "tice.html");
        DWebviewActivity page = open(DWebviewActivity.class, tice);
        DWebView web = web(page);
        assertTrue(web.handlerCalls.contains("tice"));
        // Each entry is the handler name, the expected keytype and the expected page. Every one is
        // called with id "7". "ticeClcik" is spelled as the page calls it and maps to keytype 26.
        String[][] calls = {{"tice_baogaoClick", "15", "tice_baogao.html?id=7"}, {"tice_xuanzeClick", "16", "tice_xuanze.html"},
                {"tice_luruClick", "17", "tice_luru.html?id=7"}, {"tice_okClick", "18", "tice_ok.html?id=7"}, {"ticeClcik", "26", "tice_baogao.html?id=7"}};
        for (String[] c : calls) {
            web.call(c[0], "{\"id\":\"7\"}", null);
            assertWeb(next(page), c[1], c[2]);
        }
        // None of the five calls above closes the test page.
        assertTrue(!page.isFinishing());
        // TiceXuanzeClick, given the numeric id 7, opens tice_luru with keytype 28 and, unlike the
        // others, finishes the page.
        web.call("TiceXuanzeClick", "{\"id\":7}", null);
        assertWeb(next(page), "28", "tice_luru.html?id=7");
        assertTrue(page.isFinishing());
    }

    @Test
    public void myReviewsPage() throws Exception {
        StandIn.login("1");
        MainActivity main = mineTab();
        tap(main.findViewById(R.id.ll_pj));
        assertWeb(next(main), "5", "evaluate.html");
    }

    @Test
    public void followAndUnfollowFromFollowsAndFans() throws Exception {
        StandIn.login("1");
        MainActivity main = mineTab();
        tap(main.findViewById(R.id.ll_guanzhu));
        Intent gz = next(main);
        assertWeb(gz, "7", "guanzhu.html");
        DWebviewActivity page = open(DWebviewActivity.class, gz);
        DWebView web = web(page);
        web.call("guanzhuGz", "{\"id\":\"2\"}", null);
        assertTrue(dialog().contains("确定要关注该用户吗?"));
        // Confirming adds one row to gz and makes the page receive a "guanzhu" handler call.
        choose("确定");
        assertTrue(StandIn.until(() -> web.handlerCalls.contains("guanzhu")));
        assertEquals(1, server.state.table("gz").size());
        tap(main.findViewById(R.id.ll_fans));
        Intent fs = next(main);
        assertWeb(fs, "8", "fans.html");
        DWebviewActivity fans = open(DWebviewActivity.class, fs);
        DWebView fansWeb = web(fans);
        fansWeb.call("fansQxclick", "{\"id\":\"2\"}", null);
        assertTrue(dialog().contains("确定要取消关注该用户吗?"));
        // The unfollow dialog's button reads "确认", not "确定" as on the follow dialog. Confirming
        // empties gz again and the fans page receives a "fans" handler call.
        choose("确认");
        assertTrue(StandIn.until(() -> fansWeb.handlerCalls.contains("fans")));
        assertEquals(0, server.state.table("gz").size());
    }

    @Test
    public void avatarThroughThePickerAndNicknameBlankRefusedThenSaved() throws Exception {
        StandIn.login("1");
        ActivityController<SetActivity> settings = settings();
        SetActivity set = settings.get();
        tap(set.findViewById(R.id.ll_avatar));
        ShadowActivity.IntentForResult pick = forResult(set);
        // The avatar picker is a plain ACTION_GET_CONTENT request.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        long reads = count("user_myinfo");
        shadowOf(set).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(set, "avatar.png"))));
        assertTrue(StandIn.until(() -> server.state.row("users", "1").get("photo").getAsString().startsWith("img/up")));
        assertTrue(StandIn.until(() -> dialog().contains("上传成功")));
        assertTrue(StandIn.until(() -> count("user_myinfo") == reads + 1));
        // The stored photo starts with img/up. The current user's photo ends with "/img/up1.png".
        assertTrue(StandIn.until(() -> BaseApplication.getInstance().getCurrentUser().getPhoto().endsWith("/img/up1.png")));
        tap(set.findViewById(R.id.ll_nickname));
        Intent i = next(set);
        assertEquals("昵称", i.getStringExtra("name"));
        assertEquals("1", i.getStringExtra("keytype"));
        EditextActivity edit = open(EditextActivity.class, i);
        TextView box = edit.findViewById(R.id.extext);
        assertEquals("小明妈妈", box.getText().toString());
        // A nickname of only spaces is refused like an empty one, and no user_nickname request is
        // sent.
        box.setText("   ");
        refused(edit, "请输入昵称");
        assertEquals(null, server.lastRequest("user_nickname"));
        box.setText("小明的妈妈");
        tap(edit.findViewById(R.id.login_confirm));
        assertTrue(StandIn.until(edit::isFinishing));
        // Pausing and resuming the settings screen makes it show the saved nickname.
        settings.pause().resume();
        assertTrue(StandIn.until(() -> "小明的妈妈".equals(text(set, R.id.tv_nickname))));
    }

    @Test
    public void settingsPagesCacheAndVersion() throws Exception {
        StandIn.login("1");
        Init init = new Init();
        // The privacy url is the server's base url with "api/" replaced, so ".../api/" becomes
        // ".../h5/privacy.html".
        init.setPrivacy_url(server.baseUrl().replace("api/", "h5/privacy.html"));
        // The Init is stored under "init" before the settings screen opens, so the agreement entry
        // can read its privacy url.
        DataKeeper.getInstance().put("init", init);
        SetActivity set = settings().get();
        assertEquals("当前版本 1.0", text(set, R.id.tv_version));
        tap(set.findViewById(R.id.ll_help));
        Intent help = next(set);
        assertWeb(help, "1", "help.html");
        DWebviewActivity page = open(DWebviewActivity.class, help);
        web(page).call("helpClick", "{\"id\":\"4\"}", null);
        assertWeb(next(page), "2", "help_show.html?id=4");
        tap(set.findViewById(R.id.ll_about));
        assertWeb(next(set), "38", "about.html");
        tap(set.findViewById(R.id.ll_agreement));
        Intent privacy = next(set);
        // The agreement opens the plain WebviewActivity with keytype "2", and it loads exactly the
        // Init's privacy url.
        assertEquals("2", privacy.getStringExtra("keytype"));
        WebviewActivity web = open(WebviewActivity.class, privacy);
        assertEquals("隐私协议", text(web, R.id.text_title));
        assertEquals(init.getPrivacy_url(), shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        tap(set.findViewById(R.id.ll_clear));
        assertTrue(StandIn.until(() -> dialog().contains("清除完成")));
        // After the clear-cache dialog, the size label reads "0".
        assertEquals("0", text(set, R.id.tv_clear));
    }

    @Test
    public void complaintWithThreePictures() throws Exception {
        StandIn.login("1");
        SetActivity set = settings().get();
        tap(set.findViewById(R.id.ll_tousu));
        AdviceAddActivity add = open(AdviceAddActivity.class, next(set));
        // These refusals end in "!", and refused compares them whole.
        refused(add, "请选择问题类型!");
        tap(add.findViewById(R.id.tv_type));
        choose("建议");
        refused(add, "请输入内容!");
        type(add, R.id.et_content, "希望增加周末的课");
        GridView grid = add.findViewById(R.id.gridview);
        // The first grid cell is built through the adapter, and its image opens a picker that
        // allows multiple choices.
        tap(grid.getAdapter().getView(0, null, grid).findViewById(R.id.sdv_image));
        ShadowActivity.IntentForResult pick = forResult(add);
        assertTrue(pick.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        // Three file URIs come back in one ClipData, as a multi-select picker returns them.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(picture(add, "a.png")));
        clip.addItem(new ClipData.Item(Uri.fromFile(picture(add, "b.png"))));
        clip.addItem(new ClipData.Item(Uri.fromFile(picture(add, "c.png"))));
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        assertEquals(3, grid.getAdapter().getCount());
        tap(add.findViewById(R.id.tv_submit));
        assertTrue(StandIn.until(add::isFinishing));
        JsonObject yj = server.state.table("yj").get(0).getAsJsonObject();
        // "建议" is saved as lx "1", and all three pictures end up in the complaint's pics array.
        assertEquals("1", yj.get("lx").getAsString());
        assertEquals("希望增加周末的课", yj.get("nr").getAsString());
        assertEquals(3, yj.getAsJsonArray("pics").size());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
    }

    @Test
    public void aPictureThatFailsToGoUpIsSaid() throws Exception {
        StandIn.login("1");
        AdviceAddActivity add = open(AdviceAddActivity.class, new Intent(RuntimeEnvironment.getApplication(), AdviceAddActivity.class));
        tap(add.findViewById(R.id.tv_type));
        choose("建议");
        type(add, R.id.et_content, "希望增加周末的课");
        GridView grid = add.findViewById(R.id.gridview);
        tap(grid.getAdapter().getView(0, null, grid).findViewById(R.id.sdv_image));
        Intent picked = new Intent();
        picked.setClipData(ClipData.newRawUri("", Uri.fromFile(picture(add, "a.png"))));
        shadowOf(add).receiveResult(forResult(add).intent, Activity.RESULT_OK, picked);
        // Submit is tapped and the app goes offline while server.state's monitor is held.
        synchronized (server.state) {
            tap(add.findViewById(R.id.tv_submit));
            StandIn.offline(); // the complaint is saved, then its picture fails to go up
        }
        assertTrue(StandIn.until(() -> dialog().contains("保存失败")));
        // The complaint row stays saved even though the dialog reports "保存失败".
        assertEquals(1, server.state.table("yj").size());
    }

    // ---- helpers (the generic ones are shared with UnreachedScreensTest)

    private static MainActivity mineTab() throws InterruptedException {
        // The main screen is built and settled, then the fourth radio button is checked and the
        // screen is settled again.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.settle();
        ((RadioButton) main.findViewById(R.id.radiobutton4)).setChecked(true);
        StandIn.settle();
        // One started intent is popped and thrown away, if there is one. That way the next call to
        // next after a tap sees only the intent that the tap started.
        shadowOf(main).getNextStartedActivity();
        return main;
    }

    /**
     * Checks that the intent opens DWebviewActivity with the given keytype and a url ending in
     * "/h5/" plus the page. The url is the failure message, so a wrong url is shown in full.
     */
    private static void assertWeb(Intent i, String keytype, String page) {
        assertScreen(DWebviewActivity.class, i);
        assertEquals(keytype, i.getStringExtra("keytype"));
        assertTrue(i.getStringExtra("url"), i.getStringExtra("url").endsWith("/h5/" + page));
    }

    /** ChildAddActivity as the children page opens it (id null to add), once its sports tags are shown. */
    private static ChildAddActivity childAdd(String id) throws Exception {
        // Leaving the id extra out makes the screen an add screen. Passing it makes it an edit
        // screen for that child.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ChildAddActivity.class);
        if (id != null) i.putExtra("id", id);
        ChildAddActivity a = Robolectric.buildActivity(ChildAddActivity.class, i).setup().get();
        // The helper returns only once the flowlayout holds four sports tags, so later taps on
        // tags and submit see the loaded list.
        assertTrue(StandIn.until(() -> ((ViewGroup) a.findViewById(R.id.flowlayout)).getChildCount() == 4));
        return a;
    }

    /** The settings screen as the mine tab opens it. */
    private static ActivityController<SetActivity> settings() throws InterruptedException {
        // Settings is reached the way a user reaches it, through iv_set on the mine tab, and
        // SetActivity is built from the intent that tap started.
        MainActivity main = mineTab();
        tap(main.findViewById(R.id.iv_set));
        ActivityController<SetActivity> set = Robolectric.buildActivity(SetActivity.class, next(main)).setup();
        StandIn.settle();
        return set;
    }

    /** A copy of a seeded row with some fields changed. */
    private JsonObject row(String table, String id, String... kv) {
        // deepCopy keeps the seeded row unchanged when the copy's fields are set.
        JsonObject r = server.state.row(table, id).deepCopy();
        for (int i = 0; i < kv.length; i += 2) r.addProperty(kv[i], kv[i + 1]);
        return r;
    }

    /** A picture file as a phone's picker hands it on. */
    private static File picture(Activity a, String name) throws Exception {
        // The file sits in the activity's cache directory. Its content is just its own name in
        // UTF-8, not image data.
        File f = new File(a.getCacheDir(), name);
        Files.write(f.toPath(), name.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    /**
     * Counts the server's recorded requests whose "m" parameter contains the given name.
     */
    private long count(String m) {
        return server.requests().stream().filter(r -> r.get("m").contains(m)).count();
    }

    /** Taps the screen's submit button (tv_submit, else login_confirm) and expects this refusal. */
    static void refused(Activity a, String message) {
        // Screens without tv_submit fall back to login_confirm.
        View submit = a.findViewById(R.id.tv_submit);
        tap(submit != null ? submit : a.findViewById(R.id.login_confirm));
        // The dialog text must begin with the message followed by '|', so the message must be the
        // dialog's first text and match whole. The full dialog text is shown if the check fails.
        assertTrue(dialog(), dialog().startsWith(message + "|"));
    }

    /**
     * Finds the given text in the latest dialog's views and taps it, or the nearest clickable view
     * that holds it.
     */
    static void choose(String text) {
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /**
     * setText sets the text directly. No key events are sent.
     */
    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * Pops the next activity started for a result, or null if none was.
     */
    private static ShadowActivity.IntentForResult forResult(Activity a) {
        return shadowOf(a).getNextStartedActivityForResult();
    }

    private static DWebView web(Activity a) {
        return a.findViewById(R.id.webview);
    }

    static void assertScreen(Class<?> c, Intent i) {
        assertEquals(c.getName(), i.getComponent().getClassName());
    }

    /**
     * Pops the next started intent and fails with "no screen started" if there is none.
     */
    static Intent next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("no screen started", i);
        return i;
    }

    /**
     * The screen is built through setup and then settled, so work it starts on creation has a
     * chance to finish before the test reads it.
     */
    private static <T extends Activity> T open(Class<T> c, Intent i) throws InterruptedException {
        T a = Robolectric.buildActivity(c, i).setup().get();
        StandIn.settle();
        return a;
    }

    /** The texts of the dialog shown last. */
    static String dialog() {
        // With no dialog shown, the result is "". contains and startsWith checks then fail unless
        // they look for "".
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null ? "" : texts(d.getWindow().getDecorView());
    }

    /**
     * Depth first, each TextView's text followed by '|'. A title "A" above a button "B" gives
     * "A|B|".
     */
    static String texts(View v) {
        StringBuilder out = new StringBuilder();
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.append(texts(((ViewGroup) v).getChildAt(i)));
        return out.toString();
    }

    /** Clicks as a user does: one tap, then the main looper runs (ButterKnife lets one click through per frame). */
    static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(View root, String text) {
        // find looks for the text under root. If it finds nothing, the test fails naming the
        // missing text.
        View v = find(root, text);
        assertNotNull("no " + text, v);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        tap(v);
    }

}
