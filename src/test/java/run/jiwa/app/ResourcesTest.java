/*
 * Checks under Robolectric that the app's layouts and its ButterKnife bindings agree. Every layout
 * file of the app is inflated with the app theme. Each class in BOUND gets its generated
 * _ViewBinding built against its layout. The ids that MineFragment handles clicks on are looked up
 * in fragment_mine. All three tests share inflate(), which turns a layout name into its R.layout
 * id by reflection.
 */
package run.jiwa.app;

import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every layout of the app inflates, and every view binding finds its views in its class's layout. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    /** Class with a _ViewBinding (under run.jiwa.app) and the layout it sets, as read from its code. */
    private static final String[] BOUND = {
            "activity.ActivityDetailActivity", "activity_activity_detail",
            "activity.AdviceAddActivity", "activity_advice_add",
            "activity.CameraFaceActivity", "activity_camera_face",
            "activity.ChildAddActivity", "activity_child_add",
            "activity.ChildListActivity", "activity_child_list",
            "activity.CommunityAddActivity", "activity_community_add",
            "activity.CommunityDetailActivity", "activity_community_detail",
            "activity.DakaMsgActivity", "activity_daka_msg",
            "activity.DanjieDetailActivity", "activity_danjie_detail",
            "activity.DWebviewActivity", "activity_dwebview",
            "activity.EditextActivity", "activity_editext",
            "activity.FaceCheckActivity", "activity_face_check",
            "activity.FaceListActivity", "activity_face_list",
            "activity.IndexKeActivity", "activity_index_ke",
            "activity.JgIndexActivity", "activity_jg_index",
            "activity.JgKeActivity", "activity_jg_ke",
            "activity.KebaoDetailActivity", "activity_kebao_detail",
            "activity.LoginSucessActivity", "activity_login_sucess",
            "activity.LogoActivity", "activity_logo",
            "activity.MainActivity", "activity_main",
            "activity.MdhjActivity", "activity_mdhj",
            "activity.ModifyPassActivity", "activity_modify_pass",
            "activity.MyInfoActivity", "activity_my_info",
            "activity.MyInfoEditActivity", "activity_my_info_edit",
            "activity.OtherDetailActivity", "activity_other_detail",
            "activity.ScreenActivity", "activity_screen",
            "activity.SearchActivity", "activity_search",
            "activity.SearchBbsActivity", "activity_search",
            "activity.SearchIndexActivity", "activity_search_index",
            "activity.SetActivity", "activity_set",
            "activity.ThirdLoginActivity", "activity_third_login",
            "activity.WebviewActivity", "activity_webview",
            "activity.XiaokeActivity", "activity_xiaoke",
            "activity.XilieDetailActivity", "activity_xielie_detail",
            "activity.YueKeActivity", "activity_yueke",
            "activity.YuyueActivity", "activity_yuyue",
            "activity.ZanListActivity", "activity_recyclerview",
            "fragment.ActivityFragment", "fragment_recyclerview",
            "fragment.CommunityFragment", "fragment_community",
            "fragment.CommunityItemFragment", "fragment_recyclerview",
            "fragment.DWebviewFragment", "fragment_dwebview",
            "fragment.FindLessonFragment", "fragment_find_lesson",
            "fragment.IndexFragment", "fragment_index",
            "fragment.JgFragment", "fragment_jg",
            "fragment.JgIndexFragment", "fragment_jg_index",
            "fragment.KebiaoFragment", "fragment_recyclerview_15",
            "fragment.MineFragment", "fragment_mine",
            "fragment.PaiKeFragment", "fragment_recyclerview_15",
            "fragment.RecommendDanjieFragment", "fragment_recommend_item",
            "fragment.RecommendFragment", "fragment_recommend",
            "fragment.RecommendJiHuaFragment", "fragment_recommend_item",
            "fragment.RecommentNewFragment", "fragment_recomment_new",
    };

    /** The ids MineFragment's @OnClick names. */
    private static final int[] MINE_CLICKS = {R.id.iv_set, R.id.ll_dfk, R.id.ll_dsy, R.id.ll_yuke, R.id.ll_sh,
            R.id.ll_quanbu, R.id.ll_ywc, R.id.ll_my_ke, R.id.ll_pj, R.id.ll_daka, R.id.ll_guanzhu, R.id.ll_fans,
            R.id.ll_shoucang, R.id.iv_message, R.id.ll_tice, R.id.ll_z, R.id.tv_buy_vip, R.id.ll_xygl, R.id.tv_zy,
            R.id.ll_hyqy, R.id.ll_kcb, R.id.tv_nickname};

    /**
     * The theme wrapper lets layouts resolve theme attributes during inflation; the bare
     * application context carries no AppTheme.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    private View inflate(String layout) throws Exception {
        // This throws NoSuchFieldException when R.layout has no such name, which fails the calling
        // test.
        int id = R.layout.class.getField(layout).getInt(null);
        // Passing a parent with attachToRoot false gives the root layout parameters from that
        // parent without attaching it.
        return LayoutInflater.from(context).inflate(id, new FrameLayout(context), false);
    }

    @Test
    public void everyLayoutInflates() throws Exception {
        // R.layout also holds layouts merged in from libraries, so only names with a file in the
        // app's own layout folder are inflated.
        for (Field f : R.layout.class.getFields()) {
            // The path is relative to the working directory; if no file matches, nothing is
            // inflated and the test still passes.
            if (new File("src/main/res/layout", f.getName() + ".xml").exists()) {
                assertNotNull(f.getName(), inflate(f.getName()));
            }
        }
    }

    @Test
    public void everyBindingFindsItsViews() throws Exception {
        // BOUND holds pairs, class then layout, hence the step of two: i = 0 reads
        // "activity.ActivityDetailActivity" and "activity_activity_detail".
        for (int i = 0; i < BOUND.length; i += 2) {
            Class<?> target = Class.forName("run.jiwa.app." + BOUND[i]);
            // The target is created with its no-argument constructor and never started. A required
            // view missing from the layout makes the binding constructor throw, and newInstance
            // reports that wrapped in an InvocationTargetException.
            Class.forName(target.getName() + "_ViewBinding").getConstructor(target, View.class)
                    .newInstance(target.getDeclaredConstructor().newInstance(), inflate(BOUND[i + 1]));
        }
    }

    @Test
    public void mineClickIdsAreInItsLayout() throws Exception {
        View mine = inflate("fragment_mine");
        for (int id : MINE_CLICKS) {
            // The failure message is the numeric id, since only the int is known here.
            assertNotNull(String.valueOf(id), mine.findViewById(id));
        }
    }
}
