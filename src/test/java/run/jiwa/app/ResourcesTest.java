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

    /** The ids MineFragment's @OnClick names by number. */
    private static final int[] MINE_CLICKS = {2131296648, 2131296693, 2131296694, 2131296733, 2131296721,
            2131296716, 2131296732, 2131296710, 2131296713, 2131296692, 2131296698, 2131296697, 2131296722,
            2131296636, 2131296726, 2131296734, 2131297041, 2131296731, 2131297141, 2131296701, 2131296707,
            2131297095};

    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    private View inflate(String layout) throws Exception {
        int id = R.layout.class.getField(layout).getInt(null);
        return LayoutInflater.from(context).inflate(id, new FrameLayout(context), false);
    }

    @Test
    public void everyLayoutInflates() throws Exception {
        for (Field f : R.layout.class.getFields()) {
            if (new File("src/main/res/layout", f.getName() + ".xml").exists()) {
                assertNotNull(f.getName(), inflate(f.getName()));
            }
        }
    }

    @Test
    public void everyBindingFindsItsViews() throws Exception {
        for (int i = 0; i < BOUND.length; i += 2) {
            Class<?> target = Class.forName("run.jiwa.app." + BOUND[i]);
            Class.forName(target.getName() + "_ViewBinding").getConstructor(target, View.class)
                    .newInstance(target.getDeclaredConstructor().newInstance(), inflate(BOUND[i + 1]));
        }
    }

    @Test
    public void mineClickIdsAreInItsLayout() throws Exception {
        View mine = inflate("fragment_mine");
        for (int id : MINE_CLICKS) {
            assertNotNull(String.valueOf(id), mine.findViewById(id));
        }
    }
}
