/*
 * Robolectric tests for the home tab, the course tab with its menus, search and filter screen, and
 * the course-detail screens. Each test runs against a StubServer whose rows a test can edit in
 * place through server.state before or during the test. The tests check both the requests the app
 * sends, using server.lastRequest and server.requests, and the views it shows. Navigation is
 * checked by reading the Intent Robolectric recorded and, where the next screen matters, building
 * that activity from it. The tap and click helpers idle the main looper after each click, and most
 * waits go through StandIn.until, whose result is asserted.
 */
package run.jiwa.app.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.pelvelor.frameWork.ThreeFragment;
import com.pelvelor.frameWork.util.ThreeSharedPreferencesUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import run.jiwa.app.BaseApplication;
import run.jiwa.app.R;
import run.jiwa.app.StandIn;
import run.jiwa.app.activity.CodeLoginActivity;
import run.jiwa.app.activity.DWebviewActivity;
import run.jiwa.app.activity.DWebviewTabActivity;
import run.jiwa.app.activity.DanjieDetailActivity;
import run.jiwa.app.activity.IndexKeActivity;
import run.jiwa.app.activity.JgIndexActivity;
import run.jiwa.app.activity.KePlListActivity;
import run.jiwa.app.activity.KebaoDetailActivity;
import run.jiwa.app.activity.MainActivity;
import run.jiwa.app.activity.ScreenActivity;
import run.jiwa.app.activity.SearchIndexActivity;
import run.jiwa.app.activity.XilieDetailActivity;
import run.jiwa.app.activity.YuyueActivity;
import run.jiwa.app.adapter.IndexCourseAdapter;
import run.jiwa.app.db.HistoryDBHelper;
import run.jiwa.app.fragment.IndexFragment;
import run.jiwa.app.fragment.JgFragment;
import run.jiwa.app.fragment.MineFragment;
import run.jiwa.app.fragment.RecommentNewFragment;
import run.jiwa.app.model.Danjie;
import stubserver.StubServer;
import wendu.dsbridge.DWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static run.jiwa.app.StandIn.find;
import static run.jiwa.app.StandIn.text;

/** The home tab, the course tab and the course-detail screens. */
@RunWith(RobolectricTestRunner.class)
public class HomeCourseJobsTest {

    /**
     * A new server for every test, started in setUp.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        // Device location is given as one comma-separated property. locationIsSavedAndSent expects
        // lat 39.99, lng 116.47, the address, city and district saved from it, and
        // noLocationFixSendsZero clears it to test the no-fix path.
        System.setProperty("amap.location", "39.99,116.47,望京街1号,北京市,北京市,朝阳区");
    }

    @Test
    public void homePageShowsIndexInitAndLinksOn() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The fragment() helper finds MainActivity's tabs by a tag equal to the fragment's class
        // name.
        Fragment home = fragment(main, IndexFragment.class);
        assertTrue(StandIn.until(() -> find(home.getView(), "少儿篮球基础") != null));
        assertNotNull(find(home.getView(), "足球系列课"));
        assertNotNull(find(home.getView(), "篮球"));
        assertNotNull(find(home.getView(), "舞蹈课包10节"));
        assertEquals(2, ((Banner) home.getView().findViewById(R.id.banner)).getRealCount());
        // The titles are changed on the server before pulling to refresh. The old title must
        // disappear, which shows the refresh replaces the list instead of appending to it.
        server.state.row("ke", "1").addProperty("title", "少儿篮球进阶");
        server.state.row("ke", "3").addProperty("title", "舞蹈课包12节");
        ((SmartRefreshLayout) home.getView().findViewById(R.id.refreshLoadmoreLayout)).autoRefresh();
        assertTrue(StandIn.until(() -> find(home.getView(), "少儿篮球进阶") != null));
        assertNull(find(home.getView(), "少儿篮球基础"));
        assertNotNull(find(home.getView(), "舞蹈课包12节"));

        // click() climbs to the nearest ancestor with a click listener, because the found view is
        // usually just the title TextView of a row.
        click(find(home.getView(), "足球系列课"));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals("run.jiwa.app.activity.XilieDetailActivity", next.getComponent().getClassName());
        // The series course is row "2" on the server, and its id travels as a String extra.
        assertEquals("2", next.getStringExtra("id"));

        tap(home.getView().findViewById(R.id.tv_search));
        assertEquals(SearchIndexActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // This link is expected to switch MainActivity to the JgFragment tab by hiding home, not
        // by starting an activity.
        tap(home.getView().findViewById(R.id.tv_more_2));
        StandIn.settle();
        assertTrue(fragment(main, JgFragment.class).isVisible());
        assertTrue(home.isHidden());
        tap(main.findViewById(R.id.radiobutton0));
        // Back on the home tab, scrolling to the very bottom is expected to switch to the course
        // tab.
        home.getView().findViewById(R.id.scrollview).scrollTo(0, 100000);
        StandIn.settle();
        assertTrue(fragment(main, RecommentNewFragment.class).isVisible());
    }

    @Test
    public void homeGridOpensACoursePackOnItsOwnScreen() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        Danjie pack = new Danjie();
        pack.setId("3");
        pack.setLx("3");
        // A pack whose lx is "3" must open KebaoDetailActivity when tapped from the home grid. The
        // adapter's view is made with a null parent, outside any list.
        tap(new IndexCourseAdapter(a, Collections.singletonList(pack)).getView(0, null, null).findViewById(R.id.allitem));
        assertEquals("3", next(a, KebaoDetailActivity.class).getStringExtra("id"));
    }

    @Test
    public void categoryIconListsItsCourses() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment home = fragment(main, IndexFragment.class);
        assertTrue(StandIn.until(() -> find(home.getView(), "球类") != null));
        click(find(home.getView(), "球类"));
        // The category list is built from the Intent the home screen started, so it gets the same
        // extras.
        Activity list = Robolectric.buildActivity(IndexKeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(StandIn.until(() -> find(list.getWindow().getDecorView(), "足球系列课") != null));
        assertNotNull(find(list.getWindow().getDecorView(), "少儿篮球基础"));
        assertNull(find(list.getWindow().getDecorView(), "舞蹈体验课"));
        assertEquals("球类", ((TextView) list.findViewById(R.id.text_title)).getText().toString());
        // Tapping the first category sends class "1" with index_ke. The list then holds only
        // courses of that class, so the dance course is absent.
        assertEquals("1", server.lastRequest("index_ke").get("class").get(0));
        click(find(list.getWindow().getDecorView(), "少儿篮球基础"));
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(DanjieDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("id"));
    }

    @Test
    public void categoryListAsksAgainForAFailedPage() throws Exception {
        // With 12 extra basketball rows, the category list has a second page to load.
        moreBasketball();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment home = fragment(main, IndexFragment.class);
        assertTrue(StandIn.until(() -> find(home.getView(), "球类") != null));
        click(find(home.getView(), "球类"));
        Activity list = Robolectric.buildActivity(IndexKeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The page re-asked after an offline failure must be "2". The failed page is retried, not
        // skipped.
        assertEquals("2", retriedPage(list.findViewById(R.id.recyclerview)));
    }

    @Test
    public void searchFromHomeKeepsHistory() throws Exception {
        SearchIndexActivity a = Robolectric.buildActivity(SearchIndexActivity.class).setup().get();
        EditText box = a.findViewById(R.id.search);
        AdapterView<?> history = a.findViewById(R.id.gridview);
        box.setText("舞蹈");
        tap(a.findViewById(R.id.button_title_right));
        assertTrue(StandIn.until(() -> find(a.findViewById(R.id.recyclerview), "舞蹈体验课") != null));
        assertNotNull(find(a.findViewById(R.id.recyclerview), "舞蹈课包10节"));
        assertEquals("舞蹈", server.lastRequest("index_ke").get("search").get(0));
        // A search from home sends an empty class, so results are not limited to a category.
        assertEquals("", server.lastRequest("index_ke").get("class").get(0));

        // Clearing the box shows the history panel again, with the one search made so far.
        box.setText("");
        assertTrue(StandIn.until(() -> history.getAdapter() != null && history.getAdapter().getCount() == 1));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_search).getVisibility());
        // The request count is taken before the history tap, so the wait below proves the tap sent
        // a new search.
        int sent = server.requests().size();
        click(find(history, "舞蹈"));
        assertTrue(StandIn.until(() -> server.requests().size() > sent));
        assertEquals("舞蹈", box.getText().toString());
        assertEquals("舞蹈", server.lastRequest("index_ke").get("search").get(0));
        // The same word searched twice stays a single history row in HistoryDBHelper.
        assertEquals(1, HistoryDBHelper.get(a).select().size());

        // Deleting must empty both the shown list and the database.
        tap(a.findViewById(R.id.tv_delete));
        assertEquals(0, history.getAdapter().getCount());
        assertTrue(HistoryDBHelper.get(a).select().isEmpty());
    }

    @Test
    public void searchAsksAgainForAFailedPage() throws Exception {
        moreBasketball();
        SearchIndexActivity a = Robolectric.buildActivity(SearchIndexActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.search)).setText("篮球");
        tap(a.findViewById(R.id.button_title_right));
        assertEquals("2", retriedPage(a.findViewById(R.id.recyclerview)));
    }

    @Test
    public void blankSearchSendsNothing() throws Exception {
        SearchIndexActivity a = Robolectric.buildActivity(SearchIndexActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.search)).setText("   ");
        tap(a.findViewById(R.id.button_title_right));
        StandIn.settle();
        assertNull(server.lastRequest("index_ke"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_search).getVisibility());
    }

    @Test
    public void unreadBadgeAndMessagePage() throws Exception {
        ActivityController<MainActivity> started = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = started.get();
        Fragment home = fragment(main, IndexFragment.class);
        TextView badge = home.getView().findViewById(R.id.badge_badgeview);
        // Waiting for index_init first means the notice tap below runs after home has loaded. The
        // result of until is not asserted here.
        StandIn.until(() -> server.lastRequest("index_init") != null);
        tap(home.getView().findViewById(R.id.iv_notice));
        // After logging in through the captured login Intent, MainActivity is taken through stop
        // and restart. Resuming is expected to fetch the unread count for the badge, which shows
        // "1".
        StandIn.smsLogin(shadowOf(main).getNextStartedActivity(), "13800000001");
        started.pause().stop().restart().start().resume();
        assertTrue(StandIn.until(() -> "1".equals(badge.getText().toString())));
        assertEquals(View.VISIBLE, badge.getVisibility());
        tap(main.findViewById(R.id.radiobutton4));
        StandIn.settle();
        TextView mine = fragment(main, MineFragment.class).getView().findViewById(R.id.badge_badgeview);
        assertTrue(StandIn.until(() -> "1".equals(mine.getText().toString())));

        // Marking the only message as read on the server, then returning to the home tab, should
        // refetch the count and hide the badge.
        server.state.table("messages").get(0).getAsJsonObject().addProperty("read", "1");
        tap(main.findViewById(R.id.radiobutton0));
        assertTrue(StandIn.until(() -> badge.getVisibility() == View.GONE));

        tap(home.getView().findViewById(R.id.iv_notice));
        Intent page = shadowOf(main).getNextStartedActivity();
        // The message page opens as a DWebviewActivity with keytype "9" and a URL ending in
        // message.html.
        assertEquals("9", page.getStringExtra("keytype"));
        assertTrue(page.getStringExtra("url").endsWith("message.html"));
        DWebviewActivity web = Robolectric.buildActivity(DWebviewActivity.class, page).setup().get();
        // The page's JavaScript handler "evaluateClick" is called directly through DWebView.call.
        // It should start another web page with keytype "10".
        webView(web.getWindow().getDecorView()).call("evaluateClick", "{}", null);
        assertEquals("10", shadowOf(web).getNextStartedActivity().getStringExtra("keytype"));
    }

    @Test
    public void guestIsSentToLogin() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment home = fragment(main, IndexFragment.class);
        StandIn.until(() -> server.lastRequest("index_init") != null);
        tap(home.getView().findViewById(R.id.iv_notice));
        assertEquals(CodeLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // A guest tapping the notice goes to login, and no unread count is asked for.
        assertNull(server.lastRequest("message_num"));

        Activity detail = detail(DanjieDetailActivity.class, "1");
        // Both favourite and submit must send a guest to login, and no favourite request may reach
        // the server.
        for (int id : new int[]{R.id.ll_sc, R.id.tv_submit}) {
            tap(detail.findViewById(id));
            assertEquals(CodeLoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        }
        assertNull(server.lastRequest("ke_sc"));
    }

    @Test
    public void homeWithoutServerSaysSo() throws Exception {
        // Stopping the server before MainActivity starts makes the first home load fail, which
        // should show the failure text in a dialog.
        server.stop();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(StandIn.until(() -> dialogText().contains("获取失败")));
    }

    @Test
    public void locationIsSavedAndSent() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BaseApplication app = BaseApplication.getInstance();
        // Location fields are expected in shared preferences under these keys, filled from the
        // "amap.location" value set in setUp.
        assertTrue(StandIn.until(() -> "39.99".equals(ThreeSharedPreferencesUtil.get(app, "lat"))));
        assertEquals("116.47", ThreeSharedPreferencesUtil.get(app, "lng"));
        assertEquals("北京市", ThreeSharedPreferencesUtil.get(app, "city"));
        assertEquals("朝阳区", ThreeSharedPreferencesUtil.get(app, "district"));
        assertEquals("望京街1号", ThreeSharedPreferencesUtil.get(app, "address"));

        int sent = server.requests().size();
        ((SmartRefreshLayout) fragment(main, IndexFragment.class).getView().findViewById(R.id.refreshLoadmoreLayout)).autoRefresh();
        // The latest index_init must be a different request object from the first one recorded,
        // which proves the refresh sent a new one. The coordinates are then read from it.
        assertTrue(StandIn.until(() -> server.requests().size() > sent && server.lastRequest("index_init") != server.requests().get(0)));
        assertEquals("39.99", server.lastRequest("index_init").get("lat").get(0));
        assertEquals("116.47", server.lastRequest("index_init").get("lng").get(0));
    }

    @Test
    public void noLocationFixSendsZero() throws Exception {
        // With no location, nothing is saved for "lat", yet index_init still sends "0" for it.
        System.clearProperty("amap.location");
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(StandIn.until(() -> server.lastRequest("index_init") != null));
        StandIn.settle();
        assertEquals("", ThreeSharedPreferencesUtil.get(BaseApplication.getInstance(), "lat"));
        assertEquals("0", server.lastRequest("index_init").get("lat").get(0));
    }

    @Test
    public void courseTabSearchesPagesAndResets() throws Exception {
        // courseTabOf12More leaves 16 courses on the server, 4 base rows plus 12 copies, with the
        // first 10 shown.
        MainActivity main = courseTabOf12More();
        View tab = fragment(main, RecommentNewFragment.class).getView();
        RecyclerView list = tab.findViewById(R.id.recyclerview);
        // Scrolling to the end loads page 2, so 10 + 6 = 16 rows.
        list.scrollBy(0, 100000);
        assertTrue(StandIn.until(() -> list.getAdapter().getItemCount() == 16));
        assertEquals("2", server.lastRequest("ke_danjielist").get("page").get(0));

        ((EditText) tab.findViewById(R.id.search)).setText("足球");
        assertTrue(StandIn.until(() -> list.getAdapter().getItemCount() == 1));
        assertEquals("足球", server.lastRequest("ke_danjielist").get("title").get(0));
        assertEquals("1", server.lastRequest("ke_danjielist").get("page").get(0));
        click(find(list, "足球系列课"));
        assertEquals("2", shadowOf(main).getNextStartedActivity().getStringExtra("id"));

        // Switching away and back resets the tab: the search box is emptied, and page 1 of all
        // courses, 10 rows, loads again.
        tap(main.findViewById(R.id.radiobutton0));
        tap(main.findViewById(R.id.radiobutton1));
        assertTrue(StandIn.until(() -> list.getAdapter().getItemCount() == 10));
        assertEquals("", ((EditText) tab.findViewById(R.id.search)).getText().toString());
    }

    @Test
    public void courseTabAsksAFailedPageAgainAndDropsAnOvertakenOne() throws Exception {
        MainActivity main = courseTabOf12More();
        View tab = fragment(main, RecommentNewFragment.class).getView();
        RecyclerView list = tab.findViewById(R.id.recyclerview);
        // StandIn.loadMoreOffline makes a load-more fail while offline and then retries it. Page 2
        // must be the one fetched, giving 16 rows.
        StandIn.loadMoreOffline(list);
        assertTrue(StandIn.until(() -> list.getAdapter().getItemCount() == 16));
        assertEquals("2", server.lastRequest("ke_danjielist").get("page").get(0));

        // a search typed while the next load-more is on its way: only its answer shows, and pages on
        list.scrollBy(0, -100000);
        // Scrolling up and back down starts the next load-more, which the search below overtakes.
        list.scrollBy(0, 100000);
        ((EditText) tab.findViewById(R.id.search)).setText("篮球");
        assertTrue(StandIn.until(() -> server.requests().stream().anyMatch(r -> List.of("篮球").equals(r.get("title")))));
        // Only the search's first page, 10 rows, may show. The overtaken load-more answer must not
        // be appended to it.
        assertEquals(10, list.getAdapter().getItemCount());
        list.scrollBy(0, -100000);
        list.scrollBy(0, 100000);
        // Paging on within the search adds its page 2. There are 14 basketball matches, so 10 + 4
        // rows.
        assertTrue(StandIn.until(() -> list.getAdapter().getItemCount() == 14));
        assertEquals("2", server.lastRequest("ke_danjielist").get("page").get(0));
    }

    /** The course tab with 12 more basketball courses, its first page of 10 shown. */
    private MainActivity courseTabOf12More() throws Exception {
        // Copies of row 1 get ids 100 to 111 and numbered titles, and are appended to the "ke"
        // table. deepCopy keeps the edits off row 1 itself.
        for (int i = 0; i < 12; i++) {
            JsonObject k = server.state.row("ke", "1").deepCopy();
            k.addProperty("id", String.valueOf(100 + i));
            k.addProperty("title", "篮球提高" + i);
            server.state.table("ke").add(k);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.radiobutton1));
        RecyclerView list = fragment(main, RecommentNewFragment.class).getView().findViewById(R.id.recyclerview);
        // 10 is the first page. The server has 16 rows at this point.
        assertTrue(StandIn.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10));
        return main;
    }

    @Test
    public void courseTabMenusFilterAndSort() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.radiobutton1));
        View tab = fragment(main, RecommentNewFragment.class).getView();
        RecyclerView list = tab.findViewById(R.id.recyclerview);
        // Without extra rows, the course tab shows the 4 base courses on one page.
        assertTrue(StandIn.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4));
        StandIn.settle();

        // menu() opens a drop-down and returns the list inside its popup. The left item 1 label is
        // expected to show its course count, 2.
        ListView left = menu(tab, "全部", R.id.lv_left);
        assertEquals("球类(2)", label(left, 1));
        left.performItemClick(null, 1, 1);
        ListView right = (ListView) ((View) left.getParent()).findViewById(R.id.lv_right);
        assertEquals(3, right.getAdapter().getCount());
        // The right-hand list belongs to the chosen left item. Its item 1 sends class "11" and
        // leaves one course.
        right.performItemClick(null, 1, 1);
        assertTrue(StandIn.until(() -> list.getAdapter().getItemCount() == 1));
        assertEquals("11", server.lastRequest("ke_danjielist").get("class").get(0));
        assertNotNull(find(tab, "篮球"));

        left = menu(tab, "附近", R.id.lv_left);
        // Choosing left 2, right 0 of the area menu sends position "2". That drops the base
        // course, and the menu label changes to the chosen district.
        left.performItemClick(null, 2, 2);
        right = (ListView) ((View) left.getParent()).findViewById(R.id.lv_right);
        right.performItemClick(null, 0, 0);
        assertTrue(StandIn.until(() -> "2".equals(server.lastRequest("ke_danjielist").get("position").get(0))));
        assertTrue(StandIn.until(() -> find(list, "少儿篮球基础") == null));
        assertNotNull(find(tab, "海淀区"));

        // Id 0 takes the popup panel itself as the list. Choosing sort order 1 must keep the
        // earlier class "11", so filters combine.
        ListView order = menu(tab, "综合排序", 0);
        order.performItemClick(null, 1, 1);
        assertTrue(StandIn.until(() -> "1".equals(server.lastRequest("ke_danjielist").get("order").get(0))));
        assertNotNull(find(tab, "离我最近"));
        assertEquals("11", server.lastRequest("ke_danjielist").get("class").get(0));

        ((EditText) tab.findViewById(R.id.search)).setText("篮球");
        // Typing already sends a titled request. Pressing search then clears class, position and
        // order to their defaults, and shows 2 matches.
        assertTrue(StandIn.until(() -> "篮球".equals(server.lastRequest("ke_danjielist").get("title").get(0))));
        tap(tab.findViewById(R.id.tv_search));
        assertTrue(StandIn.until(() -> list.getAdapter().getItemCount() == 2 && find(list, "足球系列课") != null));
        Map<String, List<String>> last = server.lastRequest("ke_danjielist");
        assertEquals("0", last.get("class").get(0));
        assertEquals("", last.get("position").get(0));
        assertEquals("0", last.get("order").get(0));
        assertNotNull(find(tab, "综合排序"));
    }

    @Test
    public void filterScreenPresetsChoosesAndResets() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.radiobutton1));
        View tab = fragment(main, RecommentNewFragment.class).getView();
        RecyclerView list = tab.findViewById(R.id.recyclerview);
        assertTrue(StandIn.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4));
        // The filter screen opens with an empty s_label when nothing has been chosen yet.
        tap(find(tab, "筛选"));
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals("", open.getStringExtra("s_label"));
        Activity screen = Robolectric.buildActivity(ScreenActivity.class, open).setup().get();
        assertTrue(StandIn.until(() -> find(screen.getWindow().getDecorView(), "7-12岁") != null
                && find(screen.getWindow().getDecorView(), "小班课") != null));
        click(find(screen.getWindow().getDecorView(), "小班课"));
        click(find(screen.getWindow().getDecorView(), "7-12岁"));
        tap(screen.findViewById(R.id.tv_submit));
        // Choosing two options and submitting returns RESULT_OK with s_label "1" and s_age "2".
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("1", result.getStringExtra("s_label"));
        assertEquals("2", result.getStringExtra("s_age"));
        // The result is handed to MainActivity by hand, since Robolectric does not deliver it. The
        // tab must reload with s_label and show one course.
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, result);
        assertTrue(StandIn.until(() -> list.getAdapter().getItemCount() == 1));
        assertEquals("1", server.lastRequest("ke_danjielist").get("s_label").get(0));

        tap(find(tab, "筛选"));
        open = shadowOf(main).getNextStartedActivity();
        // Reopening passes the current choice, so the screen starts preset with s_label "1".
        assertEquals("1", open.getStringExtra("s_label"));
        Activity again = Robolectric.buildActivity(ScreenActivity.class, open).setup().get();
        assertTrue(StandIn.until(() -> find(again.getWindow().getDecorView(), "7-12岁") != null
                && find(again.getWindow().getDecorView(), "小班课") != null));
        tap(again.findViewById(R.id.tv_submit));
        // Submitting unchanged returns the preset values.
        assertEquals("1", shadowOf(again).getResultIntent().getStringExtra("s_label"));
        assertEquals("2", shadowOf(again).getResultIntent().getStringExtra("s_age"));
        // A third screen from the same Intent checks that reset returns empty values.
        Activity reset = Robolectric.buildActivity(ScreenActivity.class, open).setup().get();
        tap(reset.findViewById(R.id.tv_reset));
        assertEquals("", shadowOf(reset).getResultIntent().getStringExtra("s_label"));
        assertEquals("", shadowOf(reset).getResultIntent().getStringExtra("s_age"));
    }

    @Test
    public void aClosedCourseTabIsNotKeptByItsFilterRequest() throws Exception {
        // ThreeFragment keeps the fragment that asked for a result in a static field. It is
        // cleared here through reflection so that an earlier test cannot leave it set.
        Field caller = ThreeFragment.class.getDeclaredField("currForResultFragment");
        caller.setAccessible(true);
        caller.set(null, null);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        tap(main.get().findViewById(R.id.radiobutton1));
        Fragment tab = fragment(main.get(), RecommentNewFragment.class);
        RecyclerView list = tab.getView().findViewById(R.id.recyclerview);
        assertTrue(StandIn.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4));
        tap(find(tab.getView(), "筛选"));
        // Tapping filter stores the tab in the field, and destroying MainActivity must clear it
        // again.
        assertEquals(tab, caller.get(null));
        main.pause().stop().destroy();
        assertNull(caller.get(null));
    }

    @Test
    public void singleLessonDetail() throws Exception {
        StandIn.login("1");
        // A video on row 1 is set before the detail opens, so the banner is checked with video
        // data present.
        server.state.row("ke", "1").addProperty("video", "img/ke1.mp4");
        Activity a = detail(DanjieDetailActivity.class, "1");
        assertEquals("飞跃篮球馆", text(a, R.id.tv_jgtitle));
        assertEquals("已售35", text(a, R.id.tv_shell));
        assertEquals(2, ((Banner) a.findViewById(R.id.banner)).getRealCount());
        assertTrue(StandIn.until(() -> find(a.findViewById(R.id.ll_pl), "教练很耐心") != null));
        assertNotNull(find(a.findViewById(R.id.ll_pl), "篮球爸爸"));
        assertEquals("4.7", text(a, R.id.tv_zf));
        TabLayout tabs = a.findViewById(R.id.tabLayout);
        assertEquals("评价", tabs.getTabAt(2).getText().toString());
        // Scrolling to the bottom is expected to select the reviews tab, index 2, whose title is
        // checked above.
        a.findViewById(R.id.scrollView).scrollTo(0, 100000);
        assertEquals(2, tabs.getSelectedTabPosition());

        tap(a.findViewById(R.id.ll_jigou));
        assertEquals("1", next(a, JgIndexActivity.class).getStringExtra("id"));
        tap(a.findViewById(R.id.tv_submit));
        assertEquals("1", next(a, YuyueActivity.class).getStringExtra("kid"));
    }

    @Test
    public void singleLessonDetailScrolledBeforeItArrives() throws Exception {
        final Activity a;
        synchronized (server.state) { // the stand-in answers once this is let go
            // The detail is set up and scrolled before any answer can arrive. Data that comes in
            // after that scroll must still fill the views.
            a = Robolectric.buildActivity(DanjieDetailActivity.class, new Intent().putExtra("id", "1")).setup().get();
            a.findViewById(R.id.scrollView).scrollTo(0, 100000);
        }
        assertTrue(StandIn.until(() -> text(a, R.id.tv_jgtitle).length() > 0));
    }

    @Test
    public void seriesDetailNeedsAClass() throws Exception {
        StandIn.login("1");
        Activity a = detail(XilieDetailActivity.class, "2");
        ViewGroup bans = a.findViewById(R.id.ll_bc);
        // Row 2 has two classes, one shown as full. Submitting without choosing one must show a
        // dialog and start nothing.
        assertTrue(StandIn.until(() -> bans.getChildCount() == 2));
        assertEquals("￥1200", text(a, R.id.tv_jg));
        assertNotNull(find(bans, "已满"));
        tap(a.findViewById(R.id.tv_submit));
        assertTrue(dialogText().contains("请选择班次"));
        assertNull(shadowOf(a).getNextStartedActivity());
        click(find(bans, "周日班"));
        tap(a.findViewById(R.id.tv_submit));
        Intent order = next(a, DWebviewActivity.class);
        // Once a class is chosen, submit opens the series order page with keytype "19" and the
        // course id in its URL.
        assertEquals("19", order.getStringExtra("keytype"));
        assertTrue(order.getStringExtra("url").endsWith("xiadan_xlk.html?id=2"));
        tap(a.findViewById(R.id.tv_all_pl));
        // The reviews link passes ketype "2" for a series. A single lesson uses "1", and a pack
        // uses "3", as below.
        assertEquals("2", next(a, KePlListActivity.class).getStringExtra("ketype"));
    }

    @Test
    public void coursePackDetail() throws Exception {
        StandIn.login("1");
        Activity a = detail(KebaoDetailActivity.class, "3");
        assertEquals("￥800", text(a, R.id.tv_jg));
        assertEquals("星光舞蹈学校", text(a, R.id.tv_jgtitle));
        tap(a.findViewById(R.id.tv_submit));
        Intent order = next(a, DWebviewActivity.class);
        // A pack opens its own order page with keytype "22".
        assertEquals("22", order.getStringExtra("keytype"));
        assertTrue(order.getStringExtra("url").endsWith("xiadan_kb.html?id=3"));
        tap(a.findViewById(R.id.tv_all_pl));
        assertEquals("3", next(a, KePlListActivity.class).getStringExtra("ketype"));

        // Id 99 has no row on the server, so the detail must say so in a dialog.
        Robolectric.buildActivity(DanjieDetailActivity.class, new Intent().putExtra("id", "99")).setup().get();
        assertTrue(StandIn.until(() -> dialogText().contains("课程不存在")));
    }

    @Test
    public void favouriteAndUnfavouriteFromTheList() throws Exception {
        StandIn.login("1");
        Activity a = detail(DanjieDetailActivity.class, "1");
        tap(a.findViewById(R.id.ll_sc));
        // Favouriting adds one row to the "sc" table and sends keytype "1".
        assertTrue(StandIn.until(() -> server.state.table("sc").size() == 1));
        assertEquals("1", server.lastRequest("ke_sc").get("keytype").get(0));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.radiobutton4));
        tap(fragment(main, MineFragment.class).getView().findViewById(R.id.ll_shoucang));
        Activity tabs = Robolectric.buildActivity(DWebviewTabActivity.class, next(main, DWebviewTabActivity.class)).setup().get();
        DWebView web = webView(tabs.getWindow().getDecorView());
        // The favourites page calls "ShoiuchangQx" with the course id. A confirm dialog must
        // appear first, and only confirming removes the row, sending keytype "0". The page is then
        // expected to receive a "shoucang" handler call.
        web.call("ShoiuchangQx", "{\"id\":\"1\"}", null);
        assertTrue(dialogText().contains("确定取消收藏?"));
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        assertTrue(StandIn.until(() -> server.state.table("sc").size() == 0));
        assertEquals("0", server.lastRequest("ke_sc").get("keytype").get(0));
        assertTrue(StandIn.until(() -> web.handlerCalls.contains("shoucang")));
    }

    @Test
    public void allReviewsPageToTheEnd() throws Exception {
        // 11 copies with ids 10 to 20, plus row 1, make 12 reviews: 10 on page 1 and 2 on page 2.
        for (int i = 0; i < 11; i++) {
            JsonObject r = server.state.row("reviews", "1").deepCopy();
            r.addProperty("id", String.valueOf(10 + i));
            server.state.table("reviews").add(r);
        }
        Activity a = detail(DanjieDetailActivity.class, "1");
        tap(a.findViewById(R.id.tv_all_pl));
        Activity all = Robolectric.buildActivity(KePlListActivity.class, next(a, KePlListActivity.class)).setup().get();
        assertEquals("全部评价", text(all, R.id.text_title));
        RecyclerView list = all.findViewById(R.id.recyclerview);
        assertTrue(StandIn.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10));
        assertNotNull(find(list, "篮球爸爸"));
        list.scrollBy(0, 100000);
        assertTrue(StandIn.until(() -> list.getAdapter().getItemCount() == 12));
        list.scrollBy(0, 100000);
        // A further scroll still asks for page 3, which comes back empty.
        assertTrue(StandIn.until(() -> "3".equals(server.lastRequest("pl_list").get("page").get(0))));
        StandIn.settle();
        int sent = server.requests().size();
        list.scrollBy(0, -100);
        list.scrollBy(0, 100000);
        StandIn.settle();
        // After an empty page, scrolling again must send no request and keep 12 rows.
        assertEquals(sent, server.requests().size());
        assertEquals(12, list.getAdapter().getItemCount());
    }

    // ---- helpers

    private static Fragment fragment(MainActivity main, Class<? extends Fragment> c) {
        return main.getSupportFragmentManager().findFragmentByTag(c.getName());
    }

    /** Opens the drop-down tab with this text and returns the list in its panel (id 0: the panel itself). */
    private static ListView menu(View tab, String text, int id) {
        tap(find(tab, text));
        // The first child of the latest popup's content view is taken as the menu panel.
        View panel = ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0);
        return (ListView) (id == 0 ? panel : panel.findViewById(id));
    }

    private static String label(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.textname)).getText().toString();
    }

    /** The activity a started next, which must be of this class. */
    /** Twelve more basketball courses, so that lists have a second page. */
    private void moreBasketball() {
        for (int i = 0; i < 12; i++) {
            JsonObject k = server.state.row("ke", "1").deepCopy();
            k.addProperty("id", String.valueOf(100 + i));
            k.addProperty("title", "篮球提高" + i);
            server.state.table("ke").add(k);
        }
    }

    /** Loads more while the app is offline, then again online: the page index_ke is asked for then. */
    private String retriedPage(RecyclerView list) throws Exception {
        // Waits for the first page of at least 10 rows, so a load-more is possible.
        assertTrue(StandIn.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 10));
        StandIn.loadMoreOffline(list);
        // Waits for an index_ke request beyond page 1. That page is returned.
        assertTrue(StandIn.until(() -> !"1".equals(server.lastRequest("index_ke").get("page").get(0))));
        return server.lastRequest("index_ke").get("page").get(0);
    }

    private static Intent next(Activity a, Class<?> c) {
        // Robolectric's getNextStartedActivity removes the Intent it returns, so each call reads
        // the next one.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    private static Activity detail(Class<? extends Activity> c, String id) throws Exception {
        Activity a = Robolectric.buildActivity(c, new Intent().putExtra("id", id)).setup().get();
        // The wait for a title is not asserted. Callers check their own fields and may open a
        // detail that never loads.
        StandIn.until(() -> ((TextView) a.findViewById(R.id.tv_title)).getText().length() > 0);
        return a;
    }

    private static DWebView webView(View v) {
        if (v instanceof DWebView) return (DWebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                DWebView w = webView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    /** The texts shown in the latest dialog. */
    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // "" when there is no dialog, so contains() checks simply fail.
        return d == null ? "" : texts(d.getWindow().getDecorView());
    }

    private static String texts(View v) {
        StringBuilder out = new StringBuilder();
        // Depth-first, each TextView's text followed by a newline, which includes buttons, since
        // they are TextViews.
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.append(texts(((ViewGroup) v).getChildAt(i)));
        return out.toString();
    }

    /** Taps a view as a finger does: the innermost clickable view holding it. */
    private static void click(View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        // By this point v is the nearest view, itself or an ancestor, that has a click listener.
        tap(v);
    }

    /** A click, then the main looper runs (ButterKnife takes one click per frame). */
    private static void tap(View v) {
        v.performClick();
        // Idling after each click runs posted work. The test also expects one click per frame, so
        // two quick taps are not both taken.
        ShadowLooper.idleMainLooper();
    }
}
