/*
 * Checks the parent client's mine tab, running under the app that @App selects. Each test seeds
 * friends and cares into the stub server's store before the app starts, then logs in as the parent
 * through MineJobsTest.logIn. It then drives one screen and asserts on both the UI and the JSON
 * rows in the store. The field-editing, picking and photo steps reuse MineJobsTest's helpers.
 * Those helpers pass activity results by hand through Robolectric shadows, so each runs against
 * the screen that started the flow. me() and s() read the account's row and its string values.
 */
package com.renvilia.darling.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renvilia.darling.test.App;
import com.renvilia.darling.test.AppRunner;
import com.renvilia.darling.test.Screen;
import com.renvilia.darling.test.StubServerRule;
import com.renvilia.darling.ui.activity.FriendQrgListActivity;
import com.renvilia.darling.ui.activity.MainActivity;
import com.renvilia.darling.ui.activity.MineApplyVDetalisActivity;
import com.renvilia.darling.ui.base.BaseActivity;
import com.renvilia.darling.ui.base.DarlingApplication;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import static com.renvilia.darling.test.Screen.open;
import static com.renvilia.darling.test.Screen.shows;
import static com.renvilia.darling.ui.MineJobsTest.openField;
import static com.renvilia.darling.ui.MineJobsTest.pick;
import static com.renvilia.darling.ui.MineJobsTest.pickInDialog;
import static com.renvilia.darling.ui.MineJobsTest.submitField;
import static com.renvilia.darling.ui.MineJobsTest.takePhoto;
import static com.renvilia.darling.ui.MineJobsTest.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The parent client's mine tab: profile, organisations, introductions, certification, parents, babies, friends and cares. */
@RunWith(AppRunner.class)
@App("darling-parent")
public class MineJobsParentTest {
    /**
     * Login of user 1, the parent that the rows seeded in befriend refer to.
     */
    private static final String PHONE = "13800000001";
    @Rule
    public final StubServerRule server = new StubServerRule();
    private MainActivity main;

    @Before
    public void setUp() {
        // Seeding happens before startThroughGuide, so no screen loads without these relations.
        befriend(server);
        main = DarlingStartTest.startThroughGuide();
    }

    /** The parent (1) is friends with the teacher (2) and an institution (3), and follows another (4). */
    static void befriend(StubServerRule server) {
        // A friendship is stored once per pair, not twice.
        server.store().table("friends").add(JsonParser.parseString("{\"id\":1,\"userId\":1,\"friendId\":2,\"status\":1}"));
        // This row links user 3 to the parent only as friendId. friendsAndCares expects it listed
        // anyway, so the parent's friends must also come from rows where it is the friendId.
        server.store().table("friends").add(JsonParser.parseString("{\"id\":2,\"userId\":3,\"friendId\":1,\"status\":1}"));
        server.store().table("cares").add(JsonParser.parseString("{\"userId\":1,\"careId\":4}"));
    }

    private void logIn() {
        MineJobsTest.logIn(main, PHONE);
        // Seeing the account's number on the mine tab confirms the login reached that tab.
        assertTrue(shows(main, PHONE));
    }

    private JsonObject me() {
        return server.store().user(PHONE);
    }

    @Test
    public void profileSummary() {
        logIn();
        // Checks the name, the authorisation state and two counts on the mine tab. Each assert
        // carries the missing text as its message.
        for (String t : new String[]{"王丽", "未认证", "1个", "2个"}) assertTrue(t, shows(main, t));
        assertEquals("王小宝", ((TextView) main.findViewById(R.id.baby_info_name_tv)).getText().toString());
        assertEquals("王丽", ((TextView) main.findViewById(R.id.parent_name_tv)).getText().toString());
    }

    @Test
    public void editMyProfileAndOrganisations() {
        // Marks the account as authorised and of type 1 before login, so the profile editor loads
        // with its existing organisations.
        me().addProperty("isAuthorized", 1);
        me().addProperty("type", 1);
        logIn();
        Activity upd = open(main, R.id.iv_pen);
        assertTrue(shows(upd, "阳光幼儿园家委会"));
        // An empty job must be refused with a toast before anything is saved.
        Screen.type(upd, R.id.edt_job, "");
        Screen.tap(upd, R.id.tv_save);
        assertEquals("名字或者工作不能为空哦", Screen.toast());
        Screen.type(upd, R.id.edt_job, "插画师");
        Screen.type(upd, R.id.edt_name, "王小丽");
        Screen.tap(upd, R.id.iv_avatar);
        takePhoto(upd);
        // Waits until the stub server holds an uploaded picture, which is later expected to be the
        // avatar.
        assertTrue(Screen.waitFor(() -> MineJobsTest.upload(server) != null));
        Screen.settle(300);
        Activity level = open(upd, R.id.tv_city);
        // Picks three place levels in turn. A pick may open a further level screen; when
        // Screen.next returns none, the same screen is used for the next pick.
        for (String place : new String[]{"广东省", "广州市", "天河区"}) {
            pick((AdapterView<?>) level.findViewById(R.id.listView_city), place);
            Activity next = Screen.next(level);
            if (next != null) level = next;
        }
        Screen.back(upd);
        assertTrue(shows(upd, "广东省>广州市>天河区"));
        Screen.tap(upd, R.id.tv_add);
        // The add button opens an AlertDialog. Its text field names the new organisation, and the
        // positive button adds it.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edt_jobs)).setText("市妇联");
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(shows(upd, "市妇联"));
        ((View) Screen.withText(upd.findViewById(R.id.layout_jobs), "阳光幼儿园家委会").getParent()).findViewById(R.id.iv_detele).performClick();
        assertTrue(Screen.waitFor(() -> !Screen.texts(upd.getWindow().getDecorView()).contains("阳光幼儿园家委会")));
        Screen.tap(upd, R.id.tv_save);
        assertTrue(Screen.waitFor(upd::isFinishing));
        JsonObject u = me();
        // Joins name, job and the three place levels so that a single assert covers all five saved
        // values.
        assertEquals("王小丽|插画师|广东省|广州市|天河区", String.join("|", s(u, "name"), s(u, "job"), s(u, "province"), s(u, "city"), s(u, "district")));
        assertTrue(s(u, "avatar").endsWith("/files/" + MineJobsTest.upload(server)));
        // After save, the stored list holds only the added organisation, with id 2 and the owner's
        // userId, and the deleted one is gone.
        assertEquals("[{\"id\":2,\"organizationName\":\"市妇联\",\"userId\":1}]", u.get("organizations").toString());
        Screen.back(main);
        assertTrue(shows(main, "王小丽"));
    }

    @Test
    public void editTheShortAndDetailedIntroduction() {
        logIn();
        // Tests two screens: the short introduction, which is refused with a toast when empty, and
        // the detailed one.
        Activity intro = open(main, R.id.parent_one_introduce_layout);
        Screen.type(intro, R.id.edt_introduct, "");
        Screen.tap(intro, R.id.tv_save);
        assertEquals("请填写简介", Screen.toast());
        Screen.type(intro, R.id.edt_introduct, "喜欢带孩子爬山");
        Screen.tap(intro, R.id.tv_save);
        assertTrue(Screen.waitFor(intro::isFinishing));
        Screen.back(main);
        Activity details = open(main, R.id.parent_introduce_layout);
        Screen.type(details, R.id.editor, "周末亲子活动");
        Screen.tap(details, R.id.tv_save);
        assertTrue(Screen.waitFor(details::isFinishing));
        assertEquals("喜欢带孩子爬山", s(me(), "introduction"));
        // The detailed text is stored as HTML, so it is turned back into plain text before the
        // comparison.
        assertTrue(Html.fromHtml(s(me(), "detailedIntroduction")).toString().contains("周末亲子活动"));
    }

    @Test
    public void applyForCertificationAsAnOrganisation() {
        logIn();
        Activity apply = open(main, R.id.parent_attestation_layout);
        Screen.tap(apply, R.id.rb_organization);
        Activity form = open(apply, R.id.tv_next);
        Screen.tap(form, R.id.tv_submit);
        // An empty submit shows the missing-name message inside the form rather than as a toast.
        assertTrue(shows(form, "请填写机构名称"));
        Screen.type(form, R.id.edt_organization, "彩虹美术中心");
        Screen.type(form, R.id.edt_addres, "科技园路8号");
        Screen.type(form, R.id.edt_tel, "0755-2600");
        Screen.type(form, R.id.edt_service_content, "少儿美术课程");
        // Picks city, then district. Picking the district finishes both picker screens, and the
        // form shows "city>district" once it comes back to the front.
        Activity city = open(form, R.id.layout_city);
        pick((AdapterView<?>) city.findViewById(R.id.listview), "深圳市");
        Activity district = Screen.next(city);
        pick((AdapterView<?>) district.findViewById(R.id.listView_city), "南山区");
        assertTrue(district.isFinishing() && city.isFinishing());
        Screen.back(form);
        assertTrue(shows(form, "深圳市>南山区"));
        Activity map = open(form, R.id.layout_location);
        Screen.withText(map.getWindow().getDecorView(), map.getString(R.string.app_true)).performClick();
        assertTrue(map.isFinishing());
        // The map's result is handed to the form through its shadow, so the form handles it as on
        // a normal return and marks the location.
        shadowOf(form).receiveResult(map.getIntent(), Activity.RESULT_OK, shadowOf(map).getResultIntent());
        assertTrue(shows(form, "已标记"));
        // The type row is tapped only after the application holds its organisation list.
        assertTrue(Screen.waitFor(() -> DarlingApplication.getInstance().getmUserOrganizationBeans() != null));
        Screen.tap(form, R.id.layout_type);
        pickInDialog("早教中心");
        Screen.tap(form, R.id.tv_submit);
        assertTrue(Screen.waitFor(form::isFinishing));
        JsonObject a = server.store().find("auths", "userId", "1");
        // The stored application holds the typed name, the picked district, status 3 and sub type
        // 2 for the picked type. The user's isAuthorized becomes the same 3, which the mine tab
        // shows as pending review.
        assertEquals("彩虹美术中心|南山区|3|2", String.join("|", s(a, "organization"), s(a, "district"), s(a, "status"), s(a, "subTypeId")));
        assertEquals(3, me().get("isAuthorized").getAsInt());
        Screen.back(main);
        assertTrue(shows(main, "审核中"));
        Activity view = open(main, R.id.parent_attestation_layout);
        assertTrue(view instanceof MineApplyVDetalisActivity);
        assertTrue(shows(view, "早教中心"));
        // Reopening the certification row now gives a details screen, with its submit button
        // disabled.
        assertFalse(view.findViewById(R.id.tv_submit).isEnabled());
    }

    @Test
    public void applyForCertificationAsATeacher() {
        logIn();
        // Tapping next without choosing organisation applies as a teacher straight away: the user
        // gets isAuthorized 3 and type 1.
        Screen.tap(open(main, R.id.parent_attestation_layout), R.id.tv_next);
        assertTrue(Screen.waitFor(() -> me().get("isAuthorized").getAsInt() == 3 && me().get("type").getAsInt() == 1));
        Screen.idle(1100);
        Screen.back(main);
        assertTrue(shows(main, "审核中"));
    }

    @Test
    public void editParentInfo() {
        logIn();
        Activity info = open(main, R.id.parent_info_tv);
        assertTrue(shows(info, "妈妈"));
        // A number that is too short is refused on the field screen itself, which stays open.
        // submitField then enters a valid number on that same screen.
        Activity field = openField(info, R.id.parent_callphone_ll, "1380000");
        assertTrue(shows(field, field.getString(R.string.tip_verify_tel_error)));
        submitField(info, field, "13900000001");
        // A null value means openField has already submitted, so submitField only passes the
        // result back to the info screen.
        submitField(info, openField(info, R.id.parent_relation_ll, "妈咪"), null);
        assertTrue(shows(info, "妈咪"));
        submitField(info, openField(info, R.id.parent_name_ll, "验收丽丽"), null);
        assertTrue(shows(info, "验收丽丽"));
        Screen.back(main);
        assertEquals("验收丽丽", ((TextView) main.findViewById(R.id.parent_name_tv)).getText().toString());
        Screen.tap(info, R.id.iv_avatar);
        takePhoto(info);
        // The phone number was changed earlier, so the account is now found under the new number.
        JsonObject u = server.store().user("13900000001");
        // A new avatar path contains /files/ and no longer ends with the seeded picture's name.
        assertTrue(Screen.waitFor(() -> s(u, "avatar").contains("/files/") && !s(u, "avatar").endsWith("seed.png")));
        // Changing the relation also rewrites dearName in the parent's entry of the first student.
        assertEquals("妈咪", s(server.store().rows("students").get(0).getAsJsonArray("parents").get(0).getAsJsonObject(), "dearName"));
    }

    @Test
    public void listAndAddTheBabysParents() {
        logIn();
        Activity list = open(main, R.id.parent_list_tv);
        assertTrue(shows(list, "王丽"));
        Activity add = open(list, R.id.add_parent_btn);
        Screen.tap(add, R.id.submit_btn);
        // An empty submit shows the empty-name message on the add screen.
        assertTrue(shows(add, add.getString(R.string.tip_verify_parent_name_empty)));
        Screen.type(add, R.id.name_et, "王大伟");
        Screen.type(add, R.id.dear_name_et, "爸爸");
        Screen.type(add, R.id.login_mobile_et, "13800000002");
        Screen.type(add, R.id.password_et, "abc123");
        // A number that is already registered is refused. Only the number is retyped before the
        // next submit, so the other fields must keep their values.
        Screen.tap(add, R.id.submit_btn);
        assertTrue(shows(add, "该手机号已注册"));
        Screen.type(add, R.id.login_mobile_et, "13800000011");
        Screen.tap(add, R.id.submit_btn);
        assertTrue(Screen.waitFor(add::isFinishing));
        Screen.back(list);
        assertTrue(shows(list, "王大伟"));
        // The new parent account is created with the typed password.
        assertEquals("abc123", s(server.store().user("13800000011"), "password"));
    }

    @Test
    public void editBabyInfo() {
        // A second student, linked to the parent, so the mine tab counts two babies and the list
        // has one to edit.
        server.store().table("students").add(JsonParser.parseString("{\"studentId\":2,\"name\":\"王二宝\",\"avatar\":\"\","
                + "\"birthday\":\"2020-03-01\",\"gender\":0,\"remark\":\"\",\"schoolId\":1,\"classroomID\":2,\"parents\":[{\"userId\":1,\"dearName\":\"妈妈\"}]}"));
        logIn();
        assertTrue(shows(main, "2个"));
        Activity babies = open(main, R.id.layout_baby_info_tv);
        assertTrue(shows(babies, "王二宝"));
        pick((AdapterView<?>) babies.findViewById(R.id.listView_baby), "王二宝");
        Activity baby = Screen.next(babies);
        assertTrue(shows(baby, "2020-03-01"));
        submitField(baby, openField(baby, R.id.signature_ll, "爱唱歌"), null);
        Screen.tap(baby, R.id.birthday_ll);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so (2021, 4, 20) is 20 May. The app stores it without zero
        // padding, as 2021-5-20.
        date.updateDate(2021, 4, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        JsonObject st = server.store().find("students", "studentId", "2");
        assertTrue(Screen.waitFor(() -> "2021-5-20".equals(s(st, "birthday"))));
        assertEquals("爱唱歌", s(st, "remark"));
        assertTrue(shows(baby, "爱唱歌"));
        ((View) Screen.withText(babies.findViewById(R.id.listView_baby), "王二宝").getParent().getParent()).findViewById(R.id.rb_babay).performClick();
        Screen.back(main);
        Screen.settle(500);
        Screen.back(main);
        assertEquals("王二宝", ((TextView) main.findViewById(R.id.baby_info_name_tv)).getText().toString());
    }

    @Test
    public void friendsAndCares() {
        logIn();
        Activity friends = open(main, R.id.parent_friend_layout);
        assertTrue(shows(friends, "阳光幼儿园") && shows(friends, "李老师"));
        View plus = null;
        // The add button is taken to be the last clickable ImageView in the head bar, in
        // depth-first order.
        for (View v : views(((BaseActivity) friends).getHeadBarView())) if (v instanceof ImageView && v.hasOnClickListeners()) plus = v;
        plus.performClick();
        Activity search = Screen.next(friends);
        Screen.type(search, R.id.edt_search, "小天才");
        assertTrue(shownAfterDelay(search, "小天才早教中心"));
        Screen.type(search, R.id.edt_search, "无此人");
        assertTrue(shownAfterDelay(search, "未搜索到关于 “无此人” 的用户"));
        Screen.back(main);
        Activity cares = open(main, R.id.parent_case_layout);
        assertTrue(shows(cares, "小天才早教中心"));
        // The organisations-only friend list is started directly. It must show the institution
        // friend but not the teacher.
        Activity orgs = Screen.start(new Intent(main, FriendQrgListActivity.class));
        assertTrue(shows(orgs, "阳光幼儿园"));
        assertFalse(Screen.texts(orgs.getWindow().getDecorView()).contains("李老师"));
    }

    /** Search results show one second after they arrive. */
    private static boolean shownAfterDelay(Activity a, String text) {
        // Each poll idles for just over the one-second delay before it reads the texts.
        return Screen.waitFor(() -> {
            Screen.idle(1100);
            return Screen.texts(a.getWindow().getDecorView()).contains(text);
        });
    }

    /**
     * The key must be present: Gson's get returns null for a missing key, and getAsString on that
     * throws.
     */
    private static String s(JsonObject o, String k) {
        return o.get(k).getAsString();
    }
}
