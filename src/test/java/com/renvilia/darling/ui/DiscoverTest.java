/*
 * Tests the teacher client's discovery tab against the stub server: recommended institutions and
 * the banner ad, switching city, type listings with their maps, distances and map zoom, QR
 * scanning, and following and befriending an institution. discoverTab is the shared entry: it
 * reaches the tab from the launcher, taking the guide when it appears, and waits for both seeded
 * institutions. login, clickUp and shows are package-level so that other tests reuse them. Map
 * checks count Marker overlays, so a widened or narrowed search is seen as a change in that count.
 */
package com.renvilia.darling.ui;

import android.app.Activity;
import android.Manifest;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.support.v7.app.AlertDialog;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.renvilia.darling.ui.activity.HTMLActivity;
import com.renvilia.darling.ui.activity.HomeCapturectivity;
import com.renvilia.darling.ui.camera.CameraManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renvilia.darling.test.AppRunner;
import com.renvilia.darling.test.Screen;
import com.renvilia.darling.test.StubServerRule;
import com.renvilia.darling.ui.activity.AccountLoginActivity;
import com.renvilia.darling.ui.activity.GuideActivity;
import com.renvilia.darling.ui.activity.MainActivity;
import com.renvilia.darling.ui.activity.MapViewActivity;
import com.renvilia.darling.ui.activity.UserOrganizationActivity;
import com.renvilia.darling.ui.activity.WmAdHtmlActivity;
import com.renvilia.darling.ui.activity.WmCityActivity;
import com.renvilia.darling.ui.activity.WmNextActivity;
import com.renvilia.darling.ui.base.DarlingApplication;
import com.renvilia.darling.ui.helper.BDLocationHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import per.su.gear.adapter.IconTextFragmentAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The discovery tab (J6–J12) of the teacher client. */
@RunWith(AppRunner.class)
public class DiscoverTest {
    /**
     * A fresh stub server per test, so counts such as readCount start from the seeded values.
     */
    @Rule
    public final StubServerRule server = new StubServerRule();

    @Before
    public void setUp() {
        // Clears the city kept by the location singleton, so each test starts from the city the
        // app works out itself.
        BDLocationHelper.getInstance().setCity(null);
    }

    @Test
    public void recommendedInstitutionOpensItsHomePageCountingTheVisitAndBannerOpensTheAd() {
        MainActivity main = discoverTab();
        ListView list = (ListView) main.findViewById(R.id.NoListView);
        list.performItemClick(null, 0, 0);
        // Opening a recommendation raises institution 1's readCount on the server to 121; the test
        // waits for that before looking at the opened page.
        assertTrue(Screen.waitFor(() -> auth(1).get("readCount").getAsInt() == 121));
        Activity home = Screen.next(main);
        assertTrue(home instanceof UserOrganizationActivity);
        assertTrue(Screen.waitFor(() -> shows(home, "南山区的双语幼儿园，小班教学")));

        ViewGroup banner = (ViewGroup) main.findViewById(R.id.viewflow);
        banner.getChildAt(0).performClick();
        Activity ad = Screen.next(main);
        assertTrue(ad instanceof WmAdHtmlActivity);
        assertTrue(shows(ad, "阳光幼儿园春季招生"));
        Screen.withText(ad.getWindow().getDecorView(), "进入机构").performClick();
        Intent org = shadowOf(ad).getNextStartedActivity();
        // The ad's button opens the institution whose userId is 3.
        assertEquals(3, org.getIntExtra("userId", 0));
    }

    @Test
    public void switchingCityReloadsTheRecommendations() {
        MainActivity main = discoverTab();
        Screen.withText(main.getWindow().getDecorView(), "深圳市").performClick();
        // The city picker is started by hand from the recorded intent, so its result can be handed
        // back with receiveResult.
        Intent pick = shadowOf(main).getNextStartedActivity();
        Activity city = Screen.start(pick);
        assertTrue(city instanceof WmCityActivity);
        assertTrue(Screen.waitFor(() -> shows(city, "广州市")));
        // The city list holds only some cities, so 北京市 must be absent.
        assertFalse(shows(city, "北京市"));
        ((ListView) city.findViewById(R.id.listview)).performItemClick(null, 1, 1);
        assertTrue(city.isFinishing());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(city).getResultIntent());
        // After the switch, the recommendations reload and the 深圳市 kindergarten disappears.
        assertTrue(Screen.waitFor(() -> !shows(main, "阳光幼儿园")));
        assertTrue(shows(main, "广州市"));
        assertEquals("广州市", BDLocationHelper.getInstance().getCity());
    }

    @Test
    public void institutionsOfOneTypeAreListedAndPutOnTheMap() {
        MainActivity main = discoverTab();
        assertTrue(Screen.waitFor(() -> Screen.withText(main.findViewById(R.id.textHorizontalScr), "幼儿园") != null));
        Screen.withText(main.findViewById(R.id.textHorizontalScr), "兴趣培训").performClick();
        // Tapping a type opens the listing on that type's page: "兴趣培训" opens page 3, and "幼儿园"
        // opens page 1 below.
        assertEquals(3, ((ViewPager) Screen.next(main).findViewById(R.id.viewpager)).getCurrentItem());
        Screen.withText(main.findViewById(R.id.textHorizontalScr), "幼儿园").performClick();
        WmNextActivity next = (WmNextActivity) Screen.next(main);
        ViewPager pager = (ViewPager) next.findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());
        // Takes the page's fragment from the adapter, so its own view can be searched for the
        // listed names.
        Fragment page = ((IconTextFragmentAdapter) pager.getAdapter()).getItem(1);
        assertTrue(Screen.waitFor(() -> Screen.texts(page.getView()).contains("阳光幼儿园")));
        assertFalse(Screen.texts(page.getView()).contains("小天才早教中心"));

        // Within 5 km of the device only the kindergarten is on the map; its info window opens its page.
        BaiduMap map = ((MapView) next.findViewById(R.id.MapView)).getMap();
        assertTrue(Screen.waitFor(() -> markers(map).size() == 1));
        map.performMarkerClick(markers(map).get(0));
        map.getInfoWindow().performClick();
        // The info window of the only marker opens the kindergarten's page for userId 3.
        assertEquals(3, shadowOf(next).getNextStartedActivity().getIntExtra("userId", 0));
    }

    @Test
    public void locationOfARowShowsTheListOnTheMapFocusedOnIt() {
        MainActivity main = discoverTab();
        ListView list = (ListView) main.findViewById(R.id.NoListView);
        // Builds row 1 straight from the adapter, so its location button can be clicked without
        // laying out the list.
        View row = list.getAdapter().getView(1, null, list);
        row.findViewById(R.id.layout_location).performClick();
        Activity map = Screen.next(main);
        assertTrue(map instanceof MapViewActivity);
        BaiduMap baidu = ((MapView) map.findViewById(R.id.MapView)).getMap();
        assertEquals(2, markers(baidu).size());
        // The info window opens on the tapped row's institution, at longitude 114.0553, and
        // clicking it opens userId 4.
        assertEquals(114.0553, baidu.getInfoWindow().getPosition().longitude, 1e-6);
        baidu.getInfoWindow().performClick();
        assertEquals(4, shadowOf(map).getNextStartedActivity().getIntExtra("userId", 0));
        // Zoom 14 asks for what lies within 10 km of the centre: the kindergarten, 12 km away, leaves the map.
        baidu.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(baidu.getMapStatus().target).zoom(14).build()));
        assertTrue(Screen.waitFor(() -> markers(baidu).size() == 1));
    }

    @Test
    public void rowsShowTheirDistanceAndZoomingOutWidensTheNearbySearch() {
        MainActivity main = discoverTab();
        // The two rows show their distance in different formats: "0.00km" for the institution at
        // the device and "12km" for the one 12 km away.
        assertTrue(shows(main, "0.00km") && shows(main, "12km"));
        main.findViewById(R.id.tv_more).performClick();
        Activity next = Screen.next(main);
        BaiduMap map = ((MapView) next.findViewById(R.id.MapView)).getMap();
        assertTrue(Screen.waitFor(() -> markers(map).size() == 1));
        // At zoom 12 the search reaches far enough to include the second institution, so the
        // marker count goes from 1 to 2.
        map.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(map.getMapStatus().target).zoom(12).build()));
        assertTrue(Screen.waitFor(() -> markers(map).size() == 2));
    }

    @Test
    public void scanningAQrCodeWithALinkOpensItInTheBrowserPage() throws Exception {
        MainActivity main = discoverTab();
        // The camera permission is granted first, so the scanner does not stop to ask for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ViewGroup head = (ViewGroup) main.findViewById(R.id.app_head_bar);
        Screen.clickable(head, R.mipmap.ic_nav_sao_sao).performClick();
        HomeCapturectivity scan = (HomeCapturectivity) Screen.next(main);
        assertTrue(shows(scan, "将二维码置入框内， 即可查看产品信息"));
        SurfaceView preview = (SurfaceView) scan.findViewById(R.id.preview_view);
        // Calls surfaceCreated on each callback registered on the fake holder, so that the
        // scanner's camera setup runs as it would when a real surface appears.
        for (SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) c.surfaceCreated(preview.getHolder());

        // A code that is no link is refused; after the pause the next frame with a link opens it.
        Camera.Size size = CameraManager.get().getPreviewSize();
        Screen.cameraFrame(frame("不是链接", size.width, size.height));
        assertTrue(Screen.waitFor(() -> "不可识别类型!不是链接".equals(ShadowToast.getTextOfLatestToast())));
        Screen.idle(2000);
        Screen.cameraFrame(frame("https://example.com/school/1", size.width, size.height));
        assertTrue(Screen.waitFor(() -> shadowOf(scan).peekNextStartedActivity() != null));
        Intent html = shadowOf(scan).getNextStartedActivity();
        assertEquals(HTMLActivity.class.getName(), html.getComponent().getClassName());
        // The link reaches the browser page through the intent's extras.
        assertTrue(html.getExtras().toString().contains("https://example.com/school/1"));
    }

    @Test
    public void aUserAddsTheInstitutionAsFriendFollowsUnfollowsAndMessagesIt() {
        MainActivity main = discoverTab();
        // Logs in as the teacher with user id 2; later rows are checked against that id.
        login(main, "13800000002");
        main.findViewById(R.id.rb_home).performClick();
        ((ListView) main.findViewById(R.id.NoListView)).performItemClick(null, 0, 0);
        Activity home = Screen.next(main);
        assertTrue(Screen.waitFor(() -> shows(home, "0755-26000001")));
        View root = home.getWindow().getDecorView();

        Screen.withText(root, "加好友").performClick();
        assertTrue(Screen.waitFor(() -> shows(home, "请求已发送")));
        // A friend request to institution 3 is stored with status 0.
        assertEquals(0, row("friends", "friendId", "3").get("status").getAsInt());

        Screen.withText(root, "关注").performClick();
        TextView fans = (TextView) home.findViewById(R.id.tv_attention);
        // Following adds a cares row and raises the fan count shown from "0 位" to "1 位".
        assertTrue(Screen.waitFor(() -> shows(home, "已关注") && "1 位".contentEquals(fans.getText())));
        assertEquals(2, row("cares", "careId", "3").get("userId").getAsInt());

        // Among its fans the teacher opens their own page: no actions, but the counts, their introduction and organisations.
        server.store().userById("2").addProperty("introduction", "爱画画的老师");
        server.store().userById("2").getAsJsonArray("organizations").add(JsonParser.parseString("{\"id\": 2, \"organizationName\": \"南山区教研组\", \"userId\": 2}"));
        Activity fansList = Screen.open(home, R.id.tv_friend);
        assertTrue(Screen.waitFor(() -> shows(fansList, "李老师")));
        MessageJobsTest.tapRow(fansList, "李老师");
        Activity own = Screen.next(fansList);
        assertTrue(Screen.waitFor(() -> shows(own, "爱画画的老师")));
        // The user's own page hides the actions but shows the counts, the introduction and the
        // organisations.
        assertTrue(shows(own, "南山区教研组") && own.findViewById(R.id.tv_lab_read).isShown());
        assertFalse(shows(own, "加好友"));
        // Clicks through the institution page's root view, which is still alive under the pages
        // opened above it.
        Screen.withText(root, "已关注").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Screen.waitFor(() -> shows(home, "关注") && "0 位".contentEquals(fans.getText())));
        assertTrue(server.store().rows("cares").isEmpty());

        home.findViewById(R.id.tv_msg).performClick();
        Intent chat = shadowOf(home).getNextStartedActivity();
        // The chat is started with the institution's mobile number as a string extra, not with its
        // numeric id.
        assertEquals("13800000003", chat.getStringExtra("userId"));
    }

    /** From the launcher to the first tab, its recommendations loaded. */
    static MainActivity discoverTab() {
        // The guide appears only on an app's first start, so the next screen is checked before
        // paging through it.
        Activity splash = Screen.launch(RuntimeEnvironment.getApplication());
        Screen.idle(3000);
        Activity next = Screen.next(splash);
        if (next instanceof GuideActivity) {
            ((ViewPager) next.findViewById(R.id.view_pager)).setCurrentItem(2, false);
            Screen.idle(0);
            next.findViewById(R.id.iv_btn).performClick();
            next = Screen.next(next);
        }
        MainActivity main = (MainActivity) next;
        main.findViewById(R.id.rb_home).performClick();
        // Both seeded institutions must be shown before the tab counts as loaded.
        assertTrue(Screen.waitFor(() -> shows(main, "阳光幼儿园") && shows(main, "小天才早教中心")));
        return main;
    }

    /** Logs in through the dynamic tab's login button. */
    static void login(MainActivity main, String mobile) {
        // The login button exists only on the logged-out dynamic tab, which must be shown and
        // settled first.
        main.findViewById(R.id.rb_dynamic).performClick();
        Screen.idle(0);
        main.findViewById(R.id.btn_to_login).performClick();
        Activity login = Screen.next(main);
        assertTrue(login instanceof AccountLoginActivity);
        ((EditText) login.findViewById(R.id.et_account)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_passwd)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        // Login is counted as done only when both the session flag and the cached user id are set,
        // since later requests need the id.
        assertTrue(Screen.waitFor(() -> DarlingApplication.getInstance().getAppPrefrences().isLogined()
                && !TextUtils.isEmpty(DarlingApplication.getInstance().getDataProvider().getUserId())));
    }

    /** Clicks the nearest view from v up that listens for clicks. */
    static void clickUp(View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        // The view must have a clicking ancestor within its window.
        v.performClick();
    }

    /** An NV21 camera frame showing a QR code of text. */
    private static byte[] frame(String text, int width, int height) throws Exception {
        // UTF-8 is set as the character set so that non-ASCII text, such as the first test code,
        // is encoded as given.
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
        // NV21 has width × height luma bytes followed by half as many interleaved chroma bytes.
        // For 640 × 480 that is 307200 + 153600 = 460800 bytes.
        byte[] out = new byte[width * height * 3 / 2];
        // 128 is neutral chroma, so the frame is greyscale. The luma loop then writes 0 for each
        // set module and 255 for every other pixel.
        Arrays.fill(out, (byte) 128);
        for (int y = 0; y < height; y++) for (int x = 0; x < width; x++) out[y * width + x] = (byte) (m.get(x, y) ? 0 : 255);
        return out;
    }

    private JsonObject row(String table, String key, String value) {
        // Looks up the first row of a store table whose key has the given value, compared as a
        // string.
        return server.store().find(table, key, value);
    }

    static boolean shows(Activity a, String text) {
        // Searches every text under the activity's window, not only the visible screen area.
        return Screen.texts(a.getWindow().getDecorView()).contains(text);
    }

    private static List<Marker> markers(BaiduMap map) {
        List<Marker> out = new java.util.ArrayList<>();
        // The map's overlays also hold things other than markers, such as the info window, so only
        // Marker instances are counted.
        for (Object o : map.getOverlays()) if (o instanceof Marker) out.add((Marker) o);
        return out;
    }

    private JsonObject auth(int id) {
        // The store's find takes string values, so the id is turned into text first.
        return server.store().find("auths", "id", "" + id);
    }
}
