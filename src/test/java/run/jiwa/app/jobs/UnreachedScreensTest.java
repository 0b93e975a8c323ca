/*
 * Starts screens, fragments and one dialog directly under Robolectric and checks what each does on
 * its own against a StubServer that setUp starts before each test and tearDown stops. Activities
 * are started through start, which copies a given intent's extras onto an explicit intent and
 * settles. Fragments are hosted through host, which places them in MainActivity's content frame
 * after draining the screens the main screen itself started. Tests then tap views and read started
 * intents and server.lastRequest parameters. copies adds courses to the server's ke table before a
 * screen loads, and pagesOn checks paging, retry and search on a list that holds more than one
 * page.
 */
package run.jiwa.app.jobs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import run.jiwa.app.R;
import run.jiwa.app.StandIn;
import run.jiwa.app.activity.ActivityDetailActivity;
import run.jiwa.app.activity.CameraFaceActivity;
import run.jiwa.app.activity.ChildListActivity;
import run.jiwa.app.activity.FaceCheckActivity;
import run.jiwa.app.activity.ImageGalleryActivity;
import run.jiwa.app.activity.MainActivity;
import run.jiwa.app.activity.ModifyPassActivity;
import run.jiwa.app.activity.MyInfoActivity;
import run.jiwa.app.activity.MyInfoEditActivity;
import run.jiwa.app.activity.SearchActivity;
import run.jiwa.app.activity.SearchIndexActivity;
import run.jiwa.app.fragment.FindLessonFragment;
import run.jiwa.app.fragment.MessageFragment;
import run.jiwa.app.fragment.RecommendFragment;
import run.jiwa.app.view.OrderTypeSelectDialog;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static run.jiwa.app.StandIn.find;
import static run.jiwa.app.StandIn.text;
import static run.jiwa.app.jobs.MineJobsTest.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Screens and fragments nothing in the app starts, started directly, each doing what its own code does. */
@RunWith(RobolectricTestRunner.class)
public class UnreachedScreensTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server, so requests() starts empty; the forms test relies on
        // that.
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void personalInfoOpensItsEditFormWhichChecksEachFieldAndSendsNothing() throws Exception {
        StandIn.login("1");
        MyInfoActivity info = start(MyInfoActivity.class, null);
        assertEquals("个人信息", text(info, R.id.text_title));
        tap(info.findViewById(R.id.tv_submit));
        MyInfoEditActivity edit = start(MyInfoEditActivity.class, next(info));
        // The edit form is checked one field at a time: each refused call expects the message for
        // the next empty field, which is then filled.
        refused(edit, "请输入真实姓名");
        type(edit, R.id.et_name, "王芳");
        refused(edit, "请输入手机号");
        type(edit, R.id.et_phone, "13800000001");
        refused(edit, "请输入身份证号");
        type(edit, R.id.et_code, "110101198001010022");
        refused(edit, "请选择性别");
        tap(edit.findViewById(R.id.tv_sex));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.fl_woman));
        // The sex sheet sets the field only on its confirm button; after it the form shows the
        // chosen sex.
        choose("确定");
        assertEquals("女", text(edit, R.id.tv_sex));
        refused(edit, "请选择所在区域");
        // The form is refused while the area is unset, and nothing was sent to the server at any
        // step.
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void changePasswordChecksAndSendsNothing() throws Exception {
        // Without keytype the screen is for the payment password; keytype "1" switches title and
        // first label to the login password.
        assertEquals("修改支付密码", text(start(ModifyPassActivity.class, null), R.id.text_title));
        ModifyPassActivity pass = start(ModifyPassActivity.class, new Intent().putExtra("keytype", "1"));
        assertEquals("修改登录密码", text(pass, R.id.text_title));
        assertEquals("原登录密码", text(pass, R.id.tv_1));
        refused(pass, "请输入原密码!");
        type(pass, R.id.et_pass, "old123");
        refused(pass, "请输入新密码!");
        type(pass, R.id.et_pass_new, "new123");
        type(pass, R.id.et_pass_repeat, "new124");
        refused(pass, "两次输入的密码不一致!");
        type(pass, R.id.et_pass_repeat, "new123");
        // The last refusal dialog is dismissed so the check below can see whether a valid submit
        // shows a new one.
        ShadowDialog.getLatestDialog().dismiss();
        tap(pass.findViewById(R.id.tv_submit));
        StandIn.settle();
        // With all three fields valid and matching, submit shows no dialog and sends no request.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void checkOwnFaceThenEnrolItAgain() throws Exception {
        // The user's face picture points at an image on the server, built from baseUrl by
        // replacing "api/" with "img/face.png".
        StandIn.login("1").setFace_pic(server.baseUrl().replace("api/", "img/face.png"));
        FaceCheckActivity check = start(FaceCheckActivity.class, null);
        assertEquals("人脸识别", text(check, R.id.text_title));
        tap(check.findViewById(R.id.image));
        assertScreen(ImageGalleryActivity.class, next(check));
        tap(check.findViewById(R.id.tv_submit));
        Intent camera = next(check);
        // Re-enrolling opens the camera screen with keytype "1" and no hid, and the check screen
        // finishes.
        assertEquals("1", camera.getStringExtra("keytype"));
        assertEquals(null, camera.getStringExtra("hid"));
        assertTrue(check.isFinishing());
        CameraFaceActivity face = start(CameraFaceActivity.class, camera);
        tap(face.findViewById(R.id.login_confirm));
        assertTrue(StandIn.until(face::isFinishing));
        // Confirming on the camera screen finishes it and marks face "1" on user 1.
        assertEquals("1", server.state.row("users", "1").get("face").getAsString());
    }

    @Test
    public void searchSingleLessonsOrSeriesByKind() throws Exception {
        SearchActivity lessons = start(SearchActivity.class, new Intent().putExtra("type", "1"));
        tap(lessons.findViewById(R.id.button_title_right));
        // With an empty box the right title button only shows the search area and sends nothing.
        assertEquals(View.VISIBLE, lessons.findViewById(R.id.ll_search).getVisibility());
        assertEquals(null, server.lastRequest("ke_danjielist"));
        type(lessons, R.id.search, "舞蹈");
        tap(lessons.findViewById(R.id.button_title_right));
        View list = lessons.findViewById(R.id.recyclerview);
        assertTrue(StandIn.until(() -> find(list, "舞蹈体验课") != null));
        // A typed word searches single lessons (ke_danjielist) with it as title and hides the
        // search area again.
        assertEquals("舞蹈", server.lastRequest("ke_danjielist").get("title").get(0));
        assertEquals(View.GONE, lessons.findViewById(R.id.ll_search).getVisibility());
        SearchActivity series = start(SearchActivity.class, new Intent().putExtra("type", "2"));
        // type "2" shows a grid of kinds and searches series through ke_jihualist; tapping a
        // result opens it with its id, "2" here.
        assertNotNull(find(series.findViewById(R.id.gridview), "舞蹈"));
        type(series, R.id.search, "足球");
        tap(series.findViewById(R.id.button_title_right));
        View seriesList = series.findViewById(R.id.recyclerview);
        assertTrue(StandIn.until(() -> find(seriesList, "足球系列课") != null));
        assertEquals("足球", server.lastRequest("ke_jihualist").get("title").get(0));
        tap(seriesList, "足球系列课");
        assertEquals("2", next(series).getStringExtra("id"));
    }

    @Test
    public void oldRecommendTabWithItsTwoPages() throws Exception {
        MainActivity main = host(new RecommendFragment());
        View root = main.findViewById(R.id.viewPager).getRootView();
        assertTrue(StandIn.until(() -> find(root, "少儿篮球基础") != null && server.lastRequest("ke_jihualist") != null));
        assertTrue(find(root, "单节课") != null && find(root, "系列课") != null);
        // With no location, the recommend tab sends cityid and lat as "0".
        assertEquals("0", server.lastRequest("ke_danjielist").get("cityid").get(0));
        assertEquals("0", server.lastRequest("ke_danjielist").get("lat").get(0));
        tap(main.findViewById(R.id.iv_search));
        assertScreen(SearchIndexActivity.class, next(main));
    }

    @Test
    public void bothPagesAskAFailedPageAgainAndDropAnOvertakenOne() throws Exception {
        // Adds 12 copies of course 1 and 12 of course 2 so both lists have more than one page of
        // 10.
        copies("1", "篮球提高", 12);
        copies("2", "足球提高", 12);
        RecommendFragment tab = new RecommendFragment();
        MainActivity main = host(tab);
        // The second page's fragment may not have its view until the pager creates it, so the test
        // waits for it.
        assertTrue(StandIn.until(() -> tab.fragments.get(1).getView() != null));
        // For single lessons the second page fills the list to 20; for series it adds 3, giving
        // 13.
        pagesOn(tab.fragments.get(0).getView(), "ke_danjielist", 20, "篮球");
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1);
        pagesOn(tab.fragments.get(1).getView(), "ke_jihualist", 13, "足球");
    }

    @Test
    public void coursePackListWithListGridToggle() throws Exception {
        MainActivity main = host(new FindLessonFragment());
        RecyclerView list = main.findViewById(R.id.recyclerview);
        assertTrue(StandIn.until(() -> find(list, "舞蹈课包10节") != null));
        // The course pack list asks for page 1 first.
        assertEquals("1", server.lastRequest("ke_baolist").get("page").get(0));
        tap(main.findViewById(R.id.iv_change));
        // The toggle switches the list to a grid layout.
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        StandIn.settle();
        tap(list.getChildAt(0));
        assertEquals("3", next(main).getStringExtra("id"));
    }

    @Test
    public void toggleBeforeTheFirstAnswerAndAFailedPage() throws Exception {
        copies("3", "舞蹈课包", 10);
        MainActivity main = host(new FindLessonFragment());
        RecyclerView list = main.findViewById(R.id.recyclerview);
        // The toggle is pressed before the first answer arrives, and the list still comes up as a
        // grid with the first 10 items.
        main.findViewById(R.id.iv_change).performClick();
        assertTrue(StandIn.until(() -> list.getAdapter().getItemCount() == 10));
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        tap(main.findViewById(R.id.iv_change));
        tap(main.findViewById(R.id.iv_change));
        // Toggling twice more leaves one item decoration, so switching layouts does not stack
        // decorations.
        assertEquals(1, list.getItemDecorationCount());
        StandIn.loadMoreOffline(list);
        // The failed load-more is asked for again: page 2 is requested and the list grows to 11.
        assertTrue(StandIn.until(() -> list.getAdapter().getItemCount() == 11));
        assertEquals("2", server.lastRequest("ke_baolist").get("page").get(0));
    }

    @Test
    public void childListActivityDetailAndMessageStubs() throws Exception {
        ChildListActivity children = start(ChildListActivity.class, null);
        assertEquals("添加学员信息", text(children, R.id.text_title));
        // The child list hides its left title button; submit keeps the screen open and the right
        // button finishes it.
        assertEquals(View.INVISIBLE, children.findViewById(R.id.button_title_left).getVisibility());
        tap(children.findViewById(R.id.tv_submit));
        assertFalse(children.isFinishing());
        tap(children.findViewById(R.id.button_title_right));
        assertTrue(children.isFinishing());
        ActivityDetailActivity detail = start(ActivityDetailActivity.class, null);
        assertEquals("详情", text(detail, R.id.text_title));
        tap(detail.findViewById(R.id.button_title_left));
        assertTrue(detail.isFinishing());
        MainActivity main = host(null);
        // The request count is taken after the main screen's own calls, so any request from
        // MessageFragment would show in the count.
        int calls = server.requests().size();
        MessageFragment message = new MessageFragment();
        main.getSupportFragmentManager().beginTransaction().add(R.id.content_frame, message).commitNow();
        StandIn.settle();
        assertTrue(message.isVisible());
        assertEquals(calls, server.requests().size());
    }

    @Test
    public void orderTypeSheetHandsOnAChoiceOnlyOnConfirm() throws Exception {
        String[] chosen = {null};
        OrderTypeSelectDialog sheet = new OrderTypeSelectDialog(start(Activity.class, null)).builder()
                .setOnButtonListener((d, type) -> chosen[0] = type);
        sheet.show();
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tap(root.findViewById(R.id.fl_woman));
        tap(root.findViewById(R.id.tv_cancel));
        // A choice followed by cancel hands on nothing.
        assertEquals(null, chosen[0]);
        sheet.show();
        // Shown again and confirmed without a new tap, the sheet hands on "2", the choice kept
        // from before cancel, through the same window.
        tap(root.findViewById(R.id.tv_confirm));
        assertEquals("2", chosen[0]);
    }

    // ---- helpers

    /** n more courses like course id, titled title0, title1, ... */
    private void copies(String id, String title, int n) {
        for (int i = 0; i < n; i++) {
            // deepCopy keeps each added row separate from course id and from the others.
            JsonObject k = server.state.row("ke", id).deepCopy();
            // Ids are id + "0" + i, so for id "1" the copies are "100" to "1011", and titles run
            // title0 to title11.
            k.addProperty("id", id + "0" + i);
            k.addProperty("title", title + i);
            server.state.table("ke").add(k);
        }
    }

    /**
     * On a paged list with a search box: a failed load-more is asked for again, then a search typed
     * while a load-more is on its way shows only its own results, the later ones on paging on.
     */
    private void pagesOn(View page, String m, int twoPages, String word) throws Exception {
        RecyclerView list = page.findViewById(R.id.recyclerview);
        // The first page holds 10 items once the adapter exists.
        assertTrue(StandIn.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10));
        StandIn.loadMoreOffline(list);
        assertTrue(StandIn.until(() -> list.getAdapter().getItemCount() == twoPages));
        // After the retry the list holds twoPages items and the last request asked for page 2.
        assertEquals("2", server.lastRequest(m).get("page").get(0));
        // Scrolling to the top and then the bottom sets off another load-more, so it is still on
        // its way when the search word is typed.
        list.scrollBy(0, -100000);
        list.scrollBy(0, 100000);
        ((EditText) page.findViewById(R.id.et_search)).setText(word);
        // Request parameters are kept as lists of values, so a search sends title as a list
        // holding just word.
        assertTrue(StandIn.until(() -> server.requests().stream().anyMatch(r -> java.util.List.of(word).equals(r.get("title")))));
        // Only the search's first page is shown; the load-more answer that was overtaken does not
        // add to it.
        assertEquals(10, list.getAdapter().getItemCount());
        list.scrollBy(0, -100000);
        list.scrollBy(0, 100000);
        // Paging on again loads page 2 of the same search, with word as title.
        assertTrue(StandIn.until(() -> list.getAdapter().getItemCount() > 10));
        assertEquals(word, server.lastRequest(m).get("title").get(0));
        assertEquals("2", server.lastRequest(m).get("page").get(0));
    }

    private static <T extends Activity> T start(Class<T> c, Intent i) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), c);
        // Only the extras of i are used; the component always comes from c.
        if (i != null && i.getExtras() != null) intent.putExtras(i.getExtras());
        T a = Robolectric.buildActivity(c, intent).setup().get();
        StandIn.settle();
        return a;
    }

    /** The fragment started directly in the app's main screen, in place of its tabs (null: the screen alone). */
    private static MainActivity host(Fragment f) throws InterruptedException {
        // The main screen starts its own screens on launch; the loop drains them so a later
        // next(main) sees only what the hosted fragment starts.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.settle();
        while (shadowOf(main).getNextStartedActivity() != null) ;
        // commitNow puts f into the content frame at once, in place of the tabs, so its views
        // exist when this returns.
        if (f != null) main.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, f).commitNow();
        return main;
    }
}
