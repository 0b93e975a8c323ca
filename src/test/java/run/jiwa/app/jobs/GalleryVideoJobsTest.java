/*
 * Robolectric tests that open course, comment, photo and face screens against a StubServer started
 * fresh for each test. Each test taps a picture and checks the Intent sent to
 * ImageGalleryActivity: it must carry every picture URL, made absolute against root, and the
 * tapped position. setUp seeds two pictures on review row 1 so that the review grids have
 * something to tap. The tests rely on Robolectric recording started activities instead of
 * launching them, so a gallery is built by hand from the captured Intent. One test checks that the
 * banner's video player pauses when the banner moves off it and returns to its normal state when
 * the screen is destroyed.
 */
package run.jiwa.app.jobs;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonParser;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;

import run.jiwa.app.R;
import run.jiwa.app.StandIn;
import run.jiwa.app.activity.CommunityDetailActivity;
import run.jiwa.app.activity.DanjieDetailActivity;
import run.jiwa.app.activity.FaceListActivity;
import run.jiwa.app.activity.ImageGalleryActivity;
import run.jiwa.app.activity.KePlListActivity;
import run.jiwa.app.activity.MdhjActivity;
import run.jiwa.app.view.NormalGSYVideoPlayer;
import stubserver.StubServer;

import static com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer.CURRENT_STATE_NORMAL;
import static com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer.CURRENT_STATE_PAUSE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pictures full screen from course details, reviews, posts, photos and faces; the banner video. */
@RunWith(RobolectricTestRunner.class)
public class GalleryVideoJobsTest {
    private StubServer server;
    private String root;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        // Picture paths on the server are relative, and the app is expected to prefix them with
        // the server address minus its "api/" segment. For example, a base of "…/api/" gives a
        // root of "…/", so "img/pl1.png" is expected as root + "img/pl1.png".
        root = server.baseUrl().replace("api/", "");
        // Both pictures go on the same review, so tapping index 1 of its grid must yield the
        // second URL, pl2.png.
        server.state.row("reviews", "1").add("pics", JsonParser.parseString("[{\"pic\":\"img/pl1.png\"},{\"pic\":\"img/pl2.png\"}]"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void reviewPictureOpensFullScreenAndTapCloses() throws Exception {
        DanjieDetailActivity course = open(DanjieDetailActivity.class, new Intent().putExtra("id", "1"));
        ViewGroup reviews = course.findViewById(R.id.ll_pl);
        assertTrue(StandIn.until(() -> reviews.getChildCount() > 0));
        // Tapping position 1 must still pass both URLs, in server order, not just the tapped one.
        Intent next = tapItem(course, reviews.getChildAt(0).findViewById(R.id.gridview), 1);
        assertEquals(Arrays.asList(root + "img/pl1.png", root + "img/pl2.png"), Arrays.asList(next.getStringArrayExtra("urls")));

        // Robolectric only records the started Intent, so the gallery is built from it here.
        ImageGalleryActivity gallery = Robolectric.buildActivity(ImageGalleryActivity.class, next).setup().get();
        ViewPager pager = gallery.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        // The pager opens on the tapped position, 1, out of 2 pages.
        assertEquals(1, pager.getCurrentItem());
        // Tapping a shown picture is expected to finish the gallery.
        pager.getChildAt(0).performClick();
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void galleryFromReviewsPostsPhotosAndFaces() throws Exception {
        KePlListActivity pl = open(KePlListActivity.class, new Intent().putExtra("ketype", "1").putExtra("kid", "1"));
        RecyclerView list = pl.findViewById(R.id.recyclerview);
        assertTrue(StandIn.until(() -> list.getChildCount() > 0));
        // The same review row shows up in the full list, so position 1 maps again to pl2.png.
        assertEquals(root + "img/pl2.png", gallery(tapItem(pl, list.getChildAt(0).findViewById(R.id.gridview), 1), 1));

        CommunityDetailActivity post = open(CommunityDetailActivity.class, new Intent().putExtra("id", "1"));
        RecyclerView comments = post.findViewById(R.id.recyclerview);
        // Comment rows arrive asynchronously, so the wait is for the first grid and also for its
        // adapter, since tapItem calls getAdapter().
        assertTrue(StandIn.until(() -> comments.findViewById(R.id.gridview) != null
                && ((AbsListView) comments.findViewById(R.id.gridview)).getAdapter() != null));
        assertEquals(root + "img/bbs1.png", gallery(tapItem(post, comments.findViewById(R.id.gridview), 0), 0));

        MdhjActivity photos = open(MdhjActivity.class, new Intent().putExtra("id", "1"));
        RecyclerView grid = photos.findViewById(R.id.recyclerview);
        // Two photo tiles are expected; the second one is tapped, so the gallery must open at
        // index 1.
        assertTrue(StandIn.until(() -> grid.getChildCount() == 2));
        grid.getChildAt(1).findViewById(R.id.allitem).performClick();
        assertEquals(root + "img/jg1h2.png", gallery(shadowOf(photos).getNextStartedActivity(), 1));

        // The face list needs a logged-in user and a face picture on the child row. Both are set
        // on the server before the screen opens.
        StandIn.login("1");
        server.state.row("xs", "1").addProperty("face", "1");
        server.state.row("xs", "1").addProperty("face_pic", "img/face1.png");
        FaceListActivity faces = open(FaceListActivity.class, new Intent());
        RecyclerView kids = faces.findViewById(R.id.recyclerview);
        assertTrue(StandIn.until(() -> kids.getChildCount() == 1));
        kids.getChildAt(0).findViewById(R.id.image).performClick();
        assertEquals(root + "img/face1.png", gallery(shadowOf(faces).getNextStartedActivity(), 0));
    }

    @Test
    public void bannerVideoPlaysAndPausesAwayFromIt() throws Exception {
        // The video fields are set before the detail opens, so the first load already includes a
        // video page in the banner.
        server.state.row("ke", "1").addProperty("video", "img/ke1.mp4");
        server.state.row("ke", "1").addProperty("video_pic", "img/ke1v.png");
        ActivityController<DanjieDetailActivity> c = Robolectric.buildActivity(DanjieDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DanjieDetailActivity.class).putExtra("id", "1")).setup();
        Banner banner = c.get().findViewById(R.id.banner);
        // The player only exists after the course data has arrived and the banner has built its
        // pages. The player() helper finds it anywhere inside the banner.
        assertTrue(StandIn.until(() -> player(banner) != null));
        NormalGSYVideoPlayer player = player(banner);
        assertEquals(root + "img/ke1.mp4", player.getUrl());
        player.startPlayLogic();
        // Moving the banner to item 2 with animation and idling the main looper for 2 seconds lets
        // the page change complete. The player should then be paused, not stopped.
        banner.setCurrentItem(2, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(CURRENT_STATE_PAUSE, player.getCurrentState());
        // Taking the activity through pause, stop and destroy must release the player back to
        // CURRENT_STATE_NORMAL.
        c.pause().stop().destroy();
        assertEquals(CURRENT_STATE_NORMAL, player.getCurrentState());
    }

    // ---- helpers

    private <T extends Activity> T open(Class<T> c, Intent i) throws InterruptedException {
        // setClass fills in the component so Robolectric builds the right activity from the
        // caller's Intent. StandIn.settle then lets the first loads run before the caller inspects
        // views.
        T a = Robolectric.buildActivity(c, i.setClass(RuntimeEnvironment.getApplication(), c)).setup().get();
        StandIn.settle();
        return a;
    }

    /** Taps picture pos of a picture grid and returns the screen it starts. */
    private static Intent tapItem(Activity a, AbsListView grid, int pos) {
        // A fresh item view from the adapter serves as the clicked view, and pos is used as both
        // position and id.
        grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, pos);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ImageGalleryActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The picture the gallery shows first. */
    private static String gallery(Intent next, int position) {
        assertEquals(ImageGalleryActivity.class.getName(), next.getComponent().getClassName());
        // The default of -1 makes a missing "position" extra fail the check rather than pass as 0.
        assertEquals(position, next.getIntExtra("position", -1));
        return next.getStringArrayExtra("urls")[position];
    }

    /**
     * Depth-first search in child order that returns the first NormalGSYVideoPlayer found, or null
     * if the tree holds none.
     */
    private static NormalGSYVideoPlayer player(View v) {
        if (v instanceof NormalGSYVideoPlayer) return (NormalGSYVideoPlayer) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            NormalGSYVideoPlayer p = player(((ViewGroup) v).getChildAt(i));
            if (p != null) return p;
        }
        return null;
    }
}
