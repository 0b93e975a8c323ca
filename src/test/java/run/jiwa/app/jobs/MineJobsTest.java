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
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import run.jiwa.app.R;
import run.jiwa.app.StandIn;
import run.jiwa.app.activity.AdviceAddActivity;
import run.jiwa.app.activity.CameraFaceActivity;
import run.jiwa.app.activity.ChildAddActivity;
import run.jiwa.app.activity.CodeLoginActivity;
import run.jiwa.app.activity.DWebviewActivity;
import run.jiwa.app.activity.EditextActivity;
import run.jiwa.app.activity.FaceListActivity;
import run.jiwa.app.activity.MainActivity;
import run.jiwa.app.activity.OtherDetailActivity;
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

/** Jobs M1–M11: the mine tab, children, faces, fitness tests, follows, settings and complaints. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {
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
    public void m1_mineTabLoggedOutAsksForLoginEverywhere() throws Exception {
        MainActivity main = mineTab();
        assertTrue(StandIn.until(() -> "购买会员".equals(text(main, R.id.tv_buy_vip))));
        assertEquals("登录/注册", text(main, R.id.tv_nickname));
        assertEquals("开通会员卡", text(main, R.id.katitle));
        for (int id : new int[]{R.id.tv_buy_vip, R.id.ll_hyqy, R.id.ll_xygl, R.id.ll_dfk, R.id.ll_dsy, R.id.ll_ywc, R.id.ll_sh, R.id.ll_quanbu,
                R.id.ll_yuke, R.id.ll_my_ke, R.id.ll_shoucang, R.id.ll_kcb, R.id.ll_tice, R.id.ll_daka, R.id.ll_pj, R.id.ll_guanzhu, R.id.ll_fans,
                R.id.ll_z, R.id.iv_message, R.id.iv_set, R.id.tv_zy, R.id.tv_nickname}) {
            tap(main.findViewById(id));
            assertEquals(CodeLoginActivity.class.getName(), next(main).getComponent().getClassName());
        }
    }

    @Test
    public void m1_mineTabLoggedInShowsUserCardAndBadge() throws Exception {
        StandIn.login("1");
        MainActivity main = mineTab();
        assertTrue(StandIn.until(() -> "小明".equals(text(main, R.id.kaname))));
        StandIn.settle();
        assertEquals("小明妈妈", text(main, R.id.tv_nickname));
        assertEquals("13800000001", text(main, R.id.tv_mobile));
        assertTrue(text(main, R.id.katitle).endsWith("到期"));
        assertEquals("续费", text(main, R.id.tv_buy_vip).trim());
        assertNotNull(server.lastRequest("message_num"));
    }


    @Test
    public void m2_buyCardGoesToPaymentWhichAnswersUnpaid() throws Exception {
        StandIn.login("1");
        MainActivity main = mineTab();
        assertTrue(StandIn.until(() -> "小明".equals(text(main, R.id.kaname))));
        tap(main.findViewById(R.id.tv_buy_vip));
        Intent card = next(main);
        assertEquals("21", card.getStringExtra("keytype"));
        assertTrue(card.getStringExtra("url").endsWith("buyka.html?id=1"));
        DWebviewActivity page = open(DWebviewActivity.class, card);
        DWebView web = page.findViewById(R.id.webview);
        web.call("buykaAddClick", "{}", null);
        ShadowActivity.IntentForResult add = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(ChildAddActivity.class.getName(), add.intent.getComponent().getClassName());
        shadowOf(page).receiveResult(add.intent, Activity.RESULT_OK, new Intent());
        assertTrue(web.handlerCalls.contains("buyka"));
        // the card page makes an unpaid card order for the child and hands on its id
        server.state.table("ord").add(JsonParser.parseString("{\"id\":\"3\",\"sn\":\"K3\",\"lx\":\"1\",\"uid\":\"1\",\"pid\":\"0\",\"hid\":\"1\","
                + "\"jg\":\"1999\",\"pay\":\"\",\"pay_nr\":\"\",\"pay_a\":\"\",\"zt\":\"1\",\"a\":\"\",\"hzname\":\"小明\"}"));
        web.call("buykaClick", "{\"id\":\"3\"}", null);
        ShadowActivity.IntentForResult pay = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(2, pay.requestCode);
        assertEquals("1", pay.intent.getStringExtra("keytype"));
        PayOrderActivity payPage = open(PayOrderActivity.class, pay.intent);
        assertTrue(StandIn.until(() -> "¥1999".equals(text(payPage, R.id.tv_jg))));
        tap(payPage.findViewById(R.id.tv_submit));
        assertTrue(StandIn.until(() -> dialog().contains("订单未支付")));
        assertEquals("1", server.lastRequest("ord_payinfo").get("lx").get(0));
        assertNotNull(server.lastRequest("ord_payzt"));
        assertTrue(!payPage.isFinishing() && !page.isFinishing());
        assertEquals("1", server.state.row("ord", "3").get("zt").getAsString());
        shadowOf(page).receiveResult(pay.intent, Activity.RESULT_OK, new Intent());
        assertTrue(page.isFinishing());
    }

    @Test
    public void m2_memberBenefitsPages() throws Exception {
        StandIn.login("1");
        MainActivity main = mineTab();
        tap(main.findViewById(R.id.ll_hyqy));
        Intent qy = next(main);
        assertEquals("32", qy.getStringExtra("keytype"));
        assertTrue(qy.getStringExtra("url").endsWith("qy.html"));
        DWebviewActivity page = open(DWebviewActivity.class, qy);
        assertEquals("领取记录", text(page, R.id.button_title_right));
        tap(page.findViewById(R.id.button_title_right));
        assertWeb(next(page), "34", "qyord.html");
        DWebView web = page.findViewById(R.id.webview);
        web.call("qyClick", "{\"id\":\"5\"}", null);
        assertWeb(next(page), "33", "qyinfo.html?id=5");
        web.call("qyordClick", "{\"id\":6}", null);
        assertWeb(next(page), "35", "qyordinfo.html?id=6");
    }

    @Test
    public void m3_childrenPageOpensAddEditAndCard() throws Exception {
        StandIn.login("1");
        MainActivity main = mineTab();
        tap(main.findViewById(R.id.ll_xygl));
        Intent haizi = next(main);
        assertWeb(haizi, "20", "m_haizi.html");
        DWebviewActivity page = open(DWebviewActivity.class, haizi);
        DWebView web = page.findViewById(R.id.webview);
        web.call("haiziAdd", "{}", null);
        ShadowActivity.IntentForResult add = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(ChildAddActivity.class.getName(), add.intent.getComponent().getClassName());
        assertEquals(null, add.intent.getStringExtra("id"));
        web.call("haiziEdit", "{\"id\":1}", null);
        ShadowActivity.IntentForResult edit = shadowOf(page).getNextStartedActivityForResult();
        assertEquals("1", edit.intent.getStringExtra("id"));
        assertEquals(3, edit.requestCode);
        web.call("haiziKaClick", "{\"id\":\"1\"}", null);
        ShadowActivity.IntentForResult card = shadowOf(page).getNextStartedActivityForResult();
        assertWeb(card.intent, "21", "buyka.html?id=1");
        shadowOf(page).receiveResult(edit.intent, Activity.RESULT_OK, new Intent());
        assertTrue(web.handlerCalls.contains("m_haizi"));
    }

    @Test
    public void m4_addChild() throws Exception {
        StandIn.login("1");
        ChildAddActivity add = childAdd(null);
        assertEquals("添加孩子", text(add, R.id.text_title));
        fill(add, "小红", "女生", "妈妈", true, "110", "20", "110101201803040022");
        tap(((ViewGroup) add.findViewById(R.id.flowlayout)).getChildAt(2));
        tap(add.findViewById(R.id.tv_submit));
        assertTrue(StandIn.until(add::isFinishing));
        JsonObject xs = server.state.table("xs").get(1).getAsJsonObject();
        assertEquals("小红|0|妈妈|2018-03-04|110|20|110101201803040022|3", String.join("|", xs.get("name").getAsString(), xs.get("xb").getAsString(),
                xs.get("gx").getAsString(), xs.get("sr").getAsString(), xs.get("sg").getAsString(), xs.get("tz").getAsString(),
                xs.get("card").getAsString(), xs.get("yd").getAsString()));
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
    }

    @Test
    public void m4_editAndDeleteChild() throws Exception {
        StandIn.login("1");
        server.state.table("xs").add(JsonParser.parseString("{\"id\":\"2\",\"uid\":\"1\",\"name\":\"小刚\",\"xb\":\"1\",\"gx\":\"爸爸\",\"sr\":\"2017-02-03\","
                + "\"sg\":\"115\",\"tz\":\"22\",\"card\":\"110101201702030033\",\"yd\":\"1,4\",\"vip\":\"0\",\"vipok\":\"0\",\"viptime\":\"0\",\"face\":\"0\",\"face_pic\":\"\"}"));
        ChildAddActivity vip = childAdd("1");
        assertEquals(View.INVISIBLE, vip.findViewById(R.id.button_title_right).getVisibility());
        ChildAddActivity edit = childAdd("2");
        assertEquals("编辑孩子信息", text(edit, R.id.text_title));
        assertEquals("男生", text(edit, R.id.tv_xb));
        ((TextView) edit.findViewById(R.id.et_sg)).setText("118");
        tap(edit.findViewById(R.id.tv_submit));
        assertTrue(StandIn.until(edit::isFinishing));
        assertEquals("118", server.state.row("xs", "2").get("sg").getAsString());
        assertEquals("1,4", server.state.row("xs", "2").get("yd").getAsString());
        ChildAddActivity del = childAdd("2");
        assertEquals("删除", text(del, R.id.button_title_right));
        tap(del.findViewById(R.id.button_title_right));
        assertTrue(dialog().contains("确定要删除该孩子信息?"));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertTrue(StandIn.until(del::isFinishing));
        assertEquals(null, server.state.row("xs", "2"));
        assertEquals(Activity.RESULT_OK, shadowOf(del).getResultCode());
    }

    @Test
    public void m4_eachEmptyFieldIsRefusedInOrder() throws Exception {
        StandIn.login("1");
        ChildAddActivity add = childAdd(null);
        String[] refused = {"请输入姓名", "请选择性别", "请选择关系", "请选择生日", "请输入身高", "请输入体重", "请输入身份证号", "请选择喜欢的运动"};
        for (int i = 0; i < refused.length; i++) {
            fill(add, i == 1 ? "小红" : null, i == 2 ? "女生" : null, i == 3 ? "妈妈" : null, i == 4, i == 5 ? "110" : null,
                    i == 6 ? "20" : null, i == 7 ? "110101201803040022" : null);
            tap(add.findViewById(R.id.tv_submit));
            assertTrue(i + dialog(), dialog().startsWith(refused[i] + "|"));
        }
        assertEquals(null, server.lastRequest("user_xssave"));
    }

    @Test
    public void m5_enrolAChildsFace() throws Exception {
        StandIn.login("1");
        SetActivity set = settings();
        tap(set.findViewById(R.id.ll_face));
        ActivityController<FaceListActivity> list = Robolectric.buildActivity(FaceListActivity.class, next(set)).setup();
        View rows = list.get().findViewById(R.id.recyclerview);
        assertTrue(StandIn.until(() -> find(rows, "录入") != null));
        assertEquals("人脸识别", text(list.get(), R.id.text_title));
        assertNotNull(find(rows, "小明"));
        tap(rows, "录入");
        Intent camera = next(list.get());
        assertEquals("1", camera.getStringExtra("keytype"));
        assertEquals("1", camera.getStringExtra("hid"));
        CameraFaceActivity face = open(CameraFaceActivity.class, camera);
        tap(face.findViewById(R.id.login_confirm));
        assertTrue(StandIn.until(face::isFinishing));
        assertEquals("1", server.state.row("xs", "1").get("face").getAsString());
        list.pause().resume();
        assertTrue(StandIn.until(() -> find(rows, "重新提交") != null));
    }

    @Test
    public void m6_fitnessTestPages() throws Exception {
        StandIn.login("1");
        MainActivity main = mineTab();
        tap(main.findViewById(R.id.ll_tice));
        Intent tice = next(main);
        assertWeb(tice, "14", "tice.html");
        DWebviewActivity page = open(DWebviewActivity.class, tice);
        DWebView web = page.findViewById(R.id.webview);
        assertTrue(web.handlerCalls.contains("tice"));
        String[][] calls = {{"tice_baogaoClick", "15", "tice_baogao.html?id=7"}, {"tice_xuanzeClick", "16", "tice_xuanze.html"},
                {"tice_luruClick", "17", "tice_luru.html?id=7"}, {"tice_okClick", "18", "tice_ok.html?id=7"}, {"ticeClcik", "26", "tice_baogao.html?id=7"}};
        for (String[] c : calls) {
            web.call(c[0], "{\"id\":\"7\"}", null);
            assertWeb(next(page), c[1], c[2]);
        }
        assertTrue(!page.isFinishing());
        web.call("TiceXuanzeClick", "{\"id\":7}", null);
        assertWeb(next(page), "28", "tice_luru.html?id=7");
        assertTrue(page.isFinishing());
        String[][] closing = {{"ticeGoClick", "27", "tice_xuanze.html"}, {"ticeLuruClick", "29", "tice_ok.html?id=7"}};
        for (String[] c : closing) {
            DWebviewActivity p = open(DWebviewActivity.class, tice);
            ((DWebView) p.findViewById(R.id.webview)).call(c[0], "{\"id\":\"7\"}", null);
            assertWeb(next(p), c[1], c[2]);
            assertTrue(p.isFinishing());
        }
    }

    @Test
    public void m7_myReviewsPage() throws Exception {
        StandIn.login("1");
        MainActivity main = mineTab();
        tap(main.findViewById(R.id.ll_pj));
        assertWeb(next(main), "5", "evaluate.html");
    }

    @Test
    public void m8_followAndUnfollowFromFollowsAndFans() throws Exception {
        StandIn.login("1");
        MainActivity main = mineTab();
        tap(main.findViewById(R.id.ll_guanzhu));
        Intent gz = next(main);
        assertWeb(gz, "7", "guanzhu.html");
        DWebviewActivity page = open(DWebviewActivity.class, gz);
        DWebView web = page.findViewById(R.id.webview);
        web.call("guanzhuGz", "{\"id\":\"2\"}", null);
        assertTrue(dialog().contains("确定要关注该用户吗?"));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertTrue(StandIn.until(() -> web.handlerCalls.contains("guanzhu")));
        assertEquals(1, server.state.table("gz").size());
        web.call("guanzhuUser", "{\"id\":\"2\"}", null);
        Intent user = next(page);
        assertEquals(OtherDetailActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("2", user.getStringExtra("id"));
        tap(main.findViewById(R.id.ll_fans));
        Intent fs = next(main);
        assertWeb(fs, "8", "fans.html");
        DWebviewActivity fans = open(DWebviewActivity.class, fs);
        DWebView fansWeb = fans.findViewById(R.id.webview);
        fansWeb.call("fansQxclick", "{\"id\":\"2\"}", null);
        assertTrue(dialog().contains("确定要取消关注该用户吗?"));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        assertTrue(StandIn.until(() -> fansWeb.handlerCalls.contains("fans")));
        assertEquals(0, server.state.table("gz").size());
    }

    @Test
    public void m9_avatarThroughThePicker() throws Exception {
        StandIn.login("1");
        SetActivity set = settings();
        tap(set.findViewById(R.id.ll_avatar));
        ShadowActivity.IntentForResult pick = shadowOf(set).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        int reads = count("user_myinfo");
        shadowOf(set).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(set, "avatar.png"))));
        assertTrue(StandIn.until(() -> server.state.row("users", "1").get("photo").getAsString().startsWith("img/up")));
        assertTrue(StandIn.until(() -> dialog().contains("上传成功")));
        assertTrue(StandIn.until(() -> count("user_myinfo") == reads + 1));
    }

    @Test
    public void m9_nicknameBlankRefusedThenSaved() throws Exception {
        StandIn.login("1");
        ActivityController<SetActivity> set = Robolectric.buildActivity(SetActivity.class).setup();
        assertTrue(StandIn.until(() -> "小明妈妈".equals(text(set.get(), R.id.tv_nickname))));
        tap(set.get().findViewById(R.id.ll_nickname));
        Intent i = next(set.get());
        assertEquals("昵称", i.getStringExtra("name"));
        assertEquals("1", i.getStringExtra("keytype"));
        EditextActivity edit = open(EditextActivity.class, i);
        TextView box = edit.findViewById(R.id.extext);
        assertEquals("小明妈妈", box.getText().toString());
        box.setText("   ");
        tap(edit.findViewById(R.id.login_confirm));
        assertTrue(dialog().startsWith("请输入昵称|"));
        assertEquals(null, server.lastRequest("user_nickname"));
        box.setText("小明的妈妈");
        tap(edit.findViewById(R.id.login_confirm));
        assertTrue(StandIn.until(edit::isFinishing));
        set.pause().resume();
        assertTrue(StandIn.until(() -> "小明的妈妈".equals(text(set.get(), R.id.tv_nickname))));
    }

    @Test
    public void m10_settingsPagesCacheAndVersion() throws Exception {
        StandIn.login("1");
        Init init = new Init();
        init.setPrivacy_url(server.baseUrl().replace("api/", "h5/privacy.html"));
        DataKeeper.getInstance().put("init", init);
        SetActivity set = settings();
        assertEquals("当前版本 1.0", text(set, R.id.tv_version));
        tap(set.findViewById(R.id.ll_help));
        Intent help = next(set);
        assertWeb(help, "1", "help.html");
        DWebviewActivity page = open(DWebviewActivity.class, help);
        ((DWebView) page.findViewById(R.id.webview)).call("helpClick", "{\"id\":\"4\"}", null);
        assertWeb(next(page), "2", "help_show.html?id=4");
        tap(set.findViewById(R.id.ll_about));
        assertWeb(next(set), "38", "about.html");
        tap(set.findViewById(R.id.ll_agreement));
        Intent privacy = next(set);
        assertEquals("2", privacy.getStringExtra("keytype"));
        WebviewActivity web = open(WebviewActivity.class, privacy);
        assertEquals("隐私协议", text(web, R.id.text_title));
        assertEquals(init.getPrivacy_url(), shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        tap(set.findViewById(R.id.ll_clear));
        assertTrue(StandIn.until(() -> dialog().contains("清除完成")));
        assertEquals("0", text(set, R.id.tv_clear));
    }

    @Test
    public void m11_complaintWithThreePictures() throws Exception {
        StandIn.login("1");
        SetActivity set = settings();
        tap(set.findViewById(R.id.ll_tousu));
        AdviceAddActivity add = open(AdviceAddActivity.class, next(set));
        tap(add.findViewById(R.id.tv_submit));
        assertTrue(dialog().startsWith("请选择问题类型!|"));
        tap(add.findViewById(R.id.tv_type));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "建议");
        tap(add.findViewById(R.id.tv_submit));
        assertTrue(dialog().startsWith("请输入内容!|"));
        ((TextView) add.findViewById(R.id.et_content)).setText("希望增加周末的课");
        GridView grid = add.findViewById(R.id.gridview);
        tap(grid.getAdapter().getView(0, null, grid).findViewById(R.id.sdv_image));
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        assertTrue(pick.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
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
        assertEquals("1", yj.get("lx").getAsString());
        assertEquals("希望增加周末的课", yj.get("nr").getAsString());
        assertEquals(3, yj.getAsJsonArray("pics").size());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
    }

    // ---- helpers

    private static MainActivity mineTab() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.settle();
        ((RadioButton) main.findViewById(R.id.radiobutton4)).setChecked(true);
        StandIn.settle();
        shadowOf(main).getNextStartedActivity();
        return main;
    }

    private static void assertWeb(Intent i, String keytype, String page) {
        assertEquals(DWebviewActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(keytype, i.getStringExtra("keytype"));
        assertTrue(i.getStringExtra("url"), i.getStringExtra("url").endsWith("/h5/" + page));
    }

    /** ChildAddActivity as the children page opens it (id null to add), once its sports tags are shown. */
    private static ChildAddActivity childAdd(String id) throws InterruptedException {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ChildAddActivity.class);
        if (id != null) i.putExtra("id", id);
        ChildAddActivity a = Robolectric.buildActivity(ChildAddActivity.class, i).setup().get();
        assertTrue(StandIn.until(() -> ((ViewGroup) a.findViewById(R.id.flowlayout)).getChildCount() == 4));
        return a;
    }

    /** Fills the child form: null leaves a field alone; the sheets and the birthday picker are used as a user does. */
    private static void fill(ChildAddActivity a, String name, String xb, String gx, boolean birthday, String sg, String tz, String card) {
        if (name != null) ((TextView) a.findViewById(R.id.et_name)).setText(name);
        if (xb != null) {
            tap(a.findViewById(R.id.tv_xb));
            tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), xb);
        }
        if (gx != null) {
            tap(a.findViewById(R.id.tv_gx));
            tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), gx);
        }
        if (birthday) {
            tap(a.findViewById(R.id.tv_sr));
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateDate(2018, 2, 4);
            tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        }
        if (sg != null) ((TextView) a.findViewById(R.id.et_sg)).setText(sg);
        if (tz != null) ((TextView) a.findViewById(R.id.et_tz)).setText(tz);
        if (card != null) ((TextView) a.findViewById(R.id.et_card)).setText(card);
    }

    /** The settings screen as the mine tab opens it. */
    private static SetActivity settings() throws InterruptedException {
        MainActivity main = mineTab();
        tap(main.findViewById(R.id.iv_set));
        return open(SetActivity.class, next(main));
    }

    /** A picture file as a phone's picker hands it on. */
    private static File picture(Activity a, String name) throws Exception {
        File f = new File(a.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(name.getBytes(StandardCharsets.UTF_8));
        }
        return f;
    }

    private int count(String m) {
        int n = 0;
        for (java.util.Map<String, java.util.List<String>> r : server.requests()) if (r.get("m").contains(m)) n++;
        return n;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Intent next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("no screen started", i);
        return i;
    }

    private static <T extends Activity> T open(Class<T> c, Intent i) throws InterruptedException {
        T a = Robolectric.buildActivity(c, i).setup().get();
        StandIn.settle();
        return a;
    }

    /** The texts of the dialog shown last. */
    private static String dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null ? "" : texts(d.getWindow().getDecorView());
    }

    private static String texts(View v) {
        StringBuilder out = new StringBuilder();
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.append(texts(((ViewGroup) v).getChildAt(i)));
        return out.toString();
    }

    /** Clicks as a user does: one tap, then the main looper runs (ButterKnife lets one click through per frame). */
    private static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(View root, String text) {
        View v = find(root, text);
        assertNotNull("no " + text, v);
        tap(v);
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }
}
