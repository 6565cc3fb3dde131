/*
 * Checks the teacher client's mine tab: profile fields, birthday and honours. It also holds the
 * helpers the parent client's tests reuse. These cover logging in, the single-field edit screen
 * and its result, the camera-then-crop photo flow, tapping rows in lists and dialogs, and finding
 * the latest upload in the stub server. Each test logs in, acts on a screen, then polls until the
 * change reaches the store's JSON rows. Results move between activities through Robolectric
 * shadows, so openField, submitField and takePhoto must run against the screen that started the
 * flow.
 */
package com.renvilia.darling.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.renvilia.darling.test.AppRunner;
import com.renvilia.darling.test.Screen;
import com.renvilia.darling.test.StubServerRule;
import com.renvilia.darling.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.renvilia.darling.test.Screen.open;
import static com.renvilia.darling.test.Screen.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The teacher client's mine tab (profile, honours), and the server rules the mine jobs of both clients rest on. */
@RunWith(AppRunner.class)
public class MineJobsTest {
    @Rule
    public final StubServerRule server = new StubServerRule();
    private MainActivity main;

    @Before
    public void setUp() {
        main = DarlingStartTest.startThroughGuide();
    }

    @Test
    public void teacherEditsHerProfile() {
        logIn(main, "13800000002");
        JsonObject u = user("13800000002");
        assertTrue(shows(main, "大一班"));
        Activity info = open(main, R.id.info_ll);
        assertTrue(shows(info, "深圳大学"));
        // An empty name is refused with the empty-field message on the field screen, which stays
        // open for the next value.
        Activity field = openField(info, R.id.name_ll, "");
        assertTrue(shows(field, field.getString(R.string.parent_tip_empty_no, "姓名")));
        submitField(info, field, "李芳");
        // Polls until the saved name reaches the user's row in the store.
        assertTrue(Screen.waitFor(() -> "李芳".equals(u.get("name").getAsString())));
        // A null value means openField has already typed and submitted, so only the result is
        // passed back.
        submitField(info, openField(info, R.id.school_ll, "华南师范大学"), null);
        assertTrue(Screen.waitFor(() -> "华南师范大学".equals(u.get("graduateSchool").getAsString())));
        assertTrue(shows(info, "华南师范大学"));
        Screen.tap(info, R.id.education_ll);
        pickInDialog("硕士");
        Screen.tap(info, R.id.sex_ll);
        pickInDialog("男");
        Screen.tap(info, R.id.birthday_ll);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month index 7 is August, so the stored date is 1988-8-8, without zero padding.
        date.updateDate(1988, 7, 8);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Screen.waitFor(() -> "1988-8-8".equals(u.get("birthday").getAsString())));
        Screen.tap(info, R.id.iv_avatar);
        takePhoto(info);
        // The avatar must point at the latest upload under /files/.
        assertTrue(Screen.waitFor(() -> upload(server) != null && u.get("avatar").getAsString().endsWith("/files/" + upload(server))));
        assertEquals("硕士", u.get("education").getAsString());
        // Picking "男" in the sex dialog stores gender 0.
        assertEquals(0, u.get("gender").getAsInt());
        Screen.back(main);
        assertTrue(shows(main, "李芳"));
        assertTrue(shows(main, "阳光幼儿园"));
    }

    @Test
    public void teacherWithoutBirthdayOpensTheDatePicker() {
        // With the birthday removed, the birthday row must still open a showing DatePickerDialog.
        user("13800000002").remove("birthday");
        logIn(main, "13800000002");
        Activity info = open(main, R.id.info_ll);
        assertTrue(shows(info, "深圳大学"));
        Screen.tap(info, R.id.birthday_ll);
        assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void teacherAddsAndDeletesHonours() {
        logIn(main, "13800000002");
        Activity honors = open(main, R.id.honor_tv);
        GridView grid = (GridView) honors.findViewById(R.id.pic_gv);
        // The grid shows the stored honours plus an add tile, so one stored honour gives two
        // tiles.
        assertTrue(Screen.waitFor(() -> grid.getAdapter().getCount() == 2));
        // The add tile is the last one, at position 1 here.
        row(grid, 1).findViewById(R.id.iv_add).performClick();
        takePhoto(honors);
        // After the photo, the grid has 3 tiles and the store holds 2 honours.
        assertTrue(Screen.waitFor(() -> grid.getAdapter().getCount() == 3));
        assertEquals(2, server.store().rows("honors").size());
        // Deletes both honours through the first tile. After each pass the store has left rows and
        // the grid left + 1 tiles: 1 and 2, then 0 and 1.
        for (int left = 1; left >= 0; left--) {
            row(grid, 0).findViewById(R.id.iv_avatar).performClick();
            Activity viewer = Screen.next(honors);
            Screen.tap(viewer, R.id.btn_opt);
            assertTrue(Screen.waitFor(viewer::isFinishing));
            assertEquals(left, server.store().rows("honors").size());
            Screen.back(honors);
            // Copied into a fresh local because the lambda can only capture effectively final
            // variables, and left changes on each pass.
            int tiles = left + 1;
            assertTrue(Screen.waitFor(() -> grid.getAdapter().getCount() == tiles));
        }
    }

    JsonObject user(String mobile) {
        return server.store().user(mobile);
    }

    /** Logs in through the dynamic tab's login screen, then shows the mine tab. */
    static void logIn(MainActivity main, String phone) {
        main.findViewById(R.id.rb_dynamic).performClick();
        Screen.idle(0);
        Activity login = open(main, R.id.btn_to_login);
        Screen.type(login, R.id.et_account, phone);
        Screen.type(login, R.id.et_passwd, "123456");
        Screen.tap(login, R.id.btn_login);
        // Unlike MessageJobsTest.logIn, this version goes on to switch to the mine tab.
        assertTrue(Screen.waitFor(login::isFinishing));
        Screen.back(main);
        main.findViewById(R.id.rb_mine).performClick();
        Screen.idle(0);
    }

    /** The picture uploaded last (the server numbers uploads after the files it holds), or null. */
    static String upload(StubServerRule server) {
        String last = null;
        // Probes 1.jpg to 99.jpg and keeps the highest one present, skipping gaps. For example,
        // with 1.jpg and 3.jpg present it returns 3.jpg. Numbers of 100 or more are not checked.
        for (int n = 1; n < 100; n++) if (server.store().file(n + ".jpg") != null) last = n + ".jpg";
        return last;
    }

    /** Opens the UpdateFieldActivity of row {@code id}, types {@code value} and taps submit. */
    static Activity openField(Activity host, int id, String value) {
        // Returns the field screen: still open if the input was refused, so the caller can check
        // the message, or finishing if it was accepted.
        Activity field = open(host, id);
        Screen.type(field, R.id.field_et, value);
        Screen.tap(field, R.id.submit_btn);
        return field;
    }

    /** Types {@code value} (unless null), submits, and hands the screen's result to {@code host}. */
    static void submitField(Activity host, Activity field, String value) {
        if (value != null) {
            Screen.type(field, R.id.field_et, value);
            Screen.tap(field, R.id.submit_btn);
        }
        // The field screen must have finished after a valid submit before its result can be handed
        // on.
        assertTrue(field.isFinishing());
        // Delivers the field screen's result code and intent to the host as a returning activity
        // would, then brings the host back to the front.
        shadowOf(host).receiveResult(field.getIntent(), shadowOf(field).getResultCode(), shadowOf(field).getResultIntent());
        Screen.back(host);
    }

    /** In the image panel: the camera, then the crop screen answer with a picture. */
    static void takePhoto(Activity host) {
        // Registers Media under the media store authority so that calls the app makes to it get an
        // answer in the test.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        ShadowDialog.getLatestDialog().findViewById(R.id.ViewDialogCamera).performClick();
        Intent camera = shadowOf(host).getNextStartedActivity();
        // The camera returns RESULT_OK with no intent. The host is then expected to start the
        // crop, which the next assert checks.
        shadowOf(host).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(host).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop answers with a 200×200 ARGB_8888 bitmap in the "data" extra.
        Intent data = new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        shadowOf(host).receiveResult(crop, Activity.RESULT_OK, data);
        Screen.idle(0);
    }

    /** Taps the row showing {@code text} in the list of the dialog shown last. */
    static void pickInDialog(String text) {
        // Every AdapterView in the dialog goes through pick, so each one must contain the text,
        // since pick asserts it.
        for (View v : views(ShadowDialog.getLatestDialog().getWindow().getDecorView()))
            if (v instanceof AdapterView) pick((AdapterView<?>) v, text);
    }

    /** Taps the row of {@code list} showing {@code text}, once the list has it. */
    static void pick(AdapterView<?> list, String text) {
        // A one-element array lets the lambda store the position it finds. When several rows
        // match, the last one wins.
        int[] at = {-1};
        assertTrue(text, Screen.waitFor(() -> {
            Adapter a = list.getAdapter();
            // Builds each row afresh from the adapter to read its texts, so rows that are not on
            // screen are found too.
            for (int i = 0; a != null && i < a.getCount(); i++)
                if (Screen.texts(a.getView(i, null, list)).contains(text)) at[0] = i;
            return at[0] >= 0;
        }));
        // Clicks by position with a null view and id 0, so an item listener sees only the
        // position.
        list.performItemClick(null, at[0], 0);
        Screen.idle(0);
    }

    static View row(AdapterView<?> list, int i) {
        // Returns a new view built by the adapter, not the one shown on screen. Clicks on it reach
        // the listeners that getView sets on it.
        return list.getAdapter().getView(i, null, list);
    }

    static List<View> views(View v) {
        List<View> out = new ArrayList<>(Collections.singletonList(v));
        // Collects v and then each child's subtree in order, giving a pre-order list of v and all
        // its descendants.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) out.addAll(views(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    /** The system's media scanner, which the camera intent asks to scan its output file. */
    public static class Media extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle b = new Bundle();
            b.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return b;
        }

        /**
         * onCreate returns true so the provider counts as loaded. The other operations do nothing
         * and return null or 0.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }
}
