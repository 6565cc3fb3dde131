/*
 * Robolectric tests that work the mine tab's screens against a stub server while logged in:
 * profile name and region, follows, writings, coins, messages and the QR code. setUp launches
 * MainActivity and logs in before each test, and fromMine switches to the tab and opens the screen
 * behind a view id. Each test drives views through Screen helpers, then checks both the shown text
 * and the rows in the stub server's store, where the logged-in account is user 101. scan and frame
 * turn a string into a camera frame for the QR scanner to decode.
 */
package com.renvilia.darling.parent;

import android.app.Activity;
import android.Manifest;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.renvilia.darling.parent.activity.InputContentActivity;
import com.renvilia.darling.parent.activity.MainActivity;
import com.renvilia.darling.parent.activity.MineAttentionActivity;
import com.renvilia.darling.parent.activity.MineDynamicActivity;
import com.renvilia.darling.parent.activity.MineMsgActivity;
import com.renvilia.darling.parent.activity.MineMsgChatActivity;
import com.renvilia.darling.parent.activity.MineRichsMiCountActivity;
import com.renvilia.darling.parent.activity.MineUserInfoActivity;
import com.renvilia.darling.parent.activity.MineWriteActivity;
import com.renvilia.darling.parent.activity.MineZXingActivity;
import com.renvilia.darling.parent.activity.MineZXingCapTureActivity;
import com.renvilia.darling.parent.activity.MineZXingResultActivity;
import com.renvilia.darling.parent.base.BaseActivity;
import com.renvilia.darling.parent.helper.BDLocationHelper;
import com.renvilia.darling.parent.activity.SelectCity;
import com.renvilia.darling.parent.base.WaShaiApplication;
import com.renvilia.darling.parent.fragment.MineAttentionMineFragment;
import com.renvilia.darling.parent.fragment.MineMyAttentionFragment;
import com.renvilia.darling.parent.fragment.MineRichsExpendFragment;
import com.renvilia.darling.parent.fragment.MineRichsInComeFragment;
import com.renvilia.darling.parent.fragment.MineWriteRelyFragment;
import com.renvilia.darling.parent.fragment.MineWriteShowKidFragment;
import com.renvilia.darling.test.App;
import com.renvilia.darling.ui.camera.CameraManager;
import com.renvilia.darling.test.AppRunner;
import com.renvilia.darling.test.Screen;
import com.renvilia.darling.test.StubServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.renvilia.darling.test.Screen.open;
import static com.renvilia.darling.test.Screen.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WaShai's mine tab, logged in: edit profile, follow users and their pages, follows, writings, coins, messages, QR code. */
@RunWith(AppRunner.class)
@App("washai")
public class WaShaiMineTest {
    /**
     * Its store backs every server-side assertion, through user, following and direct lookups; one
     * test stops the server to see a failed load.
     */
    @Rule
    public final StubServerRule server = new StubServerRule();
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        main = (MainActivity) Screen.launch(app());
        // Logging in needs the launched activity, so it comes after the launch; the account it
        // logs in is the store's user 101.
        WaShaiStartTest.logIn(main, "13900000001");
    }

    @Test
    public void editNameAndRegionOfTheProfile() {
        Activity info = fromMine(R.id.layout_userInfo);
        assertTrue(info instanceof MineUserInfoActivity);
        assertTrue(shows(info, "广东省>深圳市>福田区"));
        Activity input = open(info, R.id.layout_name);
        assertTrue(input instanceof InputContentActivity);
        // An empty nickname is refused: the submit leaves the input screen open and shows its
        // prompt instead of returning.
        Screen.type(input, R.id.edt_content, "");
        Screen.tap(input, R.id.tv_submit);
        assertTrue(!input.isFinishing() && shows(input, "请输入昵称"));
        Screen.type(input, R.id.edt_content, "小雨的妈妈");
        Screen.tap(input, R.id.tv_submit);
        assertTrue(input.isFinishing());
        // The input screen's result intent reaches the profile screen through receiveResult; the
        // asserts below then check both the shown name and the server row.
        shadowOf(info).receiveResult(input.getIntent(), Activity.RESULT_OK, shadowOf(input).getResultIntent());
        assertTrue(shows(info, "小雨的妈妈"));
        assertEquals("小雨的妈妈", user("101").get("userName").getAsString());
        // The region: province, city, district, each level its own list from the server.
        Activity city = open(info, R.id.layout_address);
        // Each pass finds the row whose first text is the place and clicks it; for 广东省 and 深圳市 the
        // click opens the next level's SelectCity, which Screen.next picks up, while 南山区, the last
        // level, finishes the screen instead of opening another.
        for (String place : new String[]{"广东省", "深圳市", "南山区"}) {
            assertTrue(city instanceof SelectCity);
            assertTrue(shows(city, place));
            ListView list = (ListView) city.findViewById(R.id.listview);
            // Rows are scanned from the top until one's first text matches; the match's index
            // serves as both click position and id.
            int at = 0;
            while (!place.equals(Screen.texts(list.getChildAt(at)).get(0))) at++;
            list.performItemClick(list.getChildAt(at), at, at);
            Screen.idle(0);
            if (!"南山区".equals(place)) city = Screen.next(city);
        }
        assertTrue(city.isFinishing());
        Screen.back(info);
        assertTrue(shows(info, "广东省>深圳市>南山区"));
        // The server row's districtId changes with the pick.
        assertEquals("440305", user("101").get("districtId").getAsString());
        // Opened again, after the mine tab has read the profile anew, it shows the region picked.
        Screen.back(main);
        // Polls until the app's stored user bean shows the new district, so the tab's fresh read
        // of the profile has arrived before the screen is opened again.
        assertTrue(Screen.waitFor(() -> "南山区".equals(app().getAppPrefrences().getUserBean().getDistrict())));
        assertTrue(shows(fromMine(R.id.layout_userInfo), "广东省>深圳市>南山区"));
    }

    @Test
    public void aRegionListThatCannotLoadSaysSo() {
        Activity info = fromMine(R.id.layout_userInfo);
        assertTrue(shows(info, "广东省>深圳市>福田区"));
        // The server is stopped only after the profile has shown its region, so the region list's
        // request is the one that meets it stopped.
        server.stop();
        Activity city = open(info, R.id.layout_address);
        assertTrue(city instanceof SelectCity);
        // The failed page waits out the loading page's two seconds.
        Screen.idle(2000);
        assertTrue(shows(city, "获取数据异常, 请重新尝试."));
    }

    @Test
    public void followAFollowerFromTheirPageThenUnfollow() {
        Activity follows = fromMine(R.id.layout_attention);
        assertTrue(follows instanceof MineAttentionActivity);
        ((ViewPager) follows.findViewById(R.id.viewpager)).setCurrentItem(1);
        ListView fans = list(follows, MineAttentionMineFragment.class);
        assertTrue(Screen.waitFor(() -> Screen.texts(fans).contains("乐乐爸爸")));
        // Row 1 is clicked as both view and position; the asserts below expect it to open 乐乐爸爸's
        // page.
        fans.performItemClick(fans.getChildAt(1), 1, 1);
        Activity page = Screen.next(follows);
        assertTrue(page instanceof MineDynamicActivity);
        assertTrue(shows(page, "乐乐爸爸的主页") && shows(page, "关注"));
        Screen.tap(page, R.id.tv_care);
        assertTrue(Screen.waitFor(() -> "关注成功".equals(Screen.toast())));
        // The follow shows both as a store row from 101 to 102 and in the button's text.
        assertTrue(following("102") && shows(page, "已关注"));
        ListView mine = list(follows, MineMyAttentionFragment.class);
        assertTrue(Screen.waitFor(() -> Screen.texts(mine).contains("乐乐爸爸")));
        // Unfollowing asks first: cancel keeps the follow, confirm drops it.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            // getLatestDialog gives the dialog this pass's tap opened, so each button is pressed
            // on a fresh confirmation.
            Screen.tap(page, R.id.tv_care);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
            Screen.idle(0);
        }
        assertTrue(Screen.waitFor(() -> !following("102")));
        assertTrue(shows(page, "关注"));
    }

    @Test
    public void myWritingsByKind() {
        Activity write = fromMine(R.id.layout_write);
        assertTrue(write instanceof MineWriteActivity);
        ListView kids = list(write, MineWriteShowKidFragment.class);
        assertTrue(Screen.waitFor(() -> Screen.texts(kids).contains("第一次自己吃饭")));
        // Newest first: the beach post with its one picture leads.
        assertEquals("周末去海边", Screen.texts(kids).get(0));
        // grid finds the first GridView under the list, the leading row's image grid, whose
        // adapter holds its one picture.
        assertEquals(1, grid(kids).getAdapter().getCount());
        ((ViewPager) write.findViewById(R.id.viewpager)).setCurrentItem(2);
        ListView replies = list(write, MineWriteRelyFragment.class);
        assertTrue(Screen.waitFor(() -> Screen.texts(replies).contains("先从少量蛋黄开始，不过敏再加量")));
        // A reply row also shows the question it answered, with that title right after a closing
        // bracket.
        assertTrue(Screen.texts(replies).stream().anyMatch(t -> t.endsWith("]一岁宝宝能吃鸡蛋吗")));
    }

    @Test
    public void coinCountAndItsIncomeAndExpenseRecords() {
        // The coin count screen is reached through the treasure screen opened from the tab.
        Activity rich = open(fromMine(R.id.layout_treasure), R.id.layout_miCount);
        assertTrue(rich instanceof MineRichsMiCountActivity);
        assertTrue(shows(rich, "120"));
        ListView in = list(rich, MineRichsInComeFragment.class), out = list(rich, MineRichsExpendFragment.class);
        assertTrue(Screen.waitFor(() -> Screen.texts(in).contains("晒娃获得晒米") && Screen.texts(in).contains("+12")));
        assertTrue(Screen.waitFor(() -> Screen.texts(out).contains("兑换礼品") && Screen.texts(out).contains("-30")));
        assertTrue(!Screen.texts(in).contains("兑换礼品"));
    }

    @Test
    public void readAPrivateMessageAndAnswerIt() {
        Activity msgs = fromMine(R.id.layout_msg);
        assertTrue(msgs instanceof MineMsgActivity);
        ListView rows = (ListView) msgs.findViewById(R.id.view_listview);
        assertTrue(Screen.waitFor(() -> Screen.texts(rows).contains("乐乐爸爸") && Screen.texts(rows).contains("你好，小雨几岁了？")));
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        Activity chat = Screen.next(msgs);
        assertTrue(chat instanceof MineMsgChatActivity);
        assertTrue(shows(chat, "你好，小雨几岁了？"));
        // Sending is disabled while the field is empty; typing text lets the tap below go through.
        assertFalse(chat.findViewById(R.id.tv_publish).isEnabled());
        Screen.type(chat, R.id.edt_content, "三岁啦");
        Screen.tap(chat, R.id.tv_publish);
        // The store row appears once the send's request completes, hence the poll; its
        // targetUserId shows the message went to 102, the other side of the chat.
        assertTrue(Screen.waitFor(() -> server.store().find("washaiMessages", "msg", "三岁啦") != null));
        assertEquals("102", server.store().find("washaiMessages", "msg", "三岁啦").get("targetUserId").getAsString());
        // The field empties when the server's answer comes; then the row shows the message.
        assertTrue(Screen.waitFor(() -> ((EditText) chat.findViewById(R.id.edt_content)).getText().length() == 0));
        assertTrue(shows(chat, "三岁啦"));
    }

    @Test
    public void myQrCodeThenScanningAnotherUsersCodeFollowsThem() throws Exception {
        Activity qr = open(fromMine(R.id.layout_userInfo), R.id.layout_qcCode);
        assertTrue(qr instanceof MineZXingActivity);
        // The user bean's download link, ending in userId=101, is the text this test later scans
        // as the user's own code.
        String mine = app().getAppPrefrences().getUserBean().getDownload();
        assertTrue(mine.endsWith("/download?userId=101"));
        assertTrue(((ImageView) qr.findViewById(R.id.iv_qrcode)).getDrawable() != null);
        // Another user's code is built from mine by swapping the query: splitting
        // "…/download?userId=101" on the question mark keeps "…/download", which then gets
        // "?userId=102".
        Activity card = scan(qr, mine.split("\\?")[0] + "?userId=102");
        assertTrue(card instanceof MineZXingResultActivity);
        // Scanning that code follows 102 at once: the result card already says 已关注 and the store
        // holds the follow row.
        assertTrue(shows(card, "乐乐爸爸") && shows(card, "已关注") && following("102"));
        assertTrue(open(card, R.id.layout_attention) instanceof MineDynamicActivity);
        // My own code: the server won't have me follow myself, so the tips show as for a foreign code.
        Activity self = scan(qr, mine);
        assertTrue(Screen.waitFor(() -> self.findViewById(R.id.layout_attention).getVisibility() == View.GONE));
        assertTrue(shows(self, "该二维码中没有可关注的用户"));
    }

    @Test
    public void ownPageHasNoFollowForeignCodesShowTipsNoRegionTakesTheLocated() throws Exception {
        Activity own = fromMine(R.id.layout_dynamic);
        assertTrue(own instanceof MineDynamicActivity);
        assertTrue(shows(own, "第一次自己吃饭"));
        assertEquals(View.GONE, own.findViewById(R.id.tv_care).getVisibility());
        // The mine tab's QR icon leads to the QR screen too; a code whose link is not the app's
        // download link shows tips, hides the follow panel and follows no one, even though it
        // carries userId=102.
        Activity card = scan(fromMine(R.id.iv_qrcode), "http://example.com/app?userId=102");
        assertTrue(shows(card, "该二维码中没有可关注的用户"));
        assertEquals(View.GONE, card.findViewById(R.id.layout_attention).getVisibility());
        assertFalse(following("102"));
        // No region stored: the profile shows the located one and sends it.
        user("101").addProperty("province", "");
        // Going back to the tab makes it read the profile again; the poll waits until the emptied
        // province reaches the local user bean.
        Screen.back(main);
        assertTrue(Screen.waitFor(() -> app().getAppPrefrences().getUserBean().getProvince().isEmpty()));
        Activity info = fromMine(R.id.layout_userInfo);
        // The expected text is built from the location the app's helper holds, so the test does
        // not rest on fixed place names.
        String[] at = {BDLocationHelper.getInstance().getmBDLocation().getProvince(),
                BDLocationHelper.getInstance().getmBDLocation().getCity(), BDLocationHelper.getInstance().getmBDLocation().getDistrict()};
        assertTrue(shows(info, at[0] + ">" + at[1] + ">" + at[2]));
        assertTrue(Screen.waitFor(() -> at[0].equals(user("101").get("province").getAsString())));
        assertEquals(at[2], user("101").get("district").getAsString());
    }

    /** Opens the scanner from the QR screen's right bar item and feeds it a frame showing a code of text. */
    private static Activity scan(Activity qr, String text) throws Exception {
        // Child 1 of the head bar is the group of right items; its first child opens the scanner.
        ViewGroup bar = ((BaseActivity) qr).getHeadBarView();
        ((ViewGroup) bar.getChildAt(1)).getChildAt(0).performClick();
        Activity scan = Screen.next(qr);
        assertTrue(scan instanceof MineZXingCapTureActivity);
        // The camera permission is granted first; then the test calls the capture screen's own
        // SurfaceHolder.Callback with the preview view's holder.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        ((SurfaceHolder.Callback) scan).surfaceCreated(((SurfaceView) scan.findViewById(R.id.preview_view)).getHolder());
        Screen.cameraFrame(frame(text));
        assertTrue(Screen.waitFor(() -> shadowOf(scan).peekNextStartedActivity() != null));
        return Screen.next(scan);
    }

    /** An NV21 preview frame of the camera's preview size showing a QR code of text. */
    private static byte[] frame(String text) throws Exception {
        // Builds an NV21 buffer: a luminance plane of w*h bytes followed by w*h/2 interleaved
        // chroma bytes, so for 640x480 the array is 307200 + 153600 = 460800 bytes.
        Camera.Size size = CameraManager.get().getPreviewSize();
        int w = size.width, h = size.height, side = Math.min(w, h);
        // The code is square with side = min(w, h), so it fits inside the frame; for 640x480 that
        // is 480 by 480.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        byte[] yuv = new byte[w * h * 3 / 2];
        // Every byte starts at 255, white in the luminance plane; dark modules are then set to 0
        // in the top-left side-by-side square, row y starting at offset y*w.
        java.util.Arrays.fill(yuv, (byte) 255);
        for (int y = 0; y < side; y++)
            for (int x = 0; x < side; x++) if (m.get(x, y)) yuv[y * w + x] = 0;
        return yuv;
    }

    /**
     * Depth-first search giving the first GridView at or under v in child order, or null when
     * there is none.
     */
    private static GridView grid(View v) {
        if (v instanceof GridView) return (GridView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            GridView g = grid(((ViewGroup) v).getChildAt(i));
            if (g != null) return g;
        }
        return null;
    }

    private boolean following(String id) {
        for (JsonObject f : server.store().rows("washaiFollows"))
            if ("101".equals(f.get("userId").getAsString()) && id.equals(f.get("attentionUserId").getAsString())) return true;
        return false;
    }

    /**
     * Finds the activity's fragment of the tab's class and gives its view_listview; with no such
     * fragment it fails the test, naming the tab.
     */
    private static ListView list(Activity a, Class<?> tab) {
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments())
            if (tab.isInstance(f)) return (ListView) f.getView().findViewById(R.id.view_listview);
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    private JsonObject user(String id) {
        return server.store().find("washaiUsers", "userId", id);
    }

    private static WaShaiApplication app() {
        return (WaShaiApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * Shows the mine tab, runs the queued tasks so its views are ready, then taps the view with
     * this id and gives the screen that opens.
     */
    private Activity fromMine(int id) {
        main.findViewById(R.id.rb_mine).performClick();
        Screen.idle(0);
        return open(main, id);
    }

}
