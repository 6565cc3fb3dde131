package com.renvilia.darling.parent;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renvilia.darling.parent.activity.AccountUpdatePasswdActivity;
import com.renvilia.darling.parent.activity.HtmlActivity;
import com.renvilia.darling.parent.activity.MainActivity;
import com.renvilia.darling.parent.activity.MineSettingActivity;
import com.renvilia.darling.parent.activity.MineUserInfoActivity;
import com.renvilia.darling.parent.activity.SettingNameActivity;
import com.renvilia.darling.parent.activity.UserForgetPwdActivity;
import com.renvilia.darling.parent.activity.UserLoginActivity;
import com.renvilia.darling.parent.activity.UserRegisterActivity;
import com.renvilia.darling.parent.base.WaShaiApplication;
import com.renvilia.darling.parent.cahe.AppPreferences;
import com.renvilia.darling.parent.fragment.MainMineFragment;
import com.renvilia.darling.parent.net.api.BaseApi;
import com.renvilia.darling.test.App;
import com.renvilia.darling.test.AppRunner;
import com.renvilia.darling.test.Screen;
import com.renvilia.darling.ui.helper.AppFileStoreHepler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.Scanner;

import cn.jpush.android.api.JPushInterface;
import stubserver.StubServer;

import static com.renvilia.darling.test.Screen.open;
import static com.renvilia.darling.test.Screen.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WaShai's account jobs from its start: log in, register, name, reset and change the password, settings and log out. */
@RunWith(AppRunner.class)
@App("washai")
public class WaShaiAccountTest {
    /**
     * The tests expect the store to know this number as user 101 with password 123456 and a name
     * already set.
     */
    private static final String PHONE = "13900000001";
    private StubServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Started before the activity launches, so requests made at launch find it listening.
        server = StubServer.start("127.0.0.1", 8080);
        main = (MainActivity) Screen.launch(app());
    }

    @After
    public void tearDown() {
        // Stops whatever server the field holds at that point, which is why the network-error test
        // starts a new one before it ends.
        server.stop();
    }

    @Test
    public void logInFromTheMineTab() throws Exception {
        Activity login = fromMine(R.id.layout_userInfo);
        assertTrue(login instanceof UserLoginActivity);
        Screen.type(login, R.id.et_account, PHONE);
        Screen.type(login, R.id.et_passwd, "654321");
        Screen.tap(login, R.id.btn_login);
        // The server refuses the wrong password, so its toast is polled and the login state must
        // stay off.
        assertTrue(Screen.waitFor(() -> "密码错误".equals(Screen.toast())));
        assertFalse(app().isLogin());
        Screen.type(login, R.id.et_passwd, "123456");
        Screen.tap(login, R.id.btn_login);
        // A successful login closes the login screen; the alias becomes the user's id, and the
        // name flag is already set because this user has a name.
        assertTrue(Screen.waitFor(login::isFinishing));
        assertEquals("登录成功", Screen.toast());
        assertEquals("101", alias());
        assertTrue(prefs().isSettingName());
        // Back on the main activity, the mine tab reloads and must show both profile texts.
        Screen.back(main);
        assertTrue(mineShows("小雨妈妈") && mineShows("爱记录的妈妈"));
    }

    @Test
    public void loginScreenChecksPhoneAndPassword() {
        Activity login = fromMine(R.id.layout_userInfo);
        // Each row holds account, password and the string resource of the error the screen shows:
        // empty phone, a 7-digit phone, empty password and a 5-character password.
        Object[][] cases = {{"", "123456", R.string.tip_verify_tel_empty}, {"1390000", "123456", R.string.tip_verify_tel_error},
                {PHONE, "", R.string.tip_verify_passwd_empty}, {PHONE, "12345", R.string.tip_verify_passwd_small}};
        for (Object[] c : cases) {
            Screen.type(login, R.id.et_account, (String) c[0]);
            Screen.type(login, R.id.et_passwd, (String) c[1]);
            Screen.tap(login, R.id.btn_login);
            assertTrue(shows(login, login.getString((Integer) c[2])));
        }
        // A well-formed number the store does not know passes the screen's checks and is refused
        // by the server.
        Screen.type(login, R.id.et_account, "13900009999");
        Screen.type(login, R.id.et_passwd, "123456");
        Screen.tap(login, R.id.btn_login);
        assertTrue(Screen.waitFor(() -> "账号不存在".equals(Screen.toast())));
        assertFalse(app().isLogin());
    }

    @Test
    public void registerWithTheSmsCodeThenNameIsAsked() throws Exception {
        Activity login = fromMine(R.id.layout_userInfo);
        Activity reg = open(login, R.id.tv_to_regist);
        assertTrue(reg instanceof UserRegisterActivity);
        String phone = "13912345678";
        // Asking for a code with no number stops at the screen's own check.
        Screen.tap(reg, R.id.tv_code);
        assertTrue(shows(reg, reg.getString(R.string.tip_verify_tel_empty)));
        Screen.type(reg, R.id.et_account, "13900000002");
        Screen.tap(reg, R.id.tv_code);
        // The server refuses a number that is already registered.
        assertTrue(Screen.waitFor(() -> "该手机号已注册".equals(Screen.toast())));
        Screen.type(reg, R.id.et_account, phone);
        Screen.tap(reg, R.id.tv_code);
        // A new number gets a code, and the button turning disabled shows that the request
        // succeeded.
        assertTrue(Screen.waitFor(() -> !reg.findViewById(R.id.tv_code).isEnabled()));
        Screen.type(reg, R.id.et_passwd, "abc123");
        Screen.tap(reg, R.id.btn_submit);
        assertTrue(shows(reg, reg.getString(R.string.tip_verify_code_empty)));
        // The code is read from the server's store, where the request left it for this number.
        Screen.type(reg, R.id.et_code, server.store().smsCode(phone));
        Screen.tap(reg, R.id.btn_submit);
        assertTrue(Screen.waitFor(reg::isFinishing));
        // Registering also finishes the login screen underneath and opens the name screen.
        assertTrue(login.isFinishing());
        assertTrue(Screen.next(reg) instanceof SettingNameActivity);
        JsonObject u = server.store().find("washaiUsers", "phone", phone);
        assertEquals("abc123", u.get("password").getAsString());
        assertTrue(app().isLogin());
        assertEquals(u.get("userId").getAsString(), alias());
        // A newly registered user has no name yet, so the name flag stays off.
        assertFalse(prefs().isSettingName());
    }

    @Test
    public void aUserWithoutANameIsAskedForOneOnTheNextStart() {
        // The empty userName is what leaves the name flag off after this login.
        server.store().table("washaiUsers").add(JsonParser.parseString(
                "{\"userId\":\"109\",\"userName\":\"\",\"phone\":\"13900000009\",\"password\":\"123456\"}"));
        logIn("13900000009", "123456");
        assertFalse(prefs().isSettingName());
        // Launching the app again goes straight to the name screen while the flag is off.
        Activity name = Screen.next(Screen.launch(app()));
        assertTrue(name instanceof SettingNameActivity);
        Screen.tap(name, R.id.tv_submit);
        assertTrue(Screen.waitFor(() -> "昵称不能为空".equals(Screen.toast())));
        // Back cannot leave the name screen: onKeyDown returns false and a toast asks for the
        // name.
        assertFalse(name.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("您的昵称还未填写，请先填写昵称", Screen.toast());
        Screen.type(name, R.id.edt_content, "豆豆妈");
        Screen.tap(name, R.id.tv_submit);
        assertTrue(Screen.waitFor(name::isFinishing));
        assertEquals("豆豆妈", server.store().find("washaiUsers", "userId", "109").get("userName").getAsString());
        assertEquals("豆豆妈", prefs().getUserBean().getUserName());
        assertTrue(prefs().isSettingName());
        // Once the name is set, the user is sent on to the profile screen.
        Activity info = Screen.next(name);
        assertTrue(info instanceof MineUserInfoActivity);
        // No region yet: the profile sends the located one, and its answer reads as any other.
        assertTrue(Screen.waitFor(() -> "修改成功".equals(Screen.toast())));
    }

    @Test
    public void resetAForgottenPasswordBySmsCode() {
        Activity find = open(fromMine(R.id.layout_userInfo), R.id.tv_to_forget_password);
        assertTrue(find instanceof UserForgetPwdActivity);
        Screen.type(find, R.id.et_account, "1390");
        // A partial number keeps the code button disabled.
        assertFalse(find.findViewById(R.id.tv_code).isEnabled());
        Screen.type(find, R.id.et_account, PHONE);
        Screen.tap(find, R.id.tv_code);
        // The request answers asynchronously, so the store is polled until it holds a code.
        assertTrue(Screen.waitFor(() -> server.store().smsCode(PHONE) != null));
        String code = server.store().smsCode(PHONE);
        Screen.type(find, R.id.et_passwd, "newpw1");
        Screen.tap(find, R.id.btn_submit);
        assertTrue(shows(find, find.getString(R.string.tip_verify_code_empty)));
        // Putting a digit in front gives a code that cannot match the stored one.
        Screen.type(find, R.id.et_code, "9" + code);
        Screen.tap(find, R.id.btn_submit);
        assertTrue(Screen.waitFor(() -> "验证码错误".equals(Screen.toast())));
        Screen.type(find, R.id.et_code, code);
        Screen.tap(find, R.id.btn_submit);
        assertTrue(Screen.waitFor(find::isFinishing));
        assertEquals("密码找回成功", Screen.toast());
        assertEquals("newpw1", server.store().find("washaiUsers", "phone", PHONE).get("password").getAsString());
    }

    @Test
    public void changeThePasswordFromSettings() {
        logIn(PHONE, "123456");
        Activity upd = open(fromMine(R.id.layout_setting), R.id.layout_updataPwd);
        assertTrue(upd instanceof AccountUpdatePasswdActivity);
        Screen.type(upd, R.id.et_old_passwd, "123456");
        Screen.type(upd, R.id.et_new_passwd, "abcdef");
        Screen.type(upd, R.id.et_re_new_passwd, "abcdeg");
        Screen.tap(upd, R.id.btn_submit);
        // A confirmation that differs from the new password is caught on screen.
        assertTrue(shows(upd, upd.getString(R.string.tip_verify_new_passwd_equal_no)));
        // The old password is made wrong and the confirmation is made to match, so only the
        // server's check can fail.
        Screen.type(upd, R.id.et_old_passwd, "000000");
        Screen.type(upd, R.id.et_re_new_passwd, "abcdef");
        Screen.tap(upd, R.id.btn_submit);
        assertTrue(Screen.waitFor(() -> "原密码错误".equals(Screen.toast())));
        Screen.type(upd, R.id.et_old_passwd, "123456");
        Screen.tap(upd, R.id.btn_submit);
        assertTrue(Screen.waitFor(upd::isFinishing));
        assertEquals("修改密码成功", Screen.toast());
        assertEquals("abcdef", server.store().find("washaiUsers", "phone", PHONE).get("password").getAsString());
    }

    @Test
    public void settingsPagesThenLogOut() throws Exception {
        // A 4096-byte file in the app cache makes the size show as 4K (4096 / 1024).
        File junk = new File(AppFileStoreHepler.getInstance().getAppCachePath(), "junk.tmp");
        Files.write(junk.toPath(), new byte[4096]);
        Activity set = fromMine(R.id.layout_setting);
        assertTrue(set instanceof MineSettingActivity);
        assertTrue(shows(set, "当前版本1.21"));
        // Logged out: no logout, and changing the password asks for a login.
        Screen.tap(set, R.id.layout_loginOut);
        assertEquals("您还未登录", Screen.toast());
        assertTrue(open(set, R.id.layout_updataPwd) instanceof UserLoginActivity);
        Screen.tap(set, R.id.layout_update);
        assertEquals("已是最新版本", Screen.toast());
        assertTrue(shows(set, "清除缓存(4K)"));
        // Cleaning waits for the dialog's positive button; idle(0) then lets the work finish
        // before the file and the label are checked.
        Screen.tap(set, R.id.layout_clean);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screen.idle(0);
        assertFalse(junk.exists());
        assertTrue(shows(set, "清除缓存(0K)"));
        // Rows and titles pair by index, and each row opens an HtmlActivity with its title.
        int[] rows = {R.id.layout_about, R.id.layout_constansMine, R.id.layout_law};
        String[] titles = {"关于我们", "联系我们", "法律声明"};
        for (int i = 0; i < rows.length; i++) {
            Activity page = open(set, rows[i]);
            assertTrue(page instanceof HtmlActivity);
            assertTrue(shows(page, titles[i]));
            // The WebView is the first child of the html frame, and its shadow reports the URL it
            // last loaded.
            WebView web = (WebView) ((FrameLayout) page.findViewById(R.id.fl_html)).getChildAt(0);
            String url = shadowOf(web).getLastLoadedUrl();
            assertTrue(url.startsWith(BaseApi.SERVER_URL + "/staticPage/goLook.do?id="));
            // The page is fetched from the stub server; the \A delimiter makes next() return the
            // whole body, which must carry the title as a heading.
            try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
                assertTrue(in.useDelimiter("\\A").next().contains("<h3>" + titles[i] + "</h3>"));
            }
        }
        // Finished so that the settings screen is opened again once the user is logged in.
        set.finish();
        logIn(PHONE, "123456");
        set = fromMine(R.id.layout_setting);
        // Negative first, then positive: the login is asserted after each tap, so the second pass
        // proves the cancel kept the user logged in.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            Screen.tap(set, R.id.layout_loginOut);
            assertTrue(app().isLogin());
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
            Screen.idle(0);
        }
        assertTrue(set.isFinishing());
        assertEquals("退出成功", Screen.toast());
        assertFalse(app().isLogin());
        // Logging out clears the saved user id and sets the alias to an empty string.
        assertNull(prefs().getUserBean().getUserId());
        assertEquals("", alias());
        Screen.back(main);
        assertTrue(mineShows("未登录"));
    }

    @Test
    public void aTokenTheServerDoesNotKnowLogsOutANetworkErrorDoesNot() {
        logIn(PHONE, "123456");
        assertTrue(mineShows("小雨妈妈"));
        // A token the server never issued (or has forgotten): the mine tab's next read answers 403.
        prefs().setToken("0123456789abcdef");
        Screen.back(main);
        // Returning to main makes the mine tab read its data; the 403 answer logs the user out.
        assertTrue(Screen.waitFor(() -> !app().isLogin()));
        assertNull(prefs().getUserBean().getUserId());
        assertTrue(mineShows("未登录"));
        // A network error keeps the login; the mine tab shows the error and its logged-out header.
        logIn(PHONE, "123456");
        // The mine tab's read after the login answers before the server goes, so it can't land after the error.
        assertTrue(mineShows("小雨妈妈"));
        // With the server gone, the mine tab's next read fails with a network error.
        server.stop();
        Screen.back(main);
        assertTrue(Screen.waitFor(() -> "获取数据异常, 请重新尝试.".equals(Screen.toast())));
        assertTrue(app().isLogin());
        // The login survives, though the tab shows its logged-out header.
        assertTrue(mineShows("点击登录"));
        // A new server goes into the field so that tearDown has one to stop.
        server = StubServer.start("127.0.0.1", 8080);
    }

    private static WaShaiApplication app() {
        // The Robolectric application is the app's own application class.
        return (WaShaiApplication) RuntimeEnvironment.getApplication();
    }

    private static AppPreferences prefs() {
        return app().getAppPrefrences();
    }

    /**
     * Logs in through the mine tab and returns to the main activity, so the next fromMine starts
     * from there.
     */
    private void logIn(String phone, String password) {
        Activity login = fromMine(R.id.layout_userInfo);
        Screen.type(login, R.id.et_account, phone);
        Screen.type(login, R.id.et_passwd, password);
        Screen.tap(login, R.id.btn_login);
        assertTrue(Screen.waitFor(login::isFinishing));
        Screen.back(main);
    }

    /** Taps a row of the mine tab and gives the screen it opens. */
    private Activity fromMine(int id) {
        // Selects the mine tab first, since the rows belong to its page.
        main.findViewById(R.id.rb_mine).performClick();
        Screen.idle(0);
        return open(main, id);
    }

    /** Whether the mine tab shows the text (the square's feed shows user names too). */
    private boolean mineShows(String text) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainMineFragment) {
                // Polls the texts of the first mine fragment found.
                return Screen.waitFor(() -> Screen.texts(f.getView()).contains(text));
            }
        }
        throw new AssertionError("no mine tab");
    }

    /** The alias the JPush stand-in keeps. */
    private static String alias() throws Exception {
        // Reads the alias field by reflection; get(null) works because the field is static.
        Field f = JPushInterface.class.getDeclaredField("alias");
        f.setAccessible(true);
        return (String) f.get(null);
    }
}
