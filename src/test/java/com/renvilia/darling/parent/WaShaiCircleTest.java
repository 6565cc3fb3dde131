package com.renvilia.darling.parent;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renvilia.darling.parent.activity.CircleCreateActivity;
import com.renvilia.darling.parent.activity.CircleCreateSuccessActivity;
import com.renvilia.darling.parent.activity.CircleDetailsActivity;
import com.renvilia.darling.parent.activity.CircleSearchActivity;
import com.renvilia.darling.parent.activity.CircleUpdateInfoActivity;
import com.renvilia.darling.parent.bean.CircleBean;
import com.renvilia.darling.parent.activity.MainActivity;
import com.renvilia.darling.parent.base.WaShaiApplication;
import com.renvilia.darling.parent.cahe.AppPreferences;
import com.renvilia.darling.parent.fragment.MainCircleFragment;
import com.renvilia.darling.test.App;
import com.renvilia.darling.test.AppRunner;
import com.renvilia.darling.test.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WaShai's circle tab: find and follow a circle, its details, create one. */
@RunWith(AppRunner.class)
@App("washai")
public class WaShaiCircleTest {
    private StubServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start("127.0.0.1", 8080);
        set(AppPreferences.class, null, "appPreferences", null);
        set(WaShaiApplication.class, app(), "appPreferences", AppPreferences.getInstance(app()));
        main = (MainActivity) Screen.launch(app());
        server.store().table("washaiGroups").add(JsonParser.parseString("{\"groupId\":\"9\",\"groupName\":\"亲子阅读\","
                + "\"description\":\"每天读一本绘本\",\"userId\":\"102\",\"groupStatus\":1,\"readCount\":5,\"members\":[]}"));
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        app().getAppPrefrences().setToken(null);
        set(AppPreferences.class, null, "appPreferences", null);
    }

    @Test
    public void findFollowAndUnfollowACircle() {
        logIn();
        Activity find = fromCircleTab(R.id.tv_more);
        assertTrue(find instanceof CircleSearchActivity);
        EditText search = (EditText) ((android.view.ViewGroup) ((android.view.ViewGroup) find.findViewById(R.id.edt_search)).getChildAt(0)).getChildAt(0);
        search.setText("没有的圈");
        assertTrue(shows(find, "没有的圈"));
        search.setText("阅读");
        assertTrue(shows(find, "亲子阅读"));
        View care = Screen.withText(find.getWindow().getDecorView(), "关注");
        care.performClick();
        assertTrue(Screen.waitFor(() -> "关注成功".equals(Screen.toast())));
        assertTrue(members().contains("101"));
        assertEquals("已关注", ((android.widget.TextView) care).getText().toString());
        Screen.settle(550);
        care.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Screen.waitFor(() -> !members().contains("101")));
    }

    @Test
    public void circleDetailsShowTheHeaderAndQuestions() {
        Activity find = fromCircleTab(R.id.tv_more);
        assertTrue(shows(find, "辅食交流"));
        ListView list = (ListView) find.findViewById(R.id.xListView);
        int row = row(list, "1");
        list.performItemClick(list, row, row);
        Screen.idle(0);
        Activity details = Screen.next(find);
        assertTrue(details instanceof CircleDetailsActivity);
        assertTrue(shows(details, "宝宝辅食的做法和心得"));
        assertTrue(shows(details, "一岁宝宝能吃鸡蛋吗"));
        assertTrue(shows(details, "先从少量蛋黄开始，不过敏再加量"));
        assertTrue(shows(details, "1人关注"));
        Screen.tap(details, R.id.layout_close);
        assertTrue(shows(details, "小雨妈妈"));
        assertEquals(321, server.store().find("washaiGroups", "groupId", "1").get("readCount").getAsInt());
    }

    @Test
    public void createACircleNameAndIntroRequired() {
        logIn();
        Activity find = fromCircleTab(R.id.tv_more);
        Screen.withText(find.getWindow().getDecorView(), "创建圈子").performClick();
        Screen.idle(0);
        Activity create = Screen.next(find);
        assertTrue(create instanceof CircleCreateActivity);
        Screen.tap(create, R.id.tv_create);
        assertEquals("请输入圈子名字", Screen.toast());
        input(create, R.id.layout_name, "二宝辅食");
        Screen.tap(create, R.id.tv_create);
        assertEquals("请输入圈子简介", Screen.toast());
        input(create, R.id.layout_introduction, "二宝的辅食心得");
        Screen.tap(create, R.id.tv_create);
        assertTrue(Screen.waitFor(create::isFinishing));
        assertTrue(Screen.next(create) instanceof CircleCreateSuccessActivity);
        JsonObject g = server.store().find("washaiGroups", "groupName", "二宝辅食");
        assertEquals("二宝的辅食心得", g.get("description").getAsString());
        assertEquals("101", g.get("userId").getAsString());
        assertEquals(0, g.get("groupStatus").getAsInt());
    }

    @Test
    public void aRejectedCircleIsEditedFromMyCircles() {
        server.store().table("washaiGroups").add(JsonParser.parseString("{\"groupId\":\"8\",\"groupName\":\"宝宝睡眠\","
                + "\"description\":\"睡\",\"userId\":\"101\",\"groupStatus\":2,\"reason\":\"简介太短\",\"members\":[]}"));
        logIn();
        main.findViewById(R.id.rb_circle).performClick();
        Screen.idle(0);
        ListView mine = (ListView) main.findViewById(R.id.listview_mine);
        assertTrue(Screen.waitFor(() -> row(mine, "8") >= 0));
        mine.performItemClick(mine, row(mine, "8"), 0);
        Activity edit = Screen.next(main);
        assertTrue(edit instanceof CircleUpdateInfoActivity);
        assertTrue(shows(edit, "简介太短"));
        Screen.tap(edit, R.id.layout_banner);
        assertEquals("圈子通过后，方能上次图片", Screen.toast());
        input(edit, R.id.tv_introduction, "宝宝的作息和睡眠");
        JsonObject g = server.store().find("washaiGroups", "groupId", "8");
        assertTrue(Screen.waitFor(() -> "宝宝的作息和睡眠".equals(g.get("description").getAsString())));
        assertEquals("宝宝睡眠", g.get("groupName").getAsString());
        assertEquals(0, g.get("groupStatus").getAsInt());
    }

    private static int row(ListView list, String groupId) {
        for (int n = 0; n < list.getCount(); n++) {
            Object o = list.getItemAtPosition(n);
            if (o instanceof CircleBean && groupId.equals(((CircleBean) o).getGroupId())) return n;
        }
        return -1;
    }

    /** Opens the input screen from a row, types and submits, and hands its result back. */
    private static void input(Activity from, int row, String text) {
        Screen.tap(from, row);
        Intent i = shadowOf(from).getNextStartedActivity();
        Activity in = Screen.start(i);
        Screen.type(in, R.id.edt_content, text);
        Screen.tap(in, R.id.tv_submit);
        shadowOf(from).receiveResult(i, shadowOf(in).getResultCode(), shadowOf(in).getResultIntent());
        Screen.idle(0);
    }

    private String members() {
        return server.store().find("washaiGroups", "groupId", "9").get("members").toString();
    }

    private void logIn() {
        main.findViewById(R.id.rb_mine).performClick();
        Screen.idle(0);
        Screen.tap(main, R.id.layout_userInfo);
        Activity login = Screen.next(main);
        Screen.type(login, R.id.et_account, "13900000001");
        Screen.type(login, R.id.et_passwd, "123456");
        Screen.tap(login, R.id.btn_login);
        assertTrue(Screen.waitFor(login::isFinishing));
        Screen.back(main);
    }

    private Activity fromCircleTab(int id) {
        main.findViewById(R.id.rb_circle).performClick();
        Screen.idle(0);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainCircleFragment) {
                f.getView().findViewById(id).performClick();
                Screen.idle(0);
                return Screen.next(main);
            }
        }
        throw new AssertionError("no circle tab");
    }

    private static WaShaiApplication app() {
        return (WaShaiApplication) RuntimeEnvironment.getApplication();
    }

    private static boolean shows(Activity a, String text) {
        return Screen.waitFor(() -> Screen.texts(a.getWindow().getDecorView()).contains(text));
    }

    private static void set(Class<?> type, Object target, String field, Object value) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(target, value);
    }
}
