/*
 * Drives the app's community screens under Robolectric against a StubServer: feeds, likes,
 * follows, comments, publishing, search, user pages and activity sign-up. Each test seeds rows
 * into the server's tables with add, usually calls StandIn.login first, then opens screens with
 * open or with next as the app starts them. It acts through clicks, scrolls and dialog taps, and
 * checks both the view trees and the server's tables and request log. Later results are awaited by
 * asserting on StandIn.until with a condition. The helper field reads the parameters of the last
 * request for a method, which is how paging is checked.
 */
package run.jiwa.app.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import run.jiwa.app.R;
import run.jiwa.app.StandIn;
import run.jiwa.app.activity.BaomingActivity;
import run.jiwa.app.activity.CodeLoginActivity;
import run.jiwa.app.activity.CommunityAddActivity;
import run.jiwa.app.activity.CommunityDetailActivity;
import run.jiwa.app.activity.DWebviewActivity;
import run.jiwa.app.activity.MainActivity;
import run.jiwa.app.activity.OtherDetailActivity;
import run.jiwa.app.activity.SearchBbsActivity;
import run.jiwa.app.activity.SelectLocationActivity;
import run.jiwa.app.activity.ZanListActivity;
import run.jiwa.app.fragment.CommunityFragment;
import stubserver.StubServer;
import wendu.dsbridge.DWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Community jobs, driven from the screens the app opens them from, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CommunityJobsTest {
    /**
     * Set anew in up before each test; tests read its request log through requests, lastRequest
     * and field, and its tables through state.
     */
    private StubServer server;
    /**
     * Every controller made by open, and the one publish builds itself, is kept here so down can
     * tear each one down after the test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * Runs before each test, so each test works with the server StandIn.start returns for it.
     */
    @Before
    public void up() throws Exception {
        server = StandIn.start();
    }

    @After
    public void down() {
        // Controllers are torn down in the order they were opened.
        for (ActivityController<?> c : opened) {
            try {
                // A RuntimeException from one teardown is swallowed so the remaining controllers
                // are still paused, stopped and destroyed.
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
            }
        }
    }

    /** The hot feed lists posts newest first, pages on scrolling, and reloads on a new post. */
    @Test
    public void hotFeed() throws Exception {
        // Seeds ten public posts by user 2, ids 10 to 19, with texts 帖子0 to 帖子9, on top of the
        // rows the server already holds.
        for (int i = 0; i < 10; i++)
            add("bbs", "{id:'" + (10 + i) + "',uid:'2',nr:'帖子" + i + "',pics:[],position:'望京',auth:'1',time:'2026-12-12 10:00'}");
        StandIn.login("1");
        MainActivity main = open(MainActivity.class, null);
        View hot = tab(main, 0);
        assertTrue(StandIn.until(() -> texts(hot).contains("帖子9")));
        RecyclerView rv = hot.findViewById(R.id.recyclerview);
        // The first page shows ten rows.
        assertEquals(10, rv.getAdapter().getItemCount());
        // Scrolling far past the end triggers a load-more; the second page adds two rows, so the
        // adapter reaches 12.
        rv.scrollBy(0, 100000);
        assertTrue(StandIn.until(() -> rv.getAdapter().getItemCount() == 12));
        rv.scrollBy(0, 100000);
        // A second scroll to the end asks for page 3.
        assertTrue(StandIn.until(() -> "3".equals(field("bbs_list", "page"))));
        // The request count taken here must not grow: once a page comes back empty, scrolling up
        // and down again must not ask for more.
        int calls = server.requests().size();
        rv.scrollBy(0, -100000);
        rv.scrollBy(0, 100000);
        StandIn.settle();
        assertEquals("load-more ends on an empty page", calls, server.requests().size());

        // The add button on the community fragment starts CommunityAddActivity, and next opens
        // that screen.
        community(main).getView().findViewById(R.id.iv_add).performClick();
        CommunityAddActivity add = (CommunityAddActivity) next(main);
        ((EditText) add.findViewById(R.id.et_nr)).setText("新发的动态");
        add.findViewById(R.id.button_title_right).performClick();
        assertTrue(StandIn.until(() -> texts(hot).contains("新发的动态")));
        // After the new post appears, the last bbs_list request asked for page 1, so the feed
        // reloaded from the top rather than paging on.
        assertEquals("1", field("bbs_list", "page"));
    }

    /** A page that fails to load is asked for again by the next load-more. */
    @Test
    public void hotFeedFailedPageIsAskedAgain() throws Exception {
        for (int i = 0; i < 10; i++)
            add("bbs", "{id:'" + (10 + i) + "',uid:'2',nr:'帖子" + i + "',pics:[],position:'望京',auth:'1',time:'2026-12-12 10:00'}");
        MainActivity main = open(MainActivity.class, null);
        View hot = tab(main, 0);
        assertTrue(StandIn.until(() -> texts(hot).contains("帖子9")));
        // Here page 2 first fails while offline and is then asked for again online.
        StandIn.loadMoreOffline(hot.findViewById(R.id.recyclerview));
        assertTrue(StandIn.until(() -> ((RecyclerView) hot.findViewById(R.id.recyclerview)).getAdapter().getItemCount() == 12));
        // The retry still asks for page 2; it does not skip ahead to page 3 after the failure.
        assertEquals("2", field("bbs_list", "page"));
    }

    /** The follow feed asks to log in, then after the login broadcast lists followed users' posts (the hot feed's login refresh too). */
    @Test
    public void followFeed() throws Exception {
        MainActivity main = open(MainActivity.class, null);
        View gz = tab(main, 1);
        // Before any login the follow tab only shows the login prompt.
        assertTrue(StandIn.until(() -> texts(gz).contains("请登录后查看")));
        // While logged out, the follow feed sends no bbs_gzlist request at all.
        assertNull(server.lastRequest("bbs_gzlist"));
        StandIn.login("1");
        // User 1 now follows user 2, so only user 2's posts belong in this feed.
        add("gz", "{uid:'1',guid:'2'}");
        // The login broadcast is what makes both feeds reload with the new user.
        main.sendBroadcast(new Intent("run.jiwa.app.login"));
        assertTrue(StandIn.until(() -> texts(gz).contains("周末带孩子打篮球")));
        // The other post is user 1's own, so it must not show in the follow feed.
        assertFalse(texts(gz).contains("有没有推荐的舞蹈班"));
        // The hot feed also reloaded on the broadcast, now sending uid 1.
        assertTrue(StandIn.until(() -> "1".equals(field("bbs_list", "uid"))));
    }

    /** The activities tab lists activities; the activity page's sign-up opens BaomingActivity, which saves with bbs_hdsave. */
    @Test
    public void activitySignUp() throws Exception {
        StandIn.login("1");
        MainActivity main = open(MainActivity.class, null);
        View hd = tab(main, 2);
        assertTrue(StandIn.until(() -> texts(hd).contains("亲子篮球赛") && texts(hd).contains("秋季舞蹈汇演")));
        // Tapping the row's allitem view opens the activity page in DWebviewActivity.
        row(hd, "亲子篮球赛").findViewById(R.id.allitem).performClick();
        DWebviewActivity web = (DWebviewActivity) next(main);
        assertTrue(web.getIntent().getStringExtra("url").endsWith("hd_show.html?id=1"));
        ((DWebView) web.findViewById(R.id.webview)).call("bmClick", "{\"id\":\"1\"}", null);
        BaomingActivity bm = (BaomingActivity) next(web);
        ((EditText) bm.findViewById(R.id.et_name)).setText("小明");
        ((EditText) bm.findViewById(R.id.et_phone)).setText("13800000001");
        bm.findViewById(R.id.tv_submit).performClick();
        assertTrue(StandIn.until(() -> dialog().contains("报名成功")));
        // The first hdbm row holds the name typed into the form.
        assertEquals("小明", str(server.state.table("hdbm").get(0), "name"));
        assertTrue(StandIn.until(bm::isFinishing));
    }

    /** A page of activities that fails to load is asked for again by the next load-more. */
    @Test
    public void activitiesFailedPageIsAskedAgain() throws Exception {
        // Adds ten activities, ids 3 to 12, so that with the two seeded ones a second page exists;
        // 10 plus 2 gives the 12 rows checked below.
        for (int i = 3; i <= 12; i++) add("hd", "{id:'" + i + "',pic:'img/hd1.png',title:'活动" + i + "',zt:'1',sj:'2026-12-28 09:00'}");
        MainActivity main = open(MainActivity.class, null);
        View hd = tab(main, 2);
        assertTrue(StandIn.until(() -> texts(hd).contains("亲子篮球赛")));
        StandIn.loadMoreOffline(hd.findViewById(R.id.recyclerview));
        assertTrue(StandIn.until(() -> ((RecyclerView) hd.findViewById(R.id.recyclerview)).getAdapter().getItemCount() == 12));
        // The retried load-more asks bbs_hd for page 2 again.
        assertEquals("2", field("bbs_hd", "page"));
    }

    /** A like from the feed counts once for this user and a second tap takes it back. */
    @Test
    public void like() throws Exception {
        StandIn.login("1");
        MainActivity main = open(MainActivity.class, null);
        View hot = tab(main, 0);
        assertTrue(StandIn.until(() -> texts(hot).contains("周末带孩子打篮球")));
        View post = row(hot, "周末带孩子打篮球");
        post.findViewById(R.id.iv_zan_flag).performClick();
        // The row is looked up again after each change because the list may rebind its rows, and
        // the old view could show stale counts.
        assertTrue(StandIn.until(() -> "1".equals(text(row(hot, "周末带孩子打篮球"), R.id.tv_zan))));
        // One bbs_z row per user and post: the first tap adds it and the second tap removes it.
        assertEquals(1, server.state.table("bbs_z").size());
        row(hot, "周末带孩子打篮球").findViewById(R.id.iv_zan_flag).performClick();
        assertTrue(StandIn.until(() -> "0".equals(text(row(hot, "周末带孩子打篮球"), R.id.tv_zan))));
        assertEquals(0, server.state.table("bbs_z").size());
    }

    /** Following from "my follows" asks first, then shows on both users' pages; unfollowing also asks. */
    @Test
    public void followWithConfirmation() throws Exception {
        StandIn.login("1");
        MainActivity main = open(MainActivity.class, null);
        // Switches Main to the tab that holds ll_guanzhu, and settle lets the switch finish before
        // the click.
        main.findViewById(R.id.radiobutton4).performClick();
        StandIn.settle();
        main.findViewById(R.id.ll_guanzhu).performClick();
        DWebviewActivity web = (DWebviewActivity) next(main);
        DWebView page = web.findViewById(R.id.webview);
        // Calls the follow handler as the page would, for user 2; the confirm dialog must come up
        // before any follow is sent.
        page.call("guanzhuGz", "{\"id\":\"2\"}", null);
        assertTrue(dialog().contains("确定要关注该用户吗?"));
        tapInDialog("确定");
        // handlerCalls records the callback the app sent back to the page after following.
        assertTrue(StandIn.until(() -> page.handlerCalls.contains("guanzhu")));
        assertEquals(1, server.state.table("gz").size());
        // User 2's page counts one follower in tv_fs, and user 1's page counts one followed user
        // in tv_gzs.
        OtherDetailActivity his = open(OtherDetailActivity.class, new Intent().putExtra("id", "2"));
        assertTrue(StandIn.until(() -> "1".equals(text(his.getWindow().getDecorView(), R.id.tv_fs))));
        OtherDetailActivity mine = open(OtherDetailActivity.class, new Intent().putExtra("id", "1"));
        assertTrue(StandIn.until(() -> "1".equals(text(mine.getWindow().getDecorView(), R.id.tv_gzs))));

        // Unfollowing asks for confirmation too, and after 确定 the gz row is gone.
        page.call("guanzhuQx", "{\"id\":\"2\"}", null);
        assertTrue(dialog().contains("确定要取消关注该用户吗?"));
        tapInDialog("确定");
        assertTrue(StandIn.until(() -> server.state.table("gz").size() == 0));
    }

    /** Post detail with comments: comment, like a comment, copy and delete my own, reply to another's. */
    @Test
    @Config(qualifiers = "h1600dp")
    public void detailAndComments() throws Exception {
        // The tall screen qualifier lets more list rows be laid out, since row only finds rows
        // that are attached to the RecyclerView. This seeds comment 9 on post 1 by user 2 as a
        // top-level comment (root 0).
        add("pl", "{id:'9',bid:'1',uid:'2',root:'0',huid:'0',nr:'欢迎来玩',time:'2026-12-10 20:00'}");
        StandIn.login("1");
        MainActivity main = open(MainActivity.class, null);
        View hot = tab(main, 0);
        assertTrue(StandIn.until(() -> texts(hot).contains("周末带孩子打篮球")));
        row(hot, "周末带孩子打篮球").performClick();
        CommunityDetailActivity d = (CommunityDetailActivity) next(main);
        View screen = d.getWindow().getDecorView();
        // Shows both the existing comment and the name of the user who wrote comment 9.
        assertTrue(StandIn.until(() -> texts(screen).contains("看起来不错") && texts(screen).contains("篮球爸爸")));
        EditText et = d.findViewById(R.id.et_comment);
        assertEquals("我来说两句", et.getHint().toString());
        et.setText("我也想去");
        d.findViewById(R.id.tv_fabu).performClick();
        // The count reads 3: the seeded comment, comment 9 and the new one.
        assertTrue(StandIn.until(() -> texts(screen).contains("我也想去") && texts(screen).contains("评论（3）")));

        row(screen, "看起来不错").findViewById(R.id.iv_zan_flag).performClick();
        // A comment like is stored in plz, separate from post likes in bbs_z.
        assertTrue(StandIn.until(() -> server.state.table("plz").size() == 1));

        // A long press on the comment text opens the action dialog; 复制 copies the text to the
        // clipboard and shows a toast.
        row(screen, "看起来不错").findViewById(R.id.tv_nr).performLongClick();
        tapInDialog("复制");
        ClipboardManager cm = (ClipboardManager) d.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("看起来不错", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        row(screen, "看起来不错").findViewById(R.id.tv_nr).performLongClick();
        tapInDialog("删除");
        assertTrue(StandIn.until(() -> !texts(screen).contains("看起来不错")));
        // The deleted comment was pl row 1, user 1's own, and it is gone from the server.
        assertNull(server.state.row("pl", "1"));

        row(screen, "欢迎来玩").findViewById(R.id.tv_nr).performLongClick();
        // Replying to another user's comment changes the hint to name the person being replied to.
        tapInDialog("回复");
        assertEquals("回复篮球爸爸", et.getHint().toString());
        et.setText("好的");
        d.findViewById(R.id.tv_fabu).performClick();
        // A reply shows as the replier's name, a colon and the text.
        assertTrue(StandIn.until(() -> texts(screen).contains("小明妈妈:好的")));
        // After sending, the hint goes back to the plain comment prompt, so the next comment is
        // not a reply.
        assertEquals("我来说两句", et.getHint().toString());
    }

    /** After a second page and deleting my comment, a new comment goes to the post and the list starts again at page 1. */
    @Test
    @Config(qualifiers = "h1600dp")
    public void commentAfterMorePagesAndADelete() throws Exception {
        // Ten more comments by user 2, ids 10 to 19, give the comment list a second page.
        for (int i = 0; i < 10; i++)
            add("pl", "{id:'" + (10 + i) + "',bid:'1',uid:'2',root:'0',huid:'0',nr:'评论" + i + "',time:'2026-12-10 20:00'}");
        StandIn.login("1");
        CommunityDetailActivity d = open(CommunityDetailActivity.class, new Intent().putExtra("id", "1"));
        View screen = d.getWindow().getDecorView();
        assertTrue(StandIn.until(() -> texts(screen).contains("看起来不错")));
        RecyclerView rv = d.findViewById(R.id.recyclerview);
        rv.scrollBy(0, 100000);
        assertTrue(StandIn.until(() -> "2".equals(field("bbs_pl", "page"))));
        // Scrolls back to the top so the row for user 1's comment is attached again and row can
        // find it.
        rv.scrollBy(0, -100000);
        row(screen, "看起来不错").findViewById(R.id.tv_nr).performLongClick();
        tapInDialog("删除");
        assertTrue(StandIn.until(() -> !texts(screen).contains("看起来不错")));
        ((EditText) d.findViewById(R.id.et_comment)).setText("我也想去");
        d.findViewById(R.id.tv_fabu).performClick();
        // A new comment reloads the list from page 1, not from the page reached before.
        assertTrue(StandIn.until(() -> "1".equals(field("bbs_pl", "page"))));
        // hid 0 means the new comment goes to the post itself, not as a reply left over from the
        // delete.
        assertEquals("0", field("bbs_plsave", "hid"));
        assertEquals(11, rv.getAdapter().getItemCount()); // the post and page 1
    }

    /** The like avatars on a post open who liked it; each row can be followed. */
    @Test
    public void whoLiked() throws Exception {
        // One like by user 2 on post 2, so the post shows 1赞.
        add("bbs_z", "{uid:'2',bid:'2'}");
        StandIn.login("1");
        CommunityDetailActivity d = open(CommunityDetailActivity.class, new Intent().putExtra("id", "2"));
        assertTrue(StandIn.until(() -> texts(d.getWindow().getDecorView()).contains("1赞")));
        // Tapping the avatars in the flowlayout starts ZanListActivity for this post.
        d.getWindow().getDecorView().findViewById(R.id.flowlayout).performClick();
        ZanListActivity z = (ZanListActivity) next(d);
        View screen = z.getWindow().getDecorView();
        assertTrue(StandIn.until(() -> texts(screen).contains("篮球爸爸")));
        assertTrue(texts(screen).contains("收到的赞"));
        row(screen, "篮球爸爸").findViewById(R.id.iv_guanzhu).performClick();
        assertTrue(StandIn.until(() -> server.state.table("gz").size() == 1));
        // The gz row follows the user who liked, user 2.
        assertEquals("2", str(server.state.table("gz").get(0), "guid"));
    }

    /** A like page that failed to load is asked for again, not skipped. */
    @Test
    public void whoLikedFailedPageIsAskedAgain() throws Exception {
        // Twelve likes on post 2 give the like list a second page, which retriedPage expects to be
        // asked for again.
        for (int i = 0; i < 12; i++) add("bbs_z", "{uid:'2',bid:'2'}");
        ZanListActivity z = open(ZanListActivity.class, new Intent().putExtra("id", "2"));
        assertEquals("2", retriedPage(z.findViewById(R.id.recyclerview), "bbs_zlist"));
    }

    /** Publish with a picture from the picker, a place from SelectLocationActivity and visibility "自己"; my feed shows it. */
    @Test
    public void publish() throws Exception {
        // This system property gives the location SelectLocationActivity lists; its first value,
        // 39.99, is checked later as the saved lat.
        System.setProperty("amap.location", "39.99,116.47,望京SOHO,北京市,北京市,朝阳区");
        // Built here and not through open, because the activity is cycled through a restart after
        // logging in.
        ActivityController<MainActivity> started = Robolectric.buildActivity(MainActivity.class).setup();
        opened.add(started);
        MainActivity main = started.get();
        View hot = tab(main, 0);
        community(main).getView().findViewById(R.id.iv_add).performClick();
        // Logged out, the add button started the login screen; StandIn.smsLogin finishes a login
        // from that intent with this phone number.
        StandIn.smsLogin(shadowOf(main).getNextStartedActivity(), "13800000001");
        // Stopping and restarting Main takes it through onRestart and onResume, as it would when
        // returning from the login screen.
        started.pause().stop().restart().start().resume();
        community(main).getView().findViewById(R.id.iv_add).performClick();
        CommunityAddActivity add = (CommunityAddActivity) next(main);
        ((EditText) add.findViewById(R.id.et_nr)).setText("带娃去游泳");
        // The counter shows the typed length over the limit: the text has five characters, so
        // 5/500.
        assertEquals("5/500", text(add.getWindow().getDecorView(), R.id.tv_count));
        add.findViewById(R.id.ll_auth).performClick();
        // Picking 自己 is saved as auth 0, checked below.
        tapInDialog("自己");
        add.findViewById(R.id.ll_position).performClick();
        // The place picker is started for a result; its intent is used to open
        // SelectLocationActivity, and the result it sets is handed back to the add screen.
        Intent toLoc = shadowOf(add).getNextStartedActivityForResult().intent;
        SelectLocationActivity loc = open(SelectLocationActivity.class, toLoc);
        assertTrue(StandIn.until(() -> texts(loc.getWindow().getDecorView()).contains("望京SOHO")));
        row(loc.getWindow().getDecorView(), "望京SOHO").performClick();
        shadowOf(add).receiveResult(toLoc, Activity.RESULT_OK, shadowOf(loc).getResultIntent());
        assertEquals("望京SOHO", text(add.getWindow().getDecorView(), R.id.tv_position));
        add.findViewById(R.id.sdv_image).performClick();
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        // The picked picture is a small non-empty file; in rulesAndRefusals an empty file makes
        // the upload fail.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2}))));
        add.findViewById(R.id.button_title_right).performClick();
        assertTrue(StandIn.until(() -> dialog().contains("保存成功")));
        // The new post is expected as row 3 of bbs.
        String bbs = "3";
        assertEquals("带娃去游泳", str(server.state.row("bbs", bbs), "nr"));
        assertEquals("0", str(server.state.row("bbs", bbs), "auth"));
        assertEquals("望京SOHO", str(server.state.row("bbs", bbs), "position"));
        assertEquals("39.99", str(server.state.row("bbs", bbs), "lat"));
        // The one picked picture is stored in the post's pics array.
        assertEquals(1, server.state.row("bbs", bbs).getAsJsonArray("pics").size());
        assertTrue(StandIn.until(add::isFinishing));
        // After publishing, the hot feed shows the new post.
        assertTrue(StandIn.until(() -> texts(hot).contains("带娃去游泳")));
    }

    /** Search posts by text, keep the query in the history and search again from it; follow from a result. */
    @Test
    public void searchWithHistory() throws Exception {
        StandIn.login("1");
        MainActivity main = open(MainActivity.class, null);
        tab(main, 0);
        community(main).getView().findViewById(R.id.iv_search).performClick();
        SearchBbsActivity sb = (SearchBbsActivity) next(main);
        View screen = sb.getWindow().getDecorView();
        ((EditText) sb.findViewById(R.id.search)).setText("篮球");
        sb.findViewById(R.id.button_title_right).performClick();
        assertTrue(StandIn.until(() -> texts(screen).contains("周末带孩子打篮球")));
        // The other post does not match the query, so it must not be listed.
        assertFalse(texts(screen).contains("有没有推荐的舞蹈班"));
        row(screen, "周末带孩子打篮球").findViewById(R.id.iv_guanzhu).performClick();
        assertTrue(StandIn.until(() -> server.state.table("gz").size() == 1));

        // A fresh search screen shows the earlier query in the history grid.
        SearchBbsActivity again = open(SearchBbsActivity.class, null);
        View grid = again.findViewById(R.id.gridview);
        assertTrue(StandIn.until(() -> texts(grid).contains("篮球")));
        // tap climbs from the history text to the view that takes taps, then runs the search
        // again.
        tap(find(grid, "篮球"));
        assertTrue(StandIn.until(() -> texts(again.getWindow().getDecorView()).contains("周末带孩子打篮球")));
        ((EditText) again.findViewById(R.id.search)).setText("");
        StandIn.settle();
        again.findViewById(R.id.tv_delete).performClick();
        StandIn.settle();
        // After tv_delete the history grid no longer holds the query.
        assertFalse(texts(grid).contains("篮球"));
    }

    /** A result page that failed to load is asked for again, not skipped. */
    @Test
    public void searchFailedPageIsAskedAgain() throws Exception {
        // Twelve extra posts all contain 帖子, so the search results have a second page.
        posts();
        SearchBbsActivity sb = open(SearchBbsActivity.class, null);
        ((EditText) sb.findViewById(R.id.search)).setText("帖子");
        sb.findViewById(R.id.button_title_right).performClick();
        assertEquals("2", retriedPage(sb.findViewById(R.id.recyclerview), "bbs_list"));
    }

    /** A user's page from a feed avatar (follow, like) and my own page from Mine (no follow, delete my post). */
    @Test
    public void userPage() throws Exception {
        StandIn.login("1");
        MainActivity main = open(MainActivity.class, null);
        View hot = tab(main, 0);
        assertTrue(StandIn.until(() -> texts(hot).contains("周末带孩子打篮球")));
        // The avatar on a feed row opens that author's page, here user 2.
        row(hot, "周末带孩子打篮球").findViewById(R.id.iv_avatar).performClick();
        OtherDetailActivity his = (OtherDetailActivity) next(main);
        View page = his.getWindow().getDecorView();
        assertTrue(StandIn.until(() -> texts(page).contains("周末带孩子打篮球") && texts(page).contains("ID:2")));
        page.findViewById(R.id.iv_guanzhu).performClick();
        assertTrue(StandIn.until(() -> server.state.table("gz").size() == 1));
        // Likes can also be given from the user page's own list, adding one bbs_z row.
        row(page, "周末带孩子打篮球").findViewById(R.id.iv_zan_flag).performClick();
        assertTrue(StandIn.until(() -> server.state.table("bbs_z").size() == 1));

        main.findViewById(R.id.radiobutton4).performClick();
        StandIn.settle();
        // tv_zy on the tab with Mine opens user 1's own page.
        main.findViewById(R.id.tv_zy).performClick();
        OtherDetailActivity mine = (OtherDetailActivity) next(main);
        View my = mine.getWindow().getDecorView();
        assertTrue(StandIn.until(() -> texts(my).contains("有没有推荐的舞蹈班")));
        // On your own page the follow button is hidden.
        assertEquals(View.GONE, my.findViewById(R.id.iv_guanzhu).getVisibility());
        row(my, "有没有推荐的舞蹈班").findViewById(R.id.tv_delete).performClick();
        // Deleting your own post asks first; only after 确定 is bbs row 2 removed.
        assertTrue(dialog().contains("确定要删除!"));
        tapInDialog("确定");
        assertTrue(StandIn.until(() -> !texts(my).contains("有没有推荐的舞蹈班")));
        assertNull(server.state.row("bbs", "2"));
    }

    /** A failed header still shows the page; a failed page is asked for again; a pull after paging reloads page 1. */
    @Test
    public void userPageFailedLoadsAndPullAfterPaging() throws Exception {
        posts();
        StandIn.login("1");
        // Opening while offline makes the header load fail; the page must still stop its progress
        // bar rather than spin.
        StandIn.offline();
        OtherDetailActivity his = open(OtherDetailActivity.class, new Intent().putExtra("id", "2"));
        StandIn.settle();
        assertEquals(View.GONE, his.findViewById(R.id.progressbar).getVisibility());
        StandIn.online();
        com.scwang.smartrefresh.layout.SmartRefreshLayout layout = his.findViewById(R.id.refreshLoadmoreLayout);
        // A pull back online loads page 1 before retriedPage asks for page 2, fails once and asks
        // again.
        layout.autoRefresh();
        assertEquals("2", retriedPage(his.findViewById(R.id.recyclerview), "bbs_ulist"));
        // A second pull after paging asks bbs_ulist for page 1 again.
        layout.autoRefresh();
        assertTrue(StandIn.until(() -> !layout.isRefreshing()));
        assertEquals("1", field("bbs_ulist", "page"));
    }

    /** Rules the jobs rest on: the login gate, empty input refused, a failed upload takes the post back, one sign-up each. */
    @Test
    @Config(qualifiers = "h1600dp")
    public void rulesAndRefusals() throws Exception {
        MainActivity main = open(MainActivity.class, null);
        View hot = tab(main, 0);
        assertTrue(StandIn.until(() -> texts(hot).contains("周末带孩子打篮球")));
        row(hot, "周末带孩子打篮球").findViewById(R.id.iv_zan_flag).performClick();
        // Logged out, a like and the add button both start CodeLoginActivity instead of acting,
        // and no bbs_z request is sent.
        assertEquals(CodeLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        community(main).getView().findViewById(R.id.iv_add).performClick();
        assertEquals(CodeLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(server.lastRequest("bbs_z"));

        StandIn.login("1");
        CommunityDetailActivity d = open(CommunityDetailActivity.class, new Intent().putExtra("id", "1"));
        assertTrue(StandIn.until(() -> texts(d.getWindow().getDecorView()).contains("看起来不错")));
        EditText et = d.findViewById(R.id.et_comment);
        // Whitespace counts as empty; the button and the enter key are both tried as ways to send
        // it.
        et.setText("  ");
        d.findViewById(R.id.tv_fabu).performClick();
        et.requestFocus();
        // The enter key is sent to the field only after the field is made the activity's current
        // focus.
        shadowOf(d).setCurrentFocus(et);
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertTrue(StandIn.until(() -> dialog().contains("请输入内容")));
        // Neither try sends a bbs_plsave request.
        assertNull(server.lastRequest("bbs_plsave"));

        CommunityAddActivity add = open(CommunityAddActivity.class, null);
        // Saving with no text is refused with a prompt.
        add.findViewById(R.id.button_title_right).performClick();
        assertTrue(StandIn.until(() -> dialog().contains("赶快分享您的健身心得和经验吧!")));
        ((EditText) add.findViewById(R.id.et_nr)).setText("传不上图");
        add.findViewById(R.id.sdv_image).performClick();
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        // An empty picture file makes the upload fail; the app then sends bbs_dell to take back
        // the post it already created and reports 保存失败.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(new byte[0]))));
        add.findViewById(R.id.button_title_right).performClick();
        assertTrue(StandIn.until(() -> server.lastRequest("bbs_dell") != null && dialog().contains("保存失败")));
        // No bbs row keeps the text of the failed post.
        assertFalse(server.state.table("bbs").toString().contains("传不上图"));

        BaomingActivity bm = open(BaomingActivity.class, new Intent().putExtra("id", "1"));
        bm.findViewById(R.id.tv_submit).performClick();
        // An empty name is refused before any request.
        assertTrue(StandIn.until(() -> dialog().contains("请输入姓名")));
        // A sign-up by user 1 for activity 1 already exists, so the same details are refused with
        // 您已报名 and hdbm keeps one row.
        add("hdbm", "{uid:'1',hid:'1',name:'小明',mobile:'13800000001'}");
        ((EditText) bm.findViewById(R.id.et_name)).setText("小明");
        ((EditText) bm.findViewById(R.id.et_phone)).setText("13800000001");
        bm.findViewById(R.id.tv_submit).performClick();
        assertTrue(StandIn.until(() -> dialog().contains("您已报名")));
        assertEquals(1, server.state.table("hdbm").size());
    }

    // ---- helpers

    private <T extends Activity> T open(Class<T> c, Intent i) {
        // setup takes the activity through create, start and resume before it is returned; the
        // controller is kept for down.
        ActivityController<T> ac = Robolectric.buildActivity(c, i).setup();
        opened.add(ac);
        return ac.get();
    }

    /** Opens the screen the app just started from this one. */
    private Activity next(Activity from) throws Exception {
        // The app must have started an activity from `from` since this was last read; Robolectric
        // takes that intent off the queue, so a second call gets the next one.
        Intent i = shadowOf(from).getNextStartedActivity();
        // The class to open comes from the intent's component, and the same intent is passed on,
        // so the screen sees the extras the app set.
        return open(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i);
    }

    /** Main/tab2 and the root view of its pager page n (0 hot, 1 follow, 2 activities). */
    private static View tab(MainActivity main, int n) throws InterruptedException {
        // radiobutton2 selects the community tab; settle lets its fragments create their views
        // before one is read.
        main.findViewById(R.id.radiobutton2).performClick();
        StandIn.settle();
        return community(main).fragments.get(n).getView();
    }

    private static CommunityFragment community(MainActivity main) {
        // The community fragment is looked up by a tag equal to its class name.
        return (CommunityFragment) main.getSupportFragmentManager().findFragmentByTag(CommunityFragment.class.getName());
    }

    private void add(String table, String json) {
        // Locks server.state so adding a row does not interleave with any other code that
        // synchronizes on the same object.
        synchronized (server.state) {
            // Gson's JsonParser.parseString reads leniently, which is why the seed rows can use
            // single quotes and unquoted keys.
            server.state.table(table).add(JsonParser.parseString(json));
        }
    }

    /** Twelve more public posts by user 2, so that lists of posts have a second page. */
    private void posts() {
        // Ids 10 to 21, with texts 帖子0 to 帖子11.
        for (int i = 0; i < 12; i++)
            add("bbs", "{id:'" + (10 + i) + "',uid:'2',nr:'帖子" + i + "',pics:[],position:'望京',auth:'1',time:'2026-12-12 10:00'}");
    }

    /** Loads more while the app is offline, then again online: the page that m is asked for then. */
    private String retriedPage(RecyclerView rv, String m) throws Exception {
        // The first page must be showing, ten rows or more, before load-more is tried.
        assertTrue(StandIn.until(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() >= 10));
        StandIn.loadMoreOffline(rv);
        // Waits until the last request for m asks a page other than 1; with a retry this returns
        // 2, while a skipped page would give 3.
        assertTrue(StandIn.until(() -> !"1".equals(field(m, "page"))));
        return field(m, "page");
    }

    private String field(String m, String key) {
        // Null when m was never requested; otherwise the first value of the key, as request
        // parameters can carry several values. For example field("bbs_list", "page") after the
        // third load in hotFeed gives "3".
        return server.lastRequest(m) == null ? null : server.lastRequest(m).get(key).get(0);
    }

    private static String str(com.google.gson.JsonElement o, String key) {
        // Reads a member of a JSON object from a server table as a string.
        return o.getAsJsonObject().get(key).getAsString();
    }

    private static File picture(byte[] bytes) throws Exception {
        // The .jpg suffix makes the file look like a picture to the app's picker result.
        File f = File.createTempFile("pick", ".jpg");
        Files.write(f.toPath(), bytes);
        return f;
    }

    private static String texts(View v) {
        StringBuilder out = new StringBuilder();
        // EditText text is left out, so text typed into a field can never satisfy a check of what
        // a screen shows. Each text ends with a newline, so checks use contains.
        if (v instanceof TextView && !(v instanceof EditText)) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.append(texts(((ViewGroup) v).getChildAt(i)));
        return out.toString();
    }

    private static String text(View root, int id) {
        // Null when root is null or has no view with this id.
        View v = root == null ? null : root.findViewById(id);
        return v == null ? null : ((TextView) v).getText().toString();
    }

    private static View find(View v, String text) {
        // Only an exact match counts, and the first one in depth-first order is returned; EditText
        // is skipped here too.
        if (v instanceof TextView && !(v instanceof EditText) && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    /** The list row (a RecyclerView child) under root that shows this text. */
    private static View row(View root, String text) {
        // Matches on contains over the whole row's text, so the first attached row holding the
        // text anywhere is returned. Rows scrolled off screen are not children of the RecyclerView
        // and are not found.
        if (root.getParent() instanceof RecyclerView && texts(root).contains(text)) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View r = row(((ViewGroup) root).getChildAt(i), text);
                if (r != null) return r;
            }
        return null;
    }

    /** Taps the view or the nearest ancestor that takes taps. */
    private static void tap(View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        // By now v is the view itself or the first ancestor with a click listener; a text view
        // inside a grid cell may not have one of its own.
        v.performClick();
    }

    private static String dialog() {
        // Returns an empty string when no dialog has been shown yet, so callers can call contains
        // without a null check.
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null ? "" : texts(d.getWindow().getDecorView());
    }

    private static void tapInDialog(String text) throws InterruptedException {
        // Clicks the first view in the latest dialog whose text equals this exactly, then settles
        // so the app's reaction has run.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
        StandIn.settle();
    }
}
