/*
 * Drives the app's institution screens under Robolectric against a StubServer that setUp starts
 * for each test, and checks both what the screens show and which requests reach the server. Each
 * test builds an activity and acts as a user would, through click, tap or calls into the page's
 * DWebView bridge. It then reads the next started Intent with assertNext, or inspects
 * server.lastRequest and the rows in server.state. The private helpers at the end keep no state of
 * their own; they read views, shadow dialogs and popups, and the shadow's queue of started
 * activities. Tests that move through several screens call drain, so that a later assertNext sees
 * the intent from the latest action rather than a leftover one.
 */
package run.jiwa.app.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import run.jiwa.app.R;
import run.jiwa.app.StandIn;
import run.jiwa.app.activity.CodeLoginActivity;
import run.jiwa.app.activity.DWebviewActivity;
import run.jiwa.app.activity.DakaActivity;
import run.jiwa.app.activity.DakaMsgActivity;
import run.jiwa.app.activity.DanjieDetailActivity;
import run.jiwa.app.activity.ImageGalleryActivity;
import run.jiwa.app.activity.JgIndexActivity;
import run.jiwa.app.activity.JgKeActivity;
import run.jiwa.app.activity.KebaoDetailActivity;
import run.jiwa.app.activity.MainActivity;
import run.jiwa.app.activity.MdhjActivity;
import run.jiwa.app.activity.ScreenActivity;
import run.jiwa.app.activity.SearchJgKeActivity;
import run.jiwa.app.activity.SimplePlayerActivity;
import run.jiwa.app.fragment.JgFragment;
import stubserver.StubServer;
import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.DWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static run.jiwa.app.StandIn.find;

/** The institution tab, an institution's home page, courses, photos, check-in, consult, map and video. */
@RunWith(RobolectricTestRunner.class)
public class InstitutionJobsTest {
    /**
     * The Robolectric application, used to build explicit intents and to reach the shadows that
     * grant permissions and register camera and map resolvers.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Reassigned before every test, so rows a test adds to server.state do not leak into the next.
     * lastRequest is looked up by endpoint name, such as jigou_list, and gives each parameter as a
     * list whose first entry is read.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @Test
    public void institutionTabListsSearchesAndOpensOne() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = jgTab(main);
        RecyclerView list = tab.findViewById(R.id.recyclerview);
        // The seeded table yields these two institutions in this order, and each row shows its
        // rating formatted as "4.8分".
        assertTrue(StandIn.until(() -> titles(list).equals(Arrays.asList("飞跃篮球馆", "星光舞蹈学校"))));
        assertTrue(texts(list).contains("4.8分"));
        ((EditText) tab.findViewById(R.id.search)).setText("舞蹈");
        assertTrue(StandIn.until(() -> titles(list).equals(List.of("星光舞蹈学校"))));
        assertEquals("舞蹈", server.lastRequest("jigou_list").get("title").get(0));
        // Drops intents queued by earlier steps, so that the assertNext after the tap reads the
        // one the tap started.
        drain(main);
        tap(list, "星光舞蹈学校");
        assertNext(main, JgIndexActivity.class, "id", "2");
    }

    @Test
    public void menusFilterScreenAndPagingNarrowAndExtendTheList() throws Exception {
        // Ten extra rows bring the table to twelve, which is more than one page of ten, so
        // scrolling can fetch a second page with the remaining two.
        for (int i = 3; i <= 12; i++) {
            server.state.table("jigou").add(com.google.gson.JsonParser.parseString("{\"id\":\"" + i + "\",\"title\":\"机构" + i
                    + "\",\"zf\":\"3.0\",\"cityid\":\"1\",\"position\":\"12\",\"photo\":[]}"));
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = jgTab(main);
        RecyclerView list = tab.findViewById(R.id.recyclerview);
        // The first child of dropDownMenu holds the menu tabs: index 0 is the class menu, 2 the
        // sort menu and 3 the filter screen, as clicked below.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) tab.findViewById(R.id.dropDownMenu)).getChildAt(0);
        assertTrue(StandIn.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10));
        // paging: the first page is full, the next one brings the rest, an empty one ends it
        list.scrollBy(0, 100000);
        assertTrue(StandIn.until(() -> list.getAdapter().getItemCount() == 12));
        assertEquals("2", server.lastRequest("jigou_list").get("page").get(0));
        list.scrollBy(0, 100000);
        // The third page comes back empty; the count asserted after settle stays at 12, which
        // shows an empty page ends paging without changing the list.
        assertTrue(StandIn.until(() -> "3".equals(server.lastRequest("jigou_list").get("page").get(0))));
        StandIn.settle();
        assertEquals(12, list.getAdapter().getItemCount());

        // class menu: 艺术, then its 全部, names the tab after the parent and keeps the dance school
        tabs.getChildAt(0).performClick();
        // The left list holds three categories. Item 2 fills lv_right, and that list's item 0 is
        // the 全部 entry: the tab then takes the parent's name and the request sends class 2.
        ListView left = popup().getContentView().findViewById(R.id.lv_left);
        assertTrue(StandIn.until(() -> left.getAdapter().getCount() == 3));
        left.performItemClick(null, 2, 0);
        ListView right = popup().getContentView().findViewById(R.id.lv_right);
        right.performItemClick(null, 0, 0);
        assertEquals("艺术", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertTrue(StandIn.until(() -> titles(list).equals(List.of("星光舞蹈学校"))));
        assertEquals("2", server.lastRequest("jigou_list").get("class").get(0));

        // sort menu, then the filter screen's tags
        tabs.getChildAt(2).performClick();
        ((ListView) ((ViewGroup) popup().getContentView()).getChildAt(0)).performItemClick(null, 2, 0);
        // Position 2 in the sort popup's list is sent as order 2.
        assertTrue(StandIn.until(() -> "2".equals(server.lastRequest("jigou_list").get("order").get(0))));
        drain(main);
        tabs.getChildAt(3).performClick();
        // The filter tab starts ScreenActivity. Its result carries s_label "3" and an empty s_age,
        // and the list is fetched again with s_label 3.
        Intent screen = shadowOf(main).getNextStartedActivity();
        assertEquals(ScreenActivity.class.getName(), screen.getComponent().getClassName());
        shadowOf(main).receiveResult(screen, Activity.RESULT_OK, new Intent().putExtra("s_label", "3").putExtra("s_age", ""));
        assertTrue(StandIn.until(() -> "3".equals(server.lastRequest("jigou_list").get("s_label").get(0))));
        StandIn.settle();

        // 搜索 clears every filter and every tab text
        click(tab.findViewById(R.id.tv_search));
        // A count back at 10 shows the filtered list was replaced. The request's class "0", empty
        // s_label and order "0" confirm that every filter was reset.
        assertTrue(StandIn.until(() -> list.getAdapter().getItemCount() == 10));
        assertEquals(Arrays.asList("0", "", "0"), Arrays.asList(server.lastRequest("jigou_list").get("class").get(0),
                server.lastRequest("jigou_list").get("s_label").get(0), server.lastRequest("jigou_list").get("order").get(0)));
        assertEquals("全部", ((TextView) tabs.getChildAt(0)).getText().toString());
    }

    @Test
    public void aFailedInstitutionPageIsAskedForAgain() throws Exception {
        for (int i = 3; i <= 12; i++) {
            server.state.table("jigou").add(com.google.gson.JsonParser.parseString("{\"id\":\"" + i + "\",\"title\":\"机构" + i
                    + "\",\"zf\":\"3.0\",\"cityid\":\"1\",\"position\":\"12\",\"photo\":[]}"));
        }
        // Same twelve rows as the paging test: one full page of ten plus two.
        RecyclerView list = jgTab(Robolectric.buildActivity(MainActivity.class).setup().get()).findViewById(R.id.recyclerview);
        assertTrue(StandIn.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10));
        // After the load-more made through StandIn.loadMoreOffline, the list still reaches twelve
        // rows and the last request asks for page 2, so the failed page is requested again rather
        // than skipped.
        StandIn.loadMoreOffline(list);
        assertTrue(StandIn.until(() -> list.getAdapter().getItemCount() == 12));
        assertEquals("2", server.lastRequest("jigou_list").get("page").get(0));
    }

    @Test
    public void homePageBarAndBridgeOpenTheInstitutionsScreens() throws Exception {
        JgIndexActivity home = home("1");
        DWebView web = home.findViewById(R.id.webview);
        // The page URL carries id=1 followed by further parameters, hence the trailing ampersand
        // in the match.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("jg_index.html?id=1&"));
        click(home.findViewById(R.id.radiobutton1));
        assertNext(home, JgKeActivity.class, "id", "1");
        // Bridge calls take a JSON string argument; null is passed as the handler where no reply
        // is read.
        web.call("jgIndexKcMoreClick", "{}", null);
        assertNext(home, JgKeActivity.class, "id", "1");
        web.call("jgIndexKcInfoClick", "{\"id\":\"3\",\"lx\":\"3\"}", null);
        assertNext(home, KebaoDetailActivity.class, "id", "3");
        web.call("jgIndexJjClick", "{\"id\":\"1\"}", null);
        // Intro and evaluation pages both open DWebviewActivity, told apart by keytype 24 and 25
        // and by the html file named in the url extra.
        assertTrue(assertNext(home, DWebviewActivity.class, "keytype", "24").getStringExtra("url").endsWith("jg_jj.html?id=1"));
        web.call("jgIndexPjClick", "{\"id\":\"1\"}", null);
        assertTrue(assertNext(home, DWebviewActivity.class, "keytype", "25").getStringExtra("url").endsWith("jg_evaluate.html?id=1"));
        web.call("errorClick", "{\"nr\":\"页面出错了\"}", null);
        assertTrue(StandIn.until(() -> dialog().contains("页面出错了")));
        // links to other hosts leave the app; a load error shows the panel and is reported
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://other.example/a.html"));
        assertEquals(Uri.parse("https://other.example/a.html"), shadowOf(home).getNextStartedActivity().getData());
        // The error code and description are reported to base_h5err joined by a comma, so -6 with
        // "refused" arrives as "-6,refused".
        shadowOf(web).getWebViewClient().onReceivedError(web, -6, "refused", "https://api.example/h5/jg_index.html");
        assertTrue(StandIn.until(() -> server.lastRequest("base_h5err") != null));
        assertEquals("-6,refused", server.lastRequest("base_h5err").get("code").get(0));
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_error).getVisibility());

        // check-in and consult are behind the login gate
        click(home.findViewById(R.id.radiobutton2));
        // A null extra skips the extra check; logged out, both check-in and consult lead to the
        // login screen.
        assertNext(home, CodeLoginActivity.class, null, null);
        click(home.findViewById(R.id.radiobutton3));
        assertNext(home, CodeLoginActivity.class, null, null);
        StandIn.login("1");
        // The page is built again because the first instance was created before login.
        home = home("1");
        web = home.findViewById(R.id.webview);
        AtomicReference<String> token = new AtomicReference<>();
        // The assertion follows at once, so the test relies on the reply reaching the handler
        // before call returns; the token text must contain the user id "1" in quotes.
        web.call("postToken", "{}", handler(token));
        assertTrue(token.get().contains("\"1\""));
        click(home.findViewById(R.id.radiobutton2));
        assertNext(home, DakaActivity.class, "id", "1");
    }

    @Test
    public void phoneLinksLeaveAndAFailedPictureKeepsThePage() throws Exception {
        JgIndexActivity home = home("1");
        DWebView web = home.findViewById(R.id.webview);
        // tel links are handled like foreign hosts: the override returns true and the uri is
        // handed to another activity.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:053188886666"));
        assertEquals(Uri.parse("tel:053188886666"), shadowOf(home).getNextStartedActivity().getData());
        web.call("h5Url", "{\"url\":\"https://news.other.example/b.html\"}", null);
        Intent out = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("https://news.other.example/b.html", out.getDataString());
        // A failed picture load must leave the page visible and the error panel hidden, unlike the
        // page-level onReceivedError above.
        StandIn.loadFailed(web, "https://img.other.example/a.png", false);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.ll_error).getVisibility());
    }

    @Test
    public void coursesSortByTheFourTabsAndOpenByKind() throws Exception {
        JgKeActivity ke = Robolectric.buildActivity(JgKeActivity.class, new Intent(app, JgKeActivity.class).putExtra("id", "2")).setup().get();
        RecyclerView list = ke.findViewById(R.id.recyclerview);
        // Default order, before any sort tab is clicked.
        assertTrue(StandIn.until(() -> titles(list).equals(Arrays.asList("舞蹈课包10节", "舞蹈体验课"))));
        // Clicking tv_2 twice sends px 1 and then px 2, each reversing the order; tv_3 sends px 3.
        click(ke.findViewById(R.id.tv_2));
        assertTrue(StandIn.until(() -> titles(list).equals(Arrays.asList("舞蹈体验课", "舞蹈课包10节"))));
        assertEquals("1", server.lastRequest("jigou_ke").get("px").get(0));
        click(ke.findViewById(R.id.tv_2));
        assertTrue(StandIn.until(() -> titles(list).equals(Arrays.asList("舞蹈课包10节", "舞蹈体验课"))));
        assertEquals("2", server.lastRequest("jigou_ke").get("px").get(0));
        click(ke.findViewById(R.id.tv_3));
        assertTrue(StandIn.until(() -> titles(list).equals(Arrays.asList("舞蹈体验课", "舞蹈课包10节"))));
        assertEquals("3", server.lastRequest("jigou_ke").get("px").get(0));
        assertTrue(texts(list).contains("￥699"));
        // The row's kind decides the target: the 10-lesson package opens KebaoDetailActivity with
        // id 3, and the trial class opens DanjieDetailActivity with id 4.
        tap(list, "舞蹈课包10节");
        assertNext(ke, KebaoDetailActivity.class, "id", "3");
        tap(list, "舞蹈体验课");
        assertNext(ke, DanjieDetailActivity.class, "id", "4");
    }

    @Test
    public void aFailedCoursePageIsAskedForAgain() throws Exception {
        // Twelve copies of ke row "1" with ids 100 to 111. Together with the rows already seeded
        // for institution 1, the list totals 14: a first page of 10, then 4.
        for (int i = 0; i < 12; i++) {
            com.google.gson.JsonObject k = server.state.row("ke", "1").deepCopy();
            k.addProperty("id", String.valueOf(100 + i));
            server.state.table("ke").add(k);
        }
        JgKeActivity ke = Robolectric.buildActivity(JgKeActivity.class, new Intent(app, JgKeActivity.class).putExtra("id", "1")).setup().get();
        RecyclerView list = ke.findViewById(R.id.recyclerview);
        assertTrue(StandIn.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10));
        StandIn.loadMoreOffline(list);
        assertTrue(StandIn.until(() -> list.getAdapter().getItemCount() == 14));
        assertEquals("2", server.lastRequest("jigou_ke").get("page").get(0));
    }

    @Test
    public void searchWithinItsCoursesKeepsAHistory() throws Exception {
        JgKeActivity ke = Robolectric.buildActivity(JgKeActivity.class, new Intent(app, JgKeActivity.class).putExtra("id", "2")).setup().get();
        click(ke.findViewById(R.id.tv_search));
        // The search screen receives the institution id, which scopes the later jigou_ke query.
        Intent next = assertNext(ke, SearchJgKeActivity.class, "id", "2");
        SearchJgKeActivity search = Robolectric.buildActivity(SearchJgKeActivity.class, next).setup().get();
        ((EditText) search.findViewById(R.id.search)).setText("体验");
        // button_title_right submits, and the term reaches the server as key.
        click(search.findViewById(R.id.button_title_right));
        RecyclerView list = search.findViewById(R.id.recyclerview);
        assertTrue(StandIn.until(() -> titles(list).equals(List.of("舞蹈体验课"))));
        assertEquals("体验", server.lastRequest("jigou_ke").get("key").get(0));

        // A fresh instance built from the same intent lists the term in gridview, so the history
        // outlives the activity that saved it.
        SearchJgKeActivity again = Robolectric.buildActivity(SearchJgKeActivity.class, next).setup().get();
        ViewGroup history = again.findViewById(R.id.gridview);
        assertTrue(StandIn.until(() -> texts(history).contains("体验")));
        ((EditText) again.findViewById(R.id.search)).setText("");
        tap(history, "体验");
        RecyclerView list2 = again.findViewById(R.id.recyclerview);
        assertTrue(StandIn.until(() -> titles(list2).equals(List.of("舞蹈体验课"))));
        // tv_delete clears the history; a third instance, once settled, no longer shows the term.
        click(again.findViewById(R.id.tv_delete));
        SearchJgKeActivity third = Robolectric.buildActivity(SearchJgKeActivity.class, next).setup().get();
        StandIn.settle();
        assertFalse(texts(third.findViewById(R.id.gridview)).contains("体验"));
    }

    @Test
    public void photosOpenFullScreenAtTheTappedOne() throws Exception {
        JgIndexActivity home = home("1");
        ((DWebView) home.findViewById(R.id.webview)).call("jgIndexGdClick", "{\"id\":\"1\"}", null);
        // jgIndexGdClick opens MdhjActivity for the institution id it is given.
        MdhjActivity photos = Robolectric.buildActivity(MdhjActivity.class, assertNext(home, MdhjActivity.class, "id", "1")).setup().get();
        assertTrue(texts(photos.getWindow().getDecorView()).contains("环境"));
        RecyclerView grid = photos.findViewById(R.id.recyclerview);
        // The seeded institution has two photos, so the grid lays out two children.
        assertTrue(StandIn.until(() -> grid.getChildCount() == 2));
        grid.getChildAt(1).findViewById(R.id.allitem).performClick();
        // The gallery intent carries every photo url, and the pager opens on index 1, the tapped
        // one.
        Intent shown = assertNext(photos, ImageGalleryActivity.class, null, null);
        String[] urls = shown.getStringArrayExtra("urls");
        assertTrue(urls.length == 2 && urls[1].endsWith("img/jg1h2.png"));
        ImageGalleryActivity gallery = Robolectric.buildActivity(ImageGalleryActivity.class, shown).setup().get();
        ViewPager pager = gallery.findViewById(R.id.viewPager);
        assertEquals(1, pager.getCurrentItem());
        StandIn.settle();
        // Tapping the pages ends the gallery.
        for (int i = 0; i < pager.getChildCount(); i++) pager.getChildAt(i).performClick();
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void photosThatFailToLoadStopTheSpinner() throws Exception {
        // With the network down, the failed photo request must still hide progressbar.
        StandIn.offline();
        MdhjActivity photos = Robolectric.buildActivity(MdhjActivity.class, new Intent(app, MdhjActivity.class).putExtra("id", "1")).setup().get();
        StandIn.settle();
        assertEquals(View.GONE, photos.findViewById(R.id.progressbar).getVisibility());
    }

    @Test
    public void checkInTakesAPhotoCompressesItAndSubmits() throws Exception {
        StandIn.login("1");
        DakaActivity daka = Robolectric.buildActivity(DakaActivity.class, new Intent(app, DakaActivity.class).putExtra("id", "1")).setup().get();
        // DakaActivity asks jigou_iska about the institution. When check-in is allowed, it starts
        // DakaMsgActivity and finishes itself.
        assertTrue(StandIn.until(() -> shadowOf(daka).peekNextStartedActivity() != null));
        assertEquals("1", server.lastRequest("jigou_iska").get("id").get(0));
        Intent msgIntent = assertNext(daka, DakaMsgActivity.class, "id", "1");
        org.robolectric.android.controller.ActivityController<DakaMsgActivity> shown = Robolectric.buildActivity(DakaMsgActivity.class, msgIntent).setup();
        DakaMsgActivity msg = shown.get();
        assertTrue(daka.isFinishing());

        // Submitting with no picture shows a prompt and sends no jigou_ka request.
        click(msg.findViewById(R.id.tv_submit));
        assertTrue(StandIn.until(() -> dialog().contains("请上传图片")));
        assertNull(server.lastRequest("jigou_ka"));

        // The permission and a resolver for ACTION_IMAGE_CAPTURE let iv_2 start a camera activity,
        // whose EXTRA_OUTPUT uri tells where the photo must be written.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        android.content.pm.ResolveInfo cameraApp = new android.content.pm.ResolveInfo();
        cameraApp.activityInfo = new android.content.pm.ActivityInfo();
        cameraApp.activityInfo.packageName = "com.android.camera";
        cameraApp.activityInfo.name = "com.android.camera.Camera";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(camera, cameraApp);
        click(msg.findViewById(R.id.iv_2));
        Intent shot = shadowOf(msg).getNextStartedActivity();
        Uri out = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A 1600 by 1200 photo; the uploaded copy is read back with a width of 800, half of 1600.
        Bitmap photo = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        // the camera app writes where the FileProvider uri points (root "cache" or "external")
        String root = out.getPathSegments().get(0);
        java.io.File dir = "cache".equals(root) ? app.getCacheDir() : android.os.Environment.getExternalStorageDirectory();
        // out.getPath() begins with a slash, the root and another slash, so the offset
        // root.length() + 2 strips all three. For "/cache/a.jpg", with root "cache", substring(7)
        // gives "a.jpg".
        try (OutputStream os = new java.io.FileOutputStream(new java.io.File(dir, out.getPath().substring(root.length() + 2)))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 95, os);
        }
        // the system ends the app behind the camera; the screen comes back from its saved state
        android.os.Bundle saved = new android.os.Bundle();
        // The screen is saved and destroyed, then rebuilt from the saved bundle. The camera result
        // goes to the new instance, so the output uri has to survive in saved state.
        shown.pause().stop().saveInstanceState(saved).destroy();
        msg = Robolectric.buildActivity(DakaMsgActivity.class, msgIntent).setup(saved).get();
        shadowOf(msg).receiveResult(shot, Activity.RESULT_OK, null);
        // Once a photo is attached, the iv_2 slot is hidden.
        assertEquals(View.GONE, msg.findViewById(R.id.iv_2).getVisibility());
        StandIn.settle();
        ((EditText) msg.findViewById(R.id.et_nr)).setText("今天练了投篮");
        click(msg.findViewById(R.id.tv_submit));
        assertTrue(StandIn.until(() -> dialog().contains("打卡成功")));
        // The first daka row holds the user id, institution id and text. pic is a path resolved
        // against the server root, found by removing "api/" from baseUrl.
        com.google.gson.JsonObject row = server.state.table("daka").get(0).getAsJsonObject();
        assertEquals(Arrays.asList("1", "1", "今天练了投篮"), Arrays.asList(row.get("uid").getAsString(), row.get("jid").getAsString(), row.get("nr").getAsString()));
        java.awt.image.BufferedImage up = ImageIO.read(new URL(server.baseUrl().replace("api/", "") + row.get("pic").getAsString()));
        assertEquals(800, up.getWidth()); // compressed: no side above 1280
        assertTrue(StandIn.until(msg::isFinishing));

        // a second check-in the same day is refused by jigou_iska
        drain(msg);
        // A second check-in the same day: jigou_iska refuses, a dialog shows the reason, the
        // screen finishes and no message page is started.
        DakaActivity again = Robolectric.buildActivity(DakaActivity.class, new Intent(app, DakaActivity.class).putExtra("id", "1")).setup().get();
        assertTrue(StandIn.until(() -> dialog().contains("今天已经打过卡了")));
        assertTrue(StandIn.until(again::isFinishing));
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void consultOpensTheMessagePageForTheInstitution() throws Exception {
        StandIn.login("1");
        JgIndexActivity home = home("2");
        click(home.findViewById(R.id.radiobutton3));
        // Consult opens DWebviewActivity with keytype 13, pointing at m_liuyan for the institution
        // id with lx=1.
        Intent next = assertNext(home, DWebviewActivity.class, "keytype", "13");
        assertTrue(next.getStringExtra("url").endsWith("/h5/m_liuyan.html?id=2&lx=1"));
        DWebviewActivity page = Robolectric.buildActivity(DWebviewActivity.class, next).setup().get();
        // The page loads exactly the url it was given in the intent.
        assertEquals(next.getStringExtra("url"), shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void navigateHandsThePositionToAMapAppOrAsksForOne() throws Exception {
        DanjieDetailActivity ke = Robolectric.buildActivity(DanjieDetailActivity.class, new Intent(app, DanjieDetailActivity.class).putExtra("id", "1")).setup().get();
        assertTrue(StandIn.until(() -> "望京街1号".contentEquals(((TextView) ke.findViewById(R.id.tv_jgdz)).getText())));
        drain(ke);
        // With checkActivities on, starting an intent that no activity resolves fails. With no map
        // app installed, the address tap therefore shows the install prompt.
        shadowOf(app).checkActivities(true);
        click(ke.findViewById(R.id.tv_jgdz));
        assertTrue(StandIn.until(() -> dialog().contains("请安装地图软件")));

        // Registers an activity that accepts VIEW intents with the androidamap scheme. The next
        // tap then hands it the position as lat, lon and poiname.
        ComponentName amap = new ComponentName("com.example.maps", "com.example.maps.MapActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(amap);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("androidamap");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(amap, filter);
        click(ke.findViewById(R.id.tv_jgdz));
        Uri map = shadowOf(ke).getNextStartedActivity().getData();
        assertEquals("androidamap", map.getScheme());
        assertEquals(Arrays.asList("39.99", "116.47", "飞跃篮球馆"), Arrays.asList(map.getQueryParameter("lat"), map.getQueryParameter("lon"), map.getQueryParameter("poiname")));
    }

    @Test
    public void videoFromTheHomePagePlaysInThePlayer() throws Exception {
        JgIndexActivity home = home("1");
        String video = server.baseUrl() + "v/jg1.mp4";
        ((DWebView) home.findViewById(R.id.webview)).call("h5Video", "{\"url\":\"" + video + "\"}", null);
        Intent next = assertNext(home, SimplePlayerActivity.class, "url", video);
        org.robolectric.android.controller.ActivityController<SimplePlayerActivity> player = Robolectric.buildActivity(SimplePlayerActivity.class, next).setup();
        StandardGSYVideoPlayer view = player.get().findViewById(R.id.video_player);
        assertEquals(video, view.getUrl());
        // The player is already playing after setup; pausing, stopping and destroying it returns
        // it to the normal state.
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, view.getCurrentState());
        player.pause().stop().destroy();
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_NORMAL, view.getCurrentState());
    }

    // ---- helpers

    private JgIndexActivity home(String id) {
        // Builds the institution home page for the given id and runs it to the resumed state.
        return Robolectric.buildActivity(JgIndexActivity.class, new Intent(app, JgIndexActivity.class).putExtra("id", id)).setup().get();
    }

    /** Opens the institution tab of the main screen as a user does and returns its view. */
    private static View jgTab(MainActivity main) throws InterruptedException {
        // radiobutton3 on the main screen selects the institution tab.
        click(main.findViewById(R.id.radiobutton3));
        StandIn.settle();
        // Returns the view of the first JgFragment found among the fragments of the support
        // fragment manager, and fails if none is attached.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof JgFragment) return f.getView();
        throw new AssertionError("no institution tab");
    }

    /** A user's tap: the screen has drawn since the last one. */
    private static void click(View v) {
        // Idling the main looper first runs posted work such as layout and listener setup, so the
        // click lands on a view in its current state.
        shadowOf(Looper.getMainLooper()).idle();
        v.performClick();
    }

    /**
     * Pops the next started intent and checks its target class, plus one string extra when extra
     * is non-null. If nothing was started, next is null and getComponent throws. The intent is
     * returned so tests can read more extras or build the target activity from it.
     */
    private static Intent assertNext(Activity a, Class<?> screen, String extra, String value) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        if (extra != null) assertEquals(value, next.getStringExtra(extra));
        return next;
    }

    /**
     * Empties the started-activity queue; the loop body is empty because getNextStartedActivity
     * removes the entry it returns.
     */
    private static void drain(Activity a) {
        while (shadowOf(a).getNextStartedActivity() != null) ;
    }

    private static PopupWindow popup() {
        // The popup most recently shown anywhere in the application; the menu tabs open their
        // lists in it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static CompletionHandler<String> handler(AtomicReference<String> got) {
        // Each reply the page sends through this handler overwrites the value held in got.
        return got::set;
    }

    private static String dialog() {
        // Gives "" when no dialog was shown or the latest one is dismissed, so contains checks
        // only pass while the dialog is on screen.
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView());
    }

    /** The row titles (tv_title) of a list, top to bottom. */
    private static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // Reads only the child views currently attached, so the result covers the laid-out rows,
        // not the whole adapter.
        for (int i = 0; i < list.getChildCount(); i++) out.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        return out;
    }

    /** Taps the row (allitem) that shows this text. */
    private static void tap(View root, String text) {
        // Climbs from the matching text view to its row; the loop assumes an ancestor with id
        // allitem exists.
        View v = find(root, text);
        while (v.getId() != R.id.allitem) v = (View) v.getParent();
        v.performClick();
    }


    private static String texts(View v) {
        // Collects the text of every visible TextView in depth-first order, one per line. A hidden
        // view contributes nothing, and neither does anything below it.
        if (v.getVisibility() != View.VISIBLE) return "";
        StringBuilder out = new StringBuilder();
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.append(texts(((ViewGroup) v).getChildAt(i)));
        return out.toString();
    }
}
