/*
 * Walks the booking, order, payment, review, check-off and timetable screens end to end against a
 * local StubServer. setUp starts the server and logs user "1" in. Tests seed or read its state
 * tables (ke, yue, ord, myke, xs, reviews) to set preconditions and to check what each action
 * changed. Web pages are stood for by calling DWebView bridge methods by name with JSON through
 * js. The helpers open whatever intent a screen started, wait with StandIn.until, read the latest
 * dialog's visible text and tap its labelled buttons. Started intents are consumed in order, so
 * each test reads them right after the action that starts them.
 */
package run.jiwa.app.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;

import run.jiwa.app.R;
import run.jiwa.app.StandIn;
import run.jiwa.app.activity.CameraFaceActivity;
import run.jiwa.app.activity.ChildAddActivity;
import run.jiwa.app.activity.DWebviewActivity;
import run.jiwa.app.activity.DWebviewTabActivity;
import run.jiwa.app.activity.DanjieDetailActivity;
import run.jiwa.app.activity.KcbActivity;
import run.jiwa.app.activity.KebaoDetailActivity;
import run.jiwa.app.activity.MainActivity;
import run.jiwa.app.activity.PayOrderActivity;
import run.jiwa.app.activity.ReplyAddActivity;
import run.jiwa.app.activity.SelectChildActivity;
import run.jiwa.app.activity.XiaokeActivity;
import run.jiwa.app.activity.XilieDetailActivity;
import run.jiwa.app.activity.YuyueActivity;
import run.jiwa.app.ratingbar.BaseRatingBar;
import stubserver.StubServer;
import wendu.dsbridge.DWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static run.jiwa.app.StandIn.find;
import static run.jiwa.app.StandIn.text;

/** Booking a slot, order pages, paying, orders, courses, bookings, check-off, reviews, timetable. */
@RunWith(RobolectricTestRunner.class)
public class BookingOrderJobsTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.login("1");
    }

    @Test
    public void bookASlotForAChild() throws Exception {
        // The test waits for the pl_list request and settles, so the detail page has finished
        // loading before the submit tap.
        Activity detail = Robolectric.buildActivity(DanjieDetailActivity.class, new Intent().putExtra("id", "1")).setup().get();
        assertTrue(StandIn.until(() -> server.lastRequest("pl_list") != null));
        StandIn.settle();
        detail.findViewById(R.id.tv_submit).performClick();
        YuyueActivity yuyue = (YuyueActivity) open(next(detail));
        // Waits until the day fragments exist and the first day's list shows two slot rows.
        assertTrue(StandIn.until(() -> yuyue.fragments != null && rows(yuyue.fragments.get(0).getView()) == 2));
        assertTrue(shown(yuyue.getWindow().getDecorView()).contains("约课"));

        // Tapping a slot before a child is chosen only prompts for a child.
        slot(yuyue, 0).performClick();
        assertTrue(StandIn.until(() -> dialog().contains("请先选择孩子")));

        yuyue.findViewById(R.id.button_title_right).performClick();
        // The right title button starts the child chooser with type "1".
        Intent choose = next(yuyue);
        assertEquals("1", choose.getStringExtra("type"));
        Activity select = open(choose);
        assertTrue(StandIn.until(() -> rows(select.getWindow().getDecorView()) == 1));
        // Tapping the child finishes the chooser; its result intent is then handed to yuyue with
        // receiveResult.
        select.findViewById(R.id.allitem).performClick();
        assertTrue(select.isFinishing());
        shadowOf(yuyue).receiveResult(choose, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        assertTrue(StandIn.until(() -> text(yuyue, R.id.tv_num).equals("本周已约0节")));
        assertEquals("小明", text(yuyue, R.id.button_title_right));

        slot(yuyue, 0).performClick();
        assertTrue(dialog().contains("您确定为小明预约该课程吗？"));
        tap("确定");
        // Confirming writes exactly one yue row for child 1.
        assertTrue(StandIn.until(() -> server.state.table("yue").size() == 1));
        JsonObject yue = server.state.row("yue", "1");
        assertEquals("1", yue.get("hid").getAsString());
        // bid joins the course id, today's date and the slot index 0 with underscores.
        assertEquals("1_" + LocalDate.now() + "_0", yue.get("bid").getAsString());
        Intent[] started = new Intent[1];
        // next() consumes the started intent, so the lambda keeps it in the array for the checks
        // below.
        assertTrue(StandIn.until(() -> (started[0] = next(yuyue)) != null));
        Intent list = started[0];
        assertEquals(DWebviewTabActivity.class.getName(), list.getComponent().getClassName());

        // Booking the same slot again is refused, and the table still holds one row.
        slot(yuyue, 0).performClick();
        tap("确定");
        assertTrue(StandIn.until(() -> dialog().contains("该孩子已预约该时段")));
        assertEquals(1, server.state.table("yue").size());
    }

    @Test
    public void childChosenAfterTheDaysFailed() throws Exception {
        // While offline the days fail to load; the child is then chosen with a hand-built Xs. The
        // week count must still appear afterwards.
        StandIn.offline();
        YuyueActivity yuyue = Robolectric.buildActivity(YuyueActivity.class, new Intent()
                .putExtra("kid", "1").putExtra("keInfo", new run.jiwa.app.model.KeInfo())).setup().get();
        assertTrue(StandIn.until(() -> dialog().contains("获取失败")));
        StandIn.online();
        yuyue.findViewById(R.id.button_title_right).performClick();
        run.jiwa.app.model.Xs xs = new run.jiwa.app.model.Xs();
        xs.setId("1");
        xs.setName("小明");
        shadowOf(yuyue).receiveResult(next(yuyue), Activity.RESULT_OK, new Intent().putExtra("xs", xs));
        assertTrue(StandIn.until(() -> text(yuyue, R.id.tv_num).equals("本周已约0节")));
        assertEquals("小明", text(yuyue, R.id.button_title_right));
    }

    @Test
    public void aFullSlotScrolledIntoAReusedRowTakesNoTap() throws Exception {
        JsonArray slots = server.state.row("ke", "1").getAsJsonArray("slots");
        // Appends 30 copies of the first two slots, alternating, to make 32. Slots 16 to 31 get rs
        // "0", the full slots of the test name.
        for (int i = 0; i < 30; i++) slots.add(slots.get(i % 2 == 0 ? 0 : 1).deepCopy());
        for (int i = 16; i < 32; i++) slots.get(i).getAsJsonObject().addProperty("rs", "0");
        Activity detail = Robolectric.buildActivity(DanjieDetailActivity.class, new Intent().putExtra("id", "1")).setup().get();
        assertTrue(StandIn.until(() -> server.lastRequest("pl_list") != null));
        StandIn.settle();
        detail.findViewById(R.id.tv_submit).performClick();
        YuyueActivity yuyue = (YuyueActivity) open(next(detail));
        assertTrue(StandIn.until(() -> yuyue.fragments != null && rows(yuyue.fragments.get(0).getView()) > 0));
        RecyclerView list = yuyue.fragments.get(0).getView().findViewById(R.id.recyclerview);
        // 80 scrolls of 40 px move 3200 px down, so the recycled rows now show the later, full
        // slots.
        for (int i = 0; i < 80; i++) list.scrollBy(0, 40);
        StandIn.settle();
        for (int i = 0; i < list.getChildCount(); i++) slot(yuyue, i).performClick();
        ShadowLooper.idleMainLooper();
        // The test passes if no dialog was ever shown or if the latest one is closed, meaning no
        // tap on a full slot opened a confirmation.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void seriesOrderPage() throws Exception {
        Activity detail = Robolectric.buildActivity(XilieDetailActivity.class, new Intent().putExtra("id", "2")).setup().get();
        ViewGroup bans = detail.findViewById(R.id.ll_bc);
        // The series page lists two class rows in ll_bc; the first is chosen before submitting.
        assertTrue(StandIn.until(() -> bans.getChildCount() == 2));
        bans.getChildAt(0).findViewById(R.id.allitem).performClick();
        detail.findViewById(R.id.tv_submit).performClick();
        Intent order = next(detail);
        assertEquals("19", order.getStringExtra("keytype"));
        assertTrue(order.getStringExtra("url").endsWith("xiadan_xlk.html?id=1"));
        Activity page = open(order);

        // The add-child click starts ChildAddActivity; a RESULT_OK from it makes the page rerun
        // its xiadan_xlk handler.
        js(page, "xiadanXlkHzClick", "{}");
        Intent add = next(page);
        assertEquals(ChildAddActivity.class.getName(), add.getComponent().getClassName());
        shadowOf(page).receiveResult(add, Activity.RESULT_OK, new Intent());
        assertTrue(web(page).handlerCalls.contains("xiadan_xlk"));

        js(page, "xiadanXlkBmClick", "{\"id\":\"1\"}");
        // The enrol click finishes the order page and opens the result screen, whose button leads
        // to the course record page.
        assertTrue(page.isFinishing());
        Activity done = open(next(page));
        assertEquals("报名成功", text(done, R.id.tv_msg));
        done.findViewById(R.id.tv_submit).performClick();
        assertTrue(next(done).getStringExtra("url").endsWith("kejilu.html?id=1"));
    }

    @Test
    public void coursePackOrderPage() throws Exception {
        Activity detail = Robolectric.buildActivity(KebaoDetailActivity.class, new Intent().putExtra("id", "3")).setup().get();
        detail.findViewById(R.id.tv_submit).performClick();
        Intent order = next(detail);
        assertEquals("22", order.getStringExtra("keytype"));
        Activity page = open(order);

        js(page, "xidanKbHzClick", "{}");
        Intent add = next(page);
        assertEquals(ChildAddActivity.class.getName(), add.getComponent().getClassName());
        shadowOf(page).receiveResult(add, Activity.RESULT_OK, new Intent());
        assertTrue(web(page).handlerCalls.contains("xiadan_kb"));

        // The pay click opens PayOrderActivity with the given payid as id and keytype "2", then
        // finishes the page.
        js(page, "xiadanKbClick", "{\"payid\":\"1\"}");
        Intent pay = next(page);
        assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("1", pay.getStringExtra("id"));
        assertEquals("2", pay.getStringExtra("keytype"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void payAnOrder() throws Exception {
        // The controller is kept so the activity can later be paused and resumed.
        ActivityController<PayOrderActivity> c = Robolectric.buildActivity(PayOrderActivity.class,
                new Intent().putExtra("id", "1").putExtra("keytype", "2")).setup();
        PayOrderActivity pay = c.get();
        assertTrue(StandIn.until(() -> text(pay, R.id.tv_sn).equals("订单号：D20261201001")));
        assertEquals("小明", text(pay, R.id.tv_hzname));
        assertEquals("¥699", text(pay, R.id.tv_jg));

        pay.findViewById(R.id.tv_submit).performClick();
        // While the server's order still has zt "1", submitting shows 订单未支付 and starts nothing.
        assertTrue(StandIn.until(() -> dialog().contains("订单未支付")));
        assertEquals("1", server.state.row("ord", "1").get("zt").getAsString());
        assertEquals(null, next(pay));

        server.state.setPaid("1");
        // After the server marks the order paid, resuming makes the screen finish with RESULT_OK
        // and open the success screen with keytype "3".
        c.pause().resume();
        assertTrue(StandIn.until(() -> pay.isFinishing()));
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        Intent done = next(pay);
        assertEquals("3", done.getStringExtra("keytype"));
        assertEquals("支付成功", text(open(done), R.id.tv_msg));
    }

    @Test
    public void myOrders() throws Exception {
        DWebviewTabActivity tabs = (DWebviewTabActivity) mine(R.id.ll_yuke);
        assertTrue(StandIn.until(() -> tabs.fragments.get(0).getView() != null));
        assertEquals(6, tabs.fragments.size());
        DWebView list = tabs.fragments.get(0).getView().findViewById(R.id.webview);
        assertTrue(list.getUrl().endsWith("myord.html?lx=1"));

        // Cancelling, once confirmed, sets order 1's zt to "6" and reruns the page's myord
        // handler.
        list.call("myordQxClick", "{\"id\":\"1\"}", null);
        assertTrue(dialog().contains("您确定要取消该订单吗？"));
        tap("确定");
        assertTrue(StandIn.until(() -> list.handlerCalls.contains("myord")));
        assertEquals("6", server.state.row("ord", "1").get("zt").getAsString());

        list.call("myordPlClick", "{\"id\":\"2\",\"lx\":\"2\"}", null);
        ShadowActivity.IntentForResult review = shadowOf(tabs).getNextStartedActivityForResult();
        assertEquals(ReplyAddActivity.class.getName(), review.intent.getComponent().getClassName());
        assertEquals("2", review.intent.getStringExtra("keytype"));
        // Only the low 16 bits of the request code are compared, and they must equal 4.
        assertEquals(4, review.requestCode & 0xffff);
        shadowOf(tabs).receiveResult(review.intent, Activity.RESULT_OK, new Intent());
        // A RESULT_OK from the review screen reruns myord, so it has been called twice in total.
        assertEquals(2, list.handlerCalls.stream().filter("myord"::equals).count());

        list.call("myordInfoClick", "{\"id\":\"2\"}", null);
        Intent info = next(tabs);
        assertEquals("23", info.getStringExtra("keytype"));
        Activity detail = open(info);
        // Refunding order 2 from its detail page sets its zt to "5" and reruns the myordinfo
        // handler.
        js(detail, "myordinfoTkClick", "{\"id\":\"2\"}");
        assertTrue(dialog().contains("您确定要退款吗？"));
        tap("确定");
        assertTrue(StandIn.until(() -> web(detail).handlerCalls.contains("myordinfo")));
        assertEquals("5", server.state.row("ord", "2").get("zt").getAsString());

        // The pay click opens PayOrderActivity and finishes the tab screen.
        list.call("myordPayClick", "{\"id\":\"1\"}", null);
        assertEquals(PayOrderActivity.class.getName(), next(tabs).getComponent().getClassName());
        assertTrue(tabs.isFinishing());
    }

    @Test
    public void confirmAskedFromTheBridgeThread() throws Exception {
        DWebviewTabActivity tabs = (DWebviewTabActivity) mine(R.id.ll_yuke);
        assertTrue(StandIn.until(() -> tabs.fragments.get(0).getView() != null));
        DWebView list = tabs.fragments.get(0).getView().findViewById(R.id.webview);
        // the page's calls come on the bridge's own thread
        Thread bridge = new Thread(() -> list.call("myordQxClick", "{\"id\":\"1\"}", null));
        bridge.start();
        bridge.join();
        assertTrue(StandIn.until(() -> dialog().contains("您确定要取消该订单吗？")));
    }

    @Test
    public void myCoursesAndRecord() throws Exception {
        DWebviewTabActivity tabs = (DWebviewTabActivity) mine(R.id.ll_my_ke);
        assertTrue(StandIn.until(() -> tabs.fragments.get(0).getView() != null));
        assertEquals(4, tabs.fragments.size());
        DWebView list = tabs.fragments.get(0).getView().findViewById(R.id.webview);
        list.call("mykeJlClick", "{\"id\":\"1\"}", null);
        Intent record = next(tabs);
        assertEquals("4", record.getStringExtra("keytype"));
        Activity page = open(record);

        // The check-off click starts XiaokeActivity for result with request code 5 and passes the
        // hid on.
        js(page, "kejiluXkClick", "{\"id\":\"1\",\"lx\":1,\"hid\":\"1\"}");
        ShadowActivity.IntentForResult xk = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(XiaokeActivity.class.getName(), xk.intent.getComponent().getClassName());
        assertEquals("1", xk.intent.getStringExtra("hid"));
        assertEquals(5, xk.requestCode);
        js(page, "kejiluPlClick", "{\"id\":\"1\",\"lx\":\"3\"}");
        assertEquals("3", next(page).getStringExtra("keytype"));

        // Ending the course sets the myke row's zt to "2", reloads the page and then shows 已结课.
        js(page, "kejiluJsClick", "{\"id\":\"1\"}");
        assertTrue(dialog().contains("您确定要结束该课程吗？"));
        tap("确定");
        assertTrue(StandIn.until(() -> web(page).handlerCalls.contains("kejilu")));
        assertEquals("2", server.state.row("myke", "1").get("zt").getAsString());
        assertTrue(StandIn.until(() -> dialog().contains("已结课")));
    }

    @Test
    public void myBookings() throws Exception {
        // Seeds one booking with zt "1" and one with zt "3", which the popup counts as 待上课(1) and
        // 待评价(1).
        book("1");
        book("3");
        DWebviewActivity page = (DWebviewActivity) mine(R.id.ll_dfk);
        assertEquals("待上课", text(page, R.id.button_title_right));
        assertTrue(StandIn.until(() -> server.lastRequest("ke_ynum") != null));
        StandIn.settle();
        page.findViewById(R.id.button_title_right).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(shown(popup).contains("待上课(1)"));
        // Choosing 待评价 reloads the page with lx=3 and renames the title button.
        find(popup, "待评价(1)").performClick();
        assertTrue(web(page).getUrl().endsWith("ylist.html?lx=3"));
        assertEquals("待评价", text(page, R.id.button_title_right));

        // Cancelling booking 1 sets its zt to "5".
        js(page, "ylistQxClick", "{\"id\":\"1\"}");
        assertTrue(dialog().contains("您确定要取消预约吗？"));
        tap("确定");
        assertTrue(StandIn.until(() -> web(page).handlerCalls.contains("ylist")));
        assertEquals("5", server.state.row("yue", "1").get("zt").getAsString());

        js(page, "ylistPlClick", "{\"id\":\"2\",\"lx\":\"1\"}");
        ShadowActivity.IntentForResult review = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(ReplyAddActivity.class.getName(), review.intent.getComponent().getClassName());
        // A review started from the booking list uses request code 9.
        assertEquals(9, review.requestCode);
    }

    @Test
    public void checkOffByFace() throws Exception {
        book("1");
        Activity page = bookings();
        js(page, "ylistXkClick", "{\"id\":\"1\",\"lx\":\"1\",\"hid\":\"1\"}");
        Intent xkIntent = next(page);
        ActivityController<XiaokeActivity> c = Robolectric.buildActivity(XiaokeActivity.class, xkIntent).setup();
        XiaokeActivity xk = c.get();
        // Until child 1 has a face on record, the button reads 录入人脸; enrolling sets the xs row's
        // face to "1", and after a resume the button reads 开始识别.
        assertTrue(StandIn.until(() -> text(xk, R.id.tv_submit).equals("录入人脸")));

        xk.findViewById(R.id.tv_submit).performClick();
        Intent enrol = next(xk);
        assertEquals("1", enrol.getStringExtra("keytype"));
        Activity cam = open(enrol);
        cam.findViewById(R.id.login_confirm).performClick();
        assertTrue(StandIn.until(() -> cam.isFinishing()));
        assertEquals("1", server.state.row("xs", "1").get("face").getAsString());
        shadowOf(xk).receiveResult(enrol, Activity.RESULT_OK, new Intent());
        c.pause().resume();
        assertTrue(StandIn.until(() -> text(xk, R.id.tv_submit).equals("开始识别")));

        xk.findViewById(R.id.tv_submit).performClick();
        Intent check = next(xk);
        assertEquals(CameraFaceActivity.class.getName(), check.getComponent().getClassName());
        Activity cam2 = open(check);
        // The second camera pass marks booking 1 with zt "3" and sends ke_hzhx. Its result
        // finishes the check-off screen, and the list page reruns ylist.
        cam2.findViewById(R.id.login_confirm).performClick();
        assertTrue(StandIn.until(() -> cam2.isFinishing()));
        assertEquals("3", server.state.row("yue", "1").get("zt").getAsString());
        assertTrue(server.lastRequest("ke_hzhx") != null);
        shadowOf(xk).receiveResult(check, Activity.RESULT_OK, shadowOf(cam2).getResultIntent());
        assertTrue(xk.isFinishing());
        shadowOf(page).receiveResult(xkIntent, Activity.RESULT_OK, new Intent());
        assertTrue(web(page).handlerCalls.contains("ylist"));

        // A new check-off screen's right title button opens the hx_ma.html page, which finishes on
        // hxMaClick.
        Activity xk2 = Robolectric.buildActivity(XiaokeActivity.class, xkIntent).setup().get();
        xk2.findViewById(R.id.button_title_right).performClick();
        Activity qr = open(next(xk2));
        assertTrue(web(qr).getUrl().endsWith("hx_ma.html"));
        js(qr, "hxMaClick", "{}");
        assertTrue(qr.isFinishing());
    }

    @Test
    public void writeAReview() throws Exception {
        book("3");
        Activity page = bookings();
        js(page, "ylistPlClick", "{\"id\":\"1\",\"lx\":\"1\"}");
        Intent intent = next(page);
        Activity reply = open(intent);
        assertTrue(StandIn.until(() -> text(reply, R.id.tv_title).equals("少儿篮球基础")));

        // Submitting with no text shows a prompt and sends no pl_save request.
        reply.findViewById(R.id.tv_submit).performClick();
        assertTrue(StandIn.until(() -> dialog().contains("请输入评价内容!")));
        assertEquals(null, server.lastRequest("pl_save"));

        ((BaseRatingBar) reply.findViewById(R.id.ratingbar1)).setRating(5);
        ((BaseRatingBar) reply.findViewById(R.id.ratingbar2)).setRating(4);
        ((BaseRatingBar) reply.findViewById(R.id.ratingbar3)).setRating(5);
        ((EditText) reply.findViewById(R.id.et_content)).setText("老师很耐心");
        reply.findViewById(R.id.iv_add).performClick();
        // Lets any work queued by the tap run before the started picker intent is read.
        ShadowLooper.idleMainLooper();
        Intent pick = next(reply);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File jpeg = new File(reply.getCacheDir(), "pick.jpg");
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            // FF D8 FF D9 are the JPEG start and end markers alone, enough for one picture
            // thumbnail to be added.
            out.write(new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
        }
        shadowOf(reply).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg)));
        assertEquals(1, ((ViewGroup) reply.findViewById(R.id.ll_pics)).getChildCount());

        reply.findViewById(R.id.tv_submit).performClick();
        // The saved review becomes reviews row "2", and booking 1 moves to zt "4".
        assertTrue(StandIn.until(() -> reply.isFinishing()));
        JsonObject review = server.state.row("reviews", "2");
        assertEquals("老师很耐心", review.get("nr").getAsString());
        assertEquals("4", review.get("sz").getAsString());
        assertEquals(1, review.getAsJsonArray("pics").size());
        assertEquals("4", server.state.row("yue", "1").get("zt").getAsString());
        // The reply screen's own result code is forwarded, and the list page reruns ylist in
        // response.
        shadowOf(page).receiveResult(intent, shadowOf(reply).getResultCode(), new Intent());
        assertTrue(web(page).handlerCalls.contains("ylist"));
    }

    @Test
    public void timetableAndSwitchingChild() throws Exception {
        book("1");
        JsonObject other = new JsonObject();
        for (String[] kv : new String[][]{{"id", "2"}, {"uid", "1"}, {"name", "小红"}, {"xb", "0"}, {"vip", "0"}, {"vipok", "0"}})
            other.addProperty(kv[0], kv[1]);
        // Adds a second child of user 1 so the chooser lists two rows.
        server.state.table("xs").add(other);
        KcbActivity kcb = (KcbActivity) mine(R.id.ll_kcb);
        assertTrue(StandIn.until(() -> kcb.fragments != null && shown(kcb.fragments.get(0).getView()).contains("王教练   少儿篮球基础")));
        // The timetable has 7 day fragments; the first one shows the seeded booking's coach and
        // title.
        assertEquals(7, kcb.fragments.size());

        kcb.findViewById(R.id.button_title_right).performClick();
        Intent choose = next(kcb);
        Activity select = open(choose);
        assertTrue(StandIn.until(() -> rows(select.getWindow().getDecorView()) == 2));
        ((RecyclerView) select.findViewById(R.id.recyclerview)).getChildAt(1).performClick();
        assertTrue(select.isFinishing());
        // Switching to child 2 renames the button, clears the booking from the day and sends
        // ke_pai with hid "2".
        shadowOf(kcb).receiveResult(choose, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        assertEquals("小红", text(kcb, R.id.button_title_right));
        assertTrue(StandIn.until(() -> !shown(kcb.fragments.get(0).getView()).contains("王教练")));
        assertEquals("2", server.lastRequest("ke_pai").get("hid").get(0));
    }

    @Test
    public void timetableRefreshWithNoNetworkEnds() throws Exception {
        KcbActivity kcb = (KcbActivity) mine(R.id.ll_kcb);
        assertTrue(StandIn.until(() -> kcb.fragments != null && kcb.fragments.get(0).getView() != null));
        StandIn.settle();
        SmartRefreshLayout day = kcb.fragments.get(0).getView().findViewById(R.id.refreshLoadmoreLayout);
        StandIn.offline();
        // With no network, a pull refresh must still end rather than keep spinning.
        day.autoRefresh();
        assertTrue(StandIn.until(() -> !day.isRefreshing()));
        StandIn.online();
    }

    @Test
    public void rulesOfChoosingAChildAndPaying() throws Exception {
        JsonObject other = new JsonObject();
        for (String[] kv : new String[][]{{"id", "2"}, {"uid", "1"}, {"name", "小红"}, {"xb", "0"}, {"vip", "0"}, {"vipok", "0"}})
            other.addProperty(kv[0], kv[1]);
        server.state.table("xs").add(other);
        Activity select = Robolectric.buildActivity(SelectChildActivity.class, new Intent().putExtra("type", "1")).setup().get();
        assertTrue(StandIn.until(() -> rows(select.getWindow().getDecorView()) == 2));
        ((RecyclerView) select.findViewById(R.id.recyclerview)).getChildAt(1).performClick();
        // Tapping child 2 with type "1" leaves the chooser open.
        assertFalse(select.isFinishing());

        PayOrderActivity paid = Robolectric.buildActivity(PayOrderActivity.class,
                new Intent().putExtra("id", "2").putExtra("keytype", "1")).setup().get();
        assertTrue(StandIn.until(() -> text(paid, R.id.tv_jg).equals("¥1999")));
        paid.findViewById(R.id.tv_submit).performClick();
        // Order 2 shows ¥1999 but cannot be paid, and the screen stays open.
        assertTrue(StandIn.until(() -> dialog().contains("该订单不能支付")));
        assertFalse(paid.isFinishing());

        StandIn.login("2");
        PayOrderActivity foreign = Robolectric.buildActivity(PayOrderActivity.class,
                new Intent().putExtra("id", "1").putExtra("keytype", "2")).setup().get();
        assertTrue(StandIn.until(() -> dialog().contains("订单不存在")));
        foreign.findViewById(R.id.tv_submit).performClick();
        // As user 2, order 1 does not exist. The last ord_pay is still the one for order 2, so
        // this tap sent none with id "1".
        assertEquals("2", server.lastRequest("ord_pay").get("id").get(0));
    }

    @Test
    public void rulesOfOrdersAndBookings() throws Exception {
        book("3");
        Activity page = bookings();
        js(page, "ylistQxClick", "{\"id\":\"1\"}");
        tap("确定");
        // A booking in zt "3" cannot be cancelled, and the list is not reloaded.
        assertTrue(StandIn.until(() -> dialog().contains("该预约不能取消")));
        assertFalse(web(page).handlerCalls.contains("ylist"));

        Activity detail = Robolectric.buildActivity(DWebviewActivity.class, new Intent().putExtra("keytype", "23")
                .putExtra("url", "https://api.shop.example/h5/myordinfo.html?id=2")).setup().get();
        js(detail, "myordinfoQxClick", "{\"id\":\"2\"}");
        tap("确定");
        // Order 2 cannot be cancelled and order 1 cannot be refunded; both keep their zt.
        assertTrue(StandIn.until(() -> dialog().contains("该订单不能取消")));
        js(detail, "myordinfoTkClick", "{\"id\":\"1\"}");
        tap("确定");
        assertTrue(StandIn.until(() -> dialog().contains("该订单不能退款")));
        assertEquals("1", server.state.row("ord", "1").get("zt").getAsString());
        assertEquals("2", server.state.row("ord", "2").get("zt").getAsString());
    }

    // ---- helpers

    /** A booking of user 1's child 1 for today's 15:00 slot of course 1, in status zt. */
    private void book(String zt) {
        JsonObject y = new JsonObject();
        // The id is the table size plus one, so the first call makes "1" and the second "2". The
        // bid uses slot index 1, the 15:00-16:00 slot.
        String[][] kv = {{"id", String.valueOf(server.state.table("yue").size() + 1)}, {"uid", "1"}, {"hid", "1"}, {"kid", "1"},
                {"bid", "1_" + LocalDate.now() + "_1"}, {"date", LocalDate.now().toString()}, {"time", "15:00-16:00"},
                {"jl", "王教练"}, {"title", "少儿篮球基础"}, {"zt", zt}};
        for (String[] p : kv) y.addProperty(p[0], p[1]);
        server.state.table("yue").add(y);
    }

    /** The booking list page as the mine tab opens it for 待上课. */
    private static Activity bookings() {
        return Robolectric.buildActivity(DWebviewActivity.class, new Intent().putExtra("keytype", "37")
                .putExtra("url", "https://api.sample-app.example/h5/ylist.html?lx=1").putExtra("rightTitle", "待上课")).setup().get();
    }

    /** Opens the mine tab of the main screen, taps the view id there and opens the screen it starts. */
    private static Activity mine(int id) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.radiobutton4)).setChecked(true);
        assertTrue(StandIn.until(() -> main.findViewById(id) != null));
        while (next(main) != null) ;
        main.findViewById(id).performClick();
        return open(next(main));
    }

    private static Activity open(Intent intent) throws Exception {
        // Builds the activity named by the intent's component, passing the intent itself, and
        // settles before returning.
        Activity a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        StandIn.settle();
        return a;
    }

    private static Intent next(Activity a) {
        // Pops the oldest unread started intent, so each one is returned once; returns null when
        // there is none.
        return shadowOf(a).getNextStartedActivity();
    }

    private static DWebView web(Activity a) {
        return a.findViewById(R.id.webview);
    }

    /** Plays the page's part: calls a bridge method by name with its JSON argument. */
    private static void js(Activity a, String method, String json) {
        web(a).call(method, json, null);
    }

    private static View slot(YuyueActivity yuyue, int i) {
        RecyclerView list = yuyue.fragments.get(0).getView().findViewById(R.id.recyclerview);
        // The operate button in the i-th visible row of the first day's list, which is a child
        // index and not an adapter position.
        return list.getChildAt(i).findViewById(R.id.iv_operate);
    }

    private static int rows(View root) {
        RecyclerView list = root == null ? null : root.findViewById(R.id.recyclerview);
        // Gives -1 when the root, the list or its adapter is missing, so "not loaded yet" differs
        // from 0. Otherwise it counts the laid-out rows.
        return list == null || list.getAdapter() == null ? -1 : list.getChildCount();
    }

    private static String dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns "" when no dialog has been shown, so contains checks simply fail until one
        // appears.
        return d == null ? "" : shown(d.getWindow().getDecorView());
    }

    private static void tap(String label) {
        // Needs a dialog to have been shown; the button is found by its visible label.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label).performClick();
    }

    private static String shown(View v) {
        // Walks the tree depth first and writes each visible TextView's text on its own line. A
        // hidden view hides its whole subtree, text included.
        if (v == null || v.getVisibility() != View.VISIBLE) return "";
        StringBuilder out = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "\n" : "");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.append(shown(((ViewGroup) v).getChildAt(i)));
        return out.toString();
    }

}
