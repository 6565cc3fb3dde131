/*
 * Drives the parent app under Robolectric from the guide screen into the class video list, then
 * checks four things: which cameras show as online, the live screen's orientation toggle and
 * lost-connection toast, the no-permission message, and a kept first frame reaching its row. Each
 * test starts in setUp, which empties the shared device cache Constants.DEV_INFOS and opens
 * MainActivity. Each test then logs in through DynamicJobsTest and reaches the list with
 * videoList, which taps the mine tab, the attestation layout and the video item in that order.
 * tapItem climbs from the view showing a text to the child of the enclosing AdapterView, so the
 * list's own item listener runs. liveThreadRuns scans every live thread of the JVM by class name,
 * so the live test can see its control thread end after the activity is destroyed.
 */
package com.renvilia.darling.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.api.JXISDK;
import com.control.VideoManager;
import com.pritebex.Constants;
import com.renvilia.darling.test.App;
import com.renvilia.darling.test.AppRunner;
import com.renvilia.darling.test.Screen;
import com.renvilia.darling.test.StubServerRule;
import com.renvilia.darling.ui.activity.MainActivity;
import com.renvilia.darling.ui.activity.MineBabyTreamActivity;
import com.renvilia.darling.ui.activity.VideoListActivity;
import com.renvilia.darling.ui.activity.VideoLiveActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static com.renvilia.darling.test.Screen.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J48: the class cameras from the parent's school menu, through the JXI SDK and its JNMLib stand-in (stubs/jxi/devices.xml). */
@RunWith(AppRunner.class)
@App("darling-parent")
@Config(qualifiers = "h2000dp")
public class VideoJobsTest {
    @Rule
    public final StubServerRule server = new StubServerRule();
    /**
     * Reassigned in the SDK-login test to the MainActivity that a fresh splash start opens, so
     * videoList always walks from the current main screen.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // A new process: the SDK's device cache, which a test before this one in the same sandbox filled, starts empty.
        Constants.DEV_INFOS.clear();
        main = DarlingStartTest.startThroughGuide();
    }

    @Test
    public void schoolMenuListsTheCamerasOnlineAndOffline() {
        DynamicJobsTest.logIn(main, "13800000001");
        Activity list = videoList();
        assertTrue(shows(list, "视频直播"));
        assertTrue(shows(list, "在线"));
        // Each pair is a camera name and the text its status view must show; all four rows are
        // checked one by one.
        String[][] rows = {{"小一班教室", "在线"}, {"大二班教室", "在线"}, {"操场", "不在线"}, {"食堂", "不在线"}};
        for (String[] r : rows) {
            View row = DynamicJobsTest.row(list, r[0]);
            assertEquals(r[1], ((TextView) row.findViewById(R.id.tv_video_playtime)).getText().toString());
        }
        // An offline camera does not open.
        tapItem(list, "操场");
        // A null here means the tap on the offline row started no activity.
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void anOnlineCameraPlaysLiveWithTheLandscapeToggleUntilStopped() {
        DynamicJobsTest.logIn(main, "13800000001");
        Activity list = videoList();
        assertTrue(shows(list, "在线"));
        tapItem(list, "小一班教室");
        // Robolectric only records the intent the list tried to start, so the live activity is
        // built from that intent by hand.
        Intent intent = shadowOf(list).getNextStartedActivity();
        ActivityController<VideoLiveActivity> live = Robolectric.buildActivity(VideoLiveActivity.class, intent).setup();
        CheckBox zoom = (CheckBox) live.get().findViewById(R.id.ck_zoom_change);
        // Each click flips the checkbox, so the first click must request landscape and the second
        // must return to portrait.
        zoom.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, live.get().getRequestedOrientation());
        zoom.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, live.get().getRequestedOrientation());
        assertTrue(liveThreadRuns());
        // The stream opened, but the camera sends no picture: after 20 s the screen says the connection is lost.
        long end = System.currentTimeMillis() + 25000;
        while (!"视频连接已断开".equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
            Screen.settle(200);
        }
        // The loop can also end by timing out, so this assertion is what decides the result.
        assertEquals("视频连接已断开", ShadowToast.getTextOfLatestToast());
        live.get().onBackPressed();
        assertTrue(live.get().isFinishing());
        // The lifecycle runs in order pause, stop, destroy; waitFor is needed because the control
        // thread ends on its own schedule, not inside destroy.
        live.pause().stop().destroy();
        assertTrue(Screen.waitFor(() -> !liveThreadRuns()));
    }

    @Test
    public void aUserWithoutAMonitorAccountSeesNoPermission() {
        // An empty monitorAccount on the server's user record must make the list show the
        // no-permission text instead of any camera.
        server.store().user("13800000001").addProperty("monitorAccount", "");
        DynamicJobsTest.logIn(main, "13800000001");
        Activity list = videoList();
        assertTrue(shows(list, "抱歉, 您暂时没观看视频的权限."));
        assertFalse(Screen.texts(list.getWindow().getDecorView()).contains("小一班教室"));
        // The cache that setUp cleared must still be empty for a user without access.
        assertTrue(Constants.DEV_INFOS.isEmpty());
    }

    @Test
    public void aLaterStartLogsTheSdkInAndAKeptCaptureShowsInItsRow() throws Exception {
        DynamicJobsTest.logIn(main, "13800000001");
        // Logging in through the UI alone leaves the SDK login flag false; only the later splash
        // start below sets it.
        assertFalse(JXISDK.getInstance().getVideoConnectLoad().loginsuccess_flag);
        Activity splash = Screen.launch(RuntimeEnvironment.getApplication());
        // Runs 3000 ms of pending tasks so the splash has started MainActivity before Screen.next
        // reads it.
        Screen.idle(3000);
        main = (MainActivity) Screen.next(splash);
        assertTrue(Screen.waitFor(() -> JXISDK.getInstance().getVideoConnectLoad().loginsuccess_flag));
        // Four is the number of camera rows the first test lists, so all of them must reach the
        // cache.
        assertTrue(Screen.waitFor(() -> Constants.DEV_INFOS.size() == 4));
        // A first frame captured on an earlier view is kept under the device's id and shown in its row.
        File kept = new File(VideoManager.getInstance(main).getCachePath(), "JXI10001.jpg");
        // The odd width 69 lets the check below tell this image from any other bitmap the row
        // might show.
        ImageIO.write(new BufferedImage(69, 36, BufferedImage.TYPE_INT_RGB), "jpg", kept);
        Activity list = videoList();
        ImageView picture = (ImageView) DynamicJobsTest.row(list, "小一班教室").findViewById(R.id.iv_video_list);
        assertTrue(Screen.waitFor(() -> {
            Drawable d = picture.getDrawable();
            return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 69;
        }));
        // delete returns true only if the file was still there; removing it keeps the kept frame
        // out of later tests in the same sandbox.
        assertTrue(kept.delete());
    }

    /** Mine tab → 我的认证 (the school home) → the 视频直播 item of the school menu. */
    private Activity videoList() {
        // The mine tab must be selected before its attestation layout can be tapped.
        main.findViewById(R.id.rb_mine).performClick();
        Screen.tap(main, R.id.parent_me_attestation_layout);
        Activity team = Screen.next(main);
        assertTrue(team instanceof MineBabyTreamActivity);
        assertTrue(shows(team, "视频直播"));
        tapItem(team, "视频直播");
        Activity list = Screen.next(team);
        assertTrue(list instanceof VideoListActivity);
        return list;
    }

    /** Taps the item of a list or grid that shows {@code text}. */
    private static void tapItem(Activity a, String text) {
        View v = Screen.withText(a.getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        AdapterView<?> parent = (AdapterView<?>) v.getParent();
        int position = parent.getPositionForView(v);
        // performItemClick hands this position and id to the list's OnItemClickListener, as a real
        // tap would.
        parent.performItemClick(v, position, parent.getItemIdAtPosition(position));
        // Runs what the click posted, so the caller sees any started activity right away.
        Screen.idle(0);
    }

    private static boolean liveThreadRuns() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Matched by class-name suffix rather than by type.
            if (t.isAlive() && t.getClass().getName().endsWith("VideoLiveActivity$ControlThread")) return true;
        }
        return false;
    }
}
