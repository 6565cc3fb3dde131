/*
 * Tests the parent client's route to joining as an institution, starting from the discovery tab. A
 * new user signs up, fills in the institution form, picks a city and district, marks a location,
 * takes a thumbnail and submits. A rejected application is corrected and returns to review. A
 * registered number is refused while another number can still ask for a code. Screens that return
 * results are started by hand, and their results are passed back with receiveResult. MediaProvider
 * answers the media-store call made on the camera path. The tests read and seed the stub store
 * directly: they check the auths row, and one test adds a rejected row for user 1.
 */
package com.renvilia.darling.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.renvilia.darling.test.App;
import com.renvilia.darling.test.AppRunner;
import com.renvilia.darling.test.Screen;
import com.renvilia.darling.test.StubServerRule;
import com.renvilia.darling.ui.activity.MainActivity;
import com.renvilia.darling.ui.activity.MapViewLocationActivity;
import com.renvilia.darling.ui.activity.MineApplyVCityActivity;
import com.renvilia.darling.ui.activity.MineApplyVCityNextActivity;
import com.renvilia.darling.ui.activity.WmAddOrganizationActivity;
import com.renvilia.darling.ui.activity.WmJoinHtmlActivity;
import com.renvilia.darling.ui.helper.BDLocationHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static com.renvilia.darling.ui.DiscoverTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The parent client joins as an institution (J11) from the discovery tab. */
@RunWith(AppRunner.class)
@App("darling-parent")
public class DiscoverParentTest {
    /**
     * A fresh stub server per test, so store edits made by one test cannot reach another.
     */
    @Rule
    public final StubServerRule server = new StubServerRule();

    @Before
    public void setUp() {
        // The location helper is reached through getInstance, so its city can outlive a test;
        // clearing it makes each test start from the city the app works out itself.
        BDLocationHelper.getInstance().setCity(null);
    }

    @Test
    public void aNewUserRegistersFromTheJoinPageAndAppliesAsAnInstitution() throws Exception {
        MainActivity main = DiscoverTest.discoverTab();
        main.findViewById(R.id.tv_more).performClick();
        Activity nearby = Screen.next(main);
        // The "加入我们" text is not itself clickable, so the click goes to the nearest ancestor that
        // has a listener.
        clickUp(Screen.withText(nearby.getWindow().getDecorView(), "加入我们"));
        Activity join = Screen.next(nearby);
        assertTrue(join instanceof WmJoinHtmlActivity);
        String url = shadowOf((android.webkit.WebView) join.findViewById(R.id.web_view)).getLastLoadedUrl();
        // Reads the join page's whole body from the stub server ("\\A" makes it one token) and
        // checks its heading.
        try (java.util.Scanner in = new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8")) {
            assertTrue(in.useDelimiter("\\A").next().contains("<h3>加入我们</h3>"));
        }
        join.findViewById(R.id.tv_join).performClick();
        Activity signUp = Screen.next(join);
        type(signUp, R.id.edt_tel, "13900000009");
        signUp.findViewById(R.id.tv_code).performClick();
        assertTrue(Screen.waitFor(() -> server.store().smsCode("13900000009") != null));
        type(signUp, R.id.edt_code, server.store().smsCode("13900000009"));
        type(signUp, R.id.edt_password, "654321");
        signUp.findViewById(R.id.tv_next).performClick();
        // Sign-up ends by starting the form activity; the test waits for that intent and builds
        // the form from it itself, so that the form's lifecycle can be driven by hand later.
        assertTrue(Screen.waitFor(() -> shadowOf(signUp).peekNextStartedActivity() != null));
        ActivityController<WmAddOrganizationActivity> form = Robolectric.buildActivity(WmAddOrganizationActivity.class,
                shadowOf(signUp).getNextStartedActivity()).setup();
        WmAddOrganizationActivity add = form.get();

        add.findViewById(R.id.tv_submit).performClick();
        // Submitting the empty form stops at the first missing field, the institution name.
        assertTrue(shows(add, "请填写机构名称"));

        type(add, R.id.edt_organization, "彩虹艺术培训");
        type(add, R.id.edt_service_content, "少儿美术与书法");
        type(add, R.id.edt_tel, "0755-86000003");
        type(add, R.id.edt_addres, "科苑路8号");
        add.findViewById(R.id.layout_type).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView_category)).performItemClick(null, 2, 2);
        assertTrue(shows(add, "兴趣培训"));

        add.findViewById(R.id.layout_city).performClick();
        Activity cities = Screen.next(add);
        assertTrue(cities instanceof MineApplyVCityActivity);
        assertTrue(Screen.waitFor(() -> shows(cities, "广州市")));
        ((ListView) cities.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        Activity districts = Screen.next(cities);
        assertTrue(districts instanceof MineApplyVCityNextActivity);
        assertTrue(Screen.waitFor(() -> shows(districts, "福田区")));
        // Only districts of the chosen city are listed, so a district of 广州市 must be absent.
        assertTrue(!shows(districts, "天河区"));
        ((ListView) districts.findViewById(R.id.listView_city)).performItemClick(null, 0, 0);
        // Choosing a district closes both pickers.
        assertTrue(cities.isFinishing() && districts.isFinishing());
        // Pauses and resumes the form so that its resume code runs before the label "深圳市>南山区" is
        // checked.
        form.pause().resume();
        assertTrue(shows(add, "深圳市>南山区"));

        // The map picker marks where the device is, as the geocoder names it.
        add.findViewById(R.id.layout_location).performClick();
        // The map picker is started by hand from the recorded intent, so its result can be passed
        // back to the form.
        Intent pick = shadowOf(add).getNextStartedActivity();
        Activity map = Screen.start(pick);
        assertTrue(map instanceof MapViewLocationActivity);
        DiscoverTest.clickUp(Screen.withText(map.getWindow().getDecorView(), "确定"));
        assertTrue(map.isFinishing());
        // Hands the map's result intent back to the form, as returning from the picker would.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, shadowOf(map).getResultIntent());
        assertTrue(shows(add, "已标记"));

        // The thumbnail: taken with the camera, cropped, uploaded.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        add.findViewById(R.id.iv_upload).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.ViewDialogCamera).performClick();
        Intent camera = shadowOf(add).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A camera result with no data is enough to move the form on to its crop request.
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(add).getNextStartedActivity();
        // The crop is asked for 140 pixels wide; the result bitmap below is built as 140 × 100 to
        // match.
        assertEquals(140, crop.getIntExtra("outputX", 0));
        shadowOf(add).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(140, 100, Bitmap.Config.ARGB_8888)));
        ImageView thumb = (ImageView) add.findViewById(R.id.iv_upload);
        // The thumbnail's scale type changes to CENTER_CROP once the cropped image is shown, which
        // the test takes as the end of the upload step.
        assertTrue(Screen.waitFor(() -> thumb.getScaleType() == ImageView.ScaleType.CENTER_CROP));

        add.findViewById(R.id.tv_submit).performClick();
        assertTrue(Screen.waitFor(add::isFinishing));
        // Finds the submitted application by its institution name. Status 3 is the same value that
        // the user's isAuthorized gets, and the latitude 22.5405 is the one the map picker marked.
        JsonObject a = server.store().find("auths", "organization", "彩虹艺术培训");
        assertEquals(3, a.get("status").getAsInt());
        assertEquals(3, a.get("subTypeId").getAsInt());
        assertEquals("南山区", a.get("district").getAsString());
        assertEquals(22.5405, a.get("lat").getAsDouble(), 1e-6);
        assertTrue(a.get("thumbnail").getAsString().contains("/darling-api/files/"));
        assertEquals(3, server.store().user("13900000009").get("isAuthorized").getAsInt());
    }

    @Test
    public void aRegisteredNumberIsRefusedAndTheCodeButtonWorksForAnotherNumber() {
        MainActivity main = DiscoverTest.discoverTab();
        main.findViewById(R.id.tv_more).performClick();
        Activity nearby = Screen.next(main);
        clickUp(Screen.withText(nearby.getWindow().getDecorView(), "加入我们"));
        Activity join = Screen.next(nearby);
        join.findViewById(R.id.tv_join).performClick();
        Activity signUp = Screen.next(join);
        View code = signUp.findViewById(R.id.tv_code);
        type(signUp, R.id.edt_tel, "13800000001");
        code.performClick();
        assertTrue(Screen.waitFor(() -> "该手机号已注册".equals(Screen.toast())));
        type(signUp, R.id.edt_tel, "13900000009");
        // After the refusal, typing another number must leave the code button enabled; the string
        // is the message shown if it is not.
        assertTrue("the code button is still disabled", code.isEnabled());
        code.performClick();
        assertTrue(Screen.waitFor(() -> server.store().smsCode("13900000009") != null));
    }

    @Test
    public void aRejectedApplicationIsCorrectedAndGoesBackToReview() {
        // Seeds a rejected application for user 1: a copy of auth 2 with id 9 and status 4. The
        // user's isAuthorized is set to 4 to match, so the join page shows the rejection.
        JsonObject a = server.store().find("auths", "id", "2").deepCopy();
        a.addProperty("id", 9);
        a.addProperty("userId", 1);
        a.addProperty("status", 4);
        server.store().table("auths").add(a);
        server.store().userById("1").addProperty("isAuthorized", 4);
        MainActivity main = DiscoverTest.discoverTab();
        DiscoverTest.login(main, "13800000001");
        main.findViewById(R.id.rb_home).performClick();
        main.findViewById(R.id.tv_more).performClick();
        Activity nearby = Screen.next(main);
        clickUp(Screen.withText(nearby.getWindow().getDecorView(), "加入我们"));
        Activity join = Screen.next(nearby);
        assertTrue(Screen.waitFor(() -> shows(join, "审核不通过")));
        join.findViewById(R.id.tv_join).performClick();
        Activity add = Screen.next(join);
        // The form opens filled from the stored application, including its marked location.
        assertTrue(Screen.waitFor(() -> shows(add, "小天才早教中心") && shows(add, "已标记")));
        type(add, R.id.edt_tel, "123");
        add.findViewById(R.id.tv_submit).performClick();
        // "123" is neither a mobile nor a landline number, so submitting is refused on the screen.
        assertTrue(shows(add, "请输入正确的电话或者固话"));
        type(add, R.id.edt_tel, "0755-83000009");
        add.findViewById(R.id.tv_submit).performClick();
        assertTrue(Screen.waitFor(add::isFinishing));
        assertEquals("0755-83000009", a.get("telephone").getAsString());
        // After resubmitting, the row has the new telephone and status 3, and the join page then
        // reports the application as under review.
        assertEquals(3, a.get("status").getAsInt());

        clickUp(Screen.withText(nearby.getWindow().getDecorView(), "加入我们"));
        Activity again = Screen.next(nearby);
        assertTrue(Screen.waitFor(() -> shows(again, "审核中")));
    }

    /** The system's media store, as far as Android asks it when a camera is given a file to write. */
    public static class MediaProvider extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }

        @Override
        public boolean onCreate() {
            // Returning true lets Robolectric finish setting the provider up; the query and change
            // methods below return null or 0.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    /**
     * Sets the field's text directly, so text watchers fire but no key events are sent.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void clickUp(View v) {
        DiscoverTest.clickUp(v);
    }
}
