/*
 * Exercises MainActivity under Robolectric against a StubServer that StandIn starts fresh in each
 * test: tab switching, the back-to-exit rule, the day report, the push client id upload and the
 * version check with its download. Each test drives real views by clicking them. It then waits
 * with StandIn.until or StandIn.settle before reading what the server recorded through lastRequest
 * and state.table. The private toast and versionDialog helpers read the latest toast and the
 * version dialog from Robolectric's shadows, so each check sees only what the last action
 * produced.
 */
package run.jiwa.app.jobs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.igexin.sdk.PushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import run.jiwa.app.BaseApplication;
import run.jiwa.app.R;
import run.jiwa.app.StandIn;
import run.jiwa.app.activity.CodeLoginActivity;
import run.jiwa.app.activity.MainActivity;
import run.jiwa.app.fragment.CommunityFragment;
import run.jiwa.app.fragment.IndexFragment;
import run.jiwa.app.fragment.JgFragment;
import run.jiwa.app.fragment.MineFragment;
import run.jiwa.app.fragment.RecommentNewFragment;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tab shell, the push client id and the in-app update. */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {

    @Test
    public void tabsSwitchFragmentsDoubleBackExitsAndTheDayIsReported() throws Exception {
        StubServer server = StandIn.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Launching the main screen sends base_day by itself; the test waits for it, then requires
        // the model parameter to be the device model and exactly one row in the days table.
        assertTrue(StandIn.until(() -> server.lastRequest("base_day") != null));
        assertEquals(android.os.Build.MODEL, server.lastRequest("base_day").get("model").get(0));
        assertEquals(1, server.state.table("days").size());
        // tabs and shown are parallel arrays: clicking tabs[i] must leave shown[i] as the only
        // visible fragment, so reordering one array without the other breaks the check;
        // radiobutton0 is clicked last and maps to IndexFragment.
        int[] tabs = {R.id.radiobutton1, R.id.radiobutton2, R.id.radiobutton3, R.id.radiobutton4, R.id.radiobutton0};
        Class<?>[] shown = {RecommentNewFragment.class, CommunityFragment.class, JgFragment.class, MineFragment.class, IndexFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            StandIn.settle();
            for (Class<?> c : shown) {
                // Fragments are looked up by their class name as tag, and a fragment that was
                // never added counts as not shown.
                Fragment f = main.getSupportFragmentManager().findFragmentByTag(c.getName());
                // Expected value is true only for the fragment of the tab just clicked; for
                // example at i = 1 CommunityFragment must be visible and the other four hidden or
                // absent, with the class name as failure message.
                assertEquals(c.getSimpleName(), c == shown[i], f != null && !f.isHidden());
            }
        }

        // The same ACTION_DOWN event is reused for both presses.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // The first press only shows the hint toast and leaves the activity running; settling lets
        // the toast appear before it is read.
        StandIn.settle();
        assertEquals("再按一次退出程序", toast());
        assertFalse(main.isFinishing());
        // The second press follows at once with no settle, inside the window the first press
        // opened, so it finishes the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void pushClientIdSentAfterLoginAndOnResume() throws Exception {
        StubServer server = StandIn.start();
        Context app = RuntimeEnvironment.getApplication();
        BaseApplication.getInstance().initGt(); // as the splash does once the notice is accepted
        Robolectric.buildActivity(MainActivity.class).setup();
        StandIn.settle();
        // A main screen built with no user logged in sends no user_gtcid, even after the push
        // client is started.
        assertNull(server.lastRequest("user_gtcid"));

        CodeLoginActivity login = Robolectric.buildActivity(CodeLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000002");
        login.findViewById(R.id.tv_code).performClick();
        assertTrue(StandIn.until(() -> server.state.smsCode("13800000002") != null));
        ((EditText) login.findViewById(R.id.et_code)).setText(server.state.smsCode("13800000002"));
        login.findViewById(R.id.tv_submit).performClick();
        // Logging in as 13800000002 stores one row in cids whose uid is "2", the id the server
        // holds for that number.
        assertTrue(StandIn.until(() -> server.state.table("cids").size() == 1));
        assertEquals("2", server.state.table("cids").get(0).getAsJsonObject().get("uid").getAsString());
        // The cid sent is the push client id the SDK reports for this application.
        assertEquals(PushManager.getInstance().getClientid(app), server.lastRequest("user_gtcid").get("cid").get(0));

        // a main screen made while logged in sends it on each resume
        Robolectric.buildActivity(MainActivity.class).setup().pause().resume();
        assertTrue(StandIn.until(() -> server.state.table("cids").size() == 3));
        assertEquals("2", server.state.table("cids").get(2).getAsJsonObject().get("uid").getAsString());
    }

    @Test
    public void newerVersionDownloadsAndRefusesAnUnsignedPackage() throws Exception {
        StubServer server = StandIn.start();
        // A newer version in the server's "up" record makes the main screen show the update dialog
        // with that version and its remark.
        server.state.db.getAsJsonObject("up").addProperty("version", "1.1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = versionDialog();
        assertEquals("1.1", ((TextView) dialog.findViewById(R.id.tv_version)).getText().toString());
        assertEquals("修复已知问题", ((TextView) dialog.findViewById(R.id.remark)).getText().toString());

        // Without permission to install packages, the first tap shows a toast and opens the
        // unknown-sources settings screen instead of downloading.
        dialog.findViewById(R.id.tv_up_version).performClick();
        StandIn.settle();
        assertEquals("安装应用需要打开未知来源权限，请开启权限", toast());
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(main).getNextStartedActivity().getAction());

        // Once installs may be requested, the same button starts the download and shows a
        // ProgressDialog, captured at once as the latest dialog.
        shadowOf(main.getPackageManager()).setCanRequestPackageInstalls(true);
        dialog.findViewById(R.id.tv_up_version).performClick();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The download runs to 100 yet ends with the failure toast; no apk is left in jiwa/img and
        // no installer screen is started.
        assertTrue(StandIn.until(() -> "更新下载失败".equals(toast())));
        assertEquals(100, progress.getProgress());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "jiwa/img/jiwa_1.1.apk").exists());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void sameVersionShowsNothingAndAMandatoryCloseExits() throws Exception {
        StubServer server = StandIn.start();
        MainActivity current = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The check waits for base_up and then settles so a dialog that would follow the answer
        // has had time to appear; with the seeded version none does.
        assertTrue(StandIn.until(() -> server.lastRequest("base_up") != null));
        StandIn.settle();
        assertNull(ShadowDialog.getLatestDialog());

        // Version 2.0 brings up the dialog; closing it only hides it and the screen stays open.
        server.state.db.getAsJsonObject("up").addProperty("version", "2.0");
        MainActivity optional = Robolectric.buildActivity(MainActivity.class).setup().get();
        versionDialog().findViewById(R.id.tv_close).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(optional.isFinishing());

        // Setting s to "1" makes the update mandatory, so closing the dialog finishes the screen.
        server.state.db.getAsJsonObject("up").addProperty("s", "1");
        MainActivity must = Robolectric.buildActivity(MainActivity.class).setup().get();
        versionDialog().findViewById(R.id.tv_close).performClick();
        assertTrue(must.isFinishing());
        // The mandatory close also finishes the first main screen built in this test, not only the
        // one that showed the dialog.
        assertTrue(current.isFinishing());
    }

    /** The text of the latest toast, whether made by Toast.makeText or with a view of its own. */
    private static String toast() {
        // getTextOfLatestToast covers toasts made with makeText; for a toast with its own view it
        // is null, so the text is read from that view's android.R.id.message instead.
        Toast t = ShadowToast.getLatestToast();
        // With no toast at all this returns null.
        if (t == null || ShadowToast.getTextOfLatestToast() != null) return ShadowToast.getTextOfLatestToast();
        TextView message = t.getView() == null ? null : t.getView().findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /**
     * Waits until the latest dialog is showing and holds tv_version, so a ProgressDialog or any
     * other dialog is not taken for the version dialog.
     */
    private static Dialog versionDialog() throws Exception {
        assertTrue(StandIn.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_version) != null));
        return ShadowDialog.getLatestDialog();
    }
}
