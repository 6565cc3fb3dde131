/*
 * Drives the teacher client's account screens through Robolectric against a stub server, checking
 * both what each screen shows and what the server's store holds afterwards. Every test gets a
 * fresh server from the rule and a fresh MainActivity from setUp, which goes through the first-run
 * guide. The private helpers reach each screen from that activity: fromDynamicTab opens the
 * logged-out links, logIn signs in as PHONE with password 123456, and settings opens the mine
 * tab's settings row. Tests that need a session call logIn first, and settings only works after
 * that.
 */
package com.renvilia.darling.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.renvilia.darling.test.AppRunner;
import com.renvilia.darling.test.Screen;
import com.renvilia.darling.test.StubServerRule;
import com.renvilia.darling.ui.activity.HTMLActivity;
import com.renvilia.darling.ui.activity.MainActivity;
import com.renvilia.darling.ui.base.DarlingApplication;
import com.renvilia.darling.ui.helper.AppFileStoreHepler;
import com.renvilia.darling.ui.net.api.BaseApi;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Scanner;

import static com.renvilia.darling.test.Screen.open;
import static com.renvilia.darling.test.Screen.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs of the teacher client, from its start; DarlingParentStartTest logs in in the parent client. */
@RunWith(AppRunner.class)
public class AccountJobsTest {
    /**
     * A rule, so the server is already listening when setUp's start of the app sends its first
     * requests; it is stopped after each test.
     */
    @Rule
    public final StubServerRule server = new StubServerRule();
    /**
     * The stub store's account that logs in with password 123456; its name, shown on the mine tab,
     * is the one checked in logInFromTheDynamicTab.
     */
    private static final String PHONE = "13800000002";
    private MainActivity main;

    @Before
    public void setUp() {
        // Each test starts from the five-tab screen this returns, so the guide is paged through
        // once per test.
        main = DarlingStartTest.startThroughGuide();
    }

    @Test
    public void logInFromTheDynamicTab() {
        // Only the logged-out dynamic tab has this button, so the test begins with no session.
        Activity login = fromDynamicTab(R.id.btn_to_login);
        Screen.type(login, R.id.et_account, PHONE);
        Screen.type(login, R.id.et_passwd, "654321");
        Screen.tap(login, R.id.btn_login);
        // The server refuses 654321 and the error text stays on the same screen; the login
        // activity is not finished.
        assertTrue(shows(login, "密码错误"));
        Screen.type(login, R.id.et_passwd, "123456");
        Screen.tap(login, R.id.btn_login);
        // A successful login finishes the login activity, which the test takes as the sign that
        // the request came back.
        assertTrue(Screen.waitFor(login::isFinishing));
        assertEquals("登录成功", Screen.toast());
        // Back on the main screen, the dynamic tab no longer holds the login button, because it
        // now shows the logged-in page.
        Screen.back(main);
        assertNull(main.findViewById(R.id.btn_to_login));
        main.findViewById(R.id.rb_mine).performClick();
        assertTrue(shows(main, "李老师"));
    }

    @Test
    public void loginScreenChecksPhoneAndPassword() {
        Activity login = fromDynamicTab(R.id.btn_to_login);
        // Each row is {phone, password, expected message}: an empty phone, a 7-digit phone, an
        // empty password and a 5-character password. Each must be caught with its own message
        // before any request is made.
        Object[][] cases = {{"", "123456", R.string.tip_verify_tel_empty}, {"1380000", "123456", R.string.tip_verify_tel_error},
                {PHONE, "", R.string.tip_verify_passwd_empty}, {PHONE, "12345", R.string.tip_verify_passwd_small}};
        for (Object[] c : cases) {
            Screen.type(login, R.id.et_account, (String) c[0]);
            Screen.type(login, R.id.et_passwd, (String) c[1]);
            Screen.tap(login, R.id.btn_login);
            // The expected text is looked up from the resource id in the row, so the check holds
            // in whatever language the resources use.
            assertTrue(shows(login, login.getString((Integer) c[2])));
        }
        // A well-formed 11-digit number that the store lacks passes the local checks, so this
        // error comes from the server.
        Screen.type(login, R.id.et_account, "13800009999");
        Screen.type(login, R.id.et_passwd, "123456");
        Screen.tap(login, R.id.btn_login);
        assertTrue(shows(login, "账号不存在"));
        // None of the failed attempts may leave a session behind.
        assertFalse(DarlingApplication.getInstance().getAppPrefrences().isLogined());
    }

    @Test
    public void registerWithTheSmsCode() {
        Activity reg = fromDynamicTab(R.id.tv_to_regist);
        assertTrue(shows(reg, "注册"));
        String mobile = "13912345678";
        // A 6-digit number is refused before any code is asked for.
        Screen.type(reg, R.id.et_account, "139123");
        Screen.tap(reg, R.id.tv_code);
        assertTrue(shows(reg, reg.getString(R.string.tip_verify_tel_error)));
        Screen.type(reg, R.id.et_account, mobile);
        Screen.tap(reg, R.id.tv_code);
        // The store records the SMS code only once the request reaches it, so its presence proves
        // the code request was sent.
        assertTrue(Screen.waitFor(() -> server.store().smsCode(mobile) != null));
        Screen.type(reg, R.id.et_passwd, "abc123");
        Screen.tap(reg, R.id.btn_submit);
        // Submitting without the code is caught locally, even though phone and password are valid.
        assertTrue(shows(reg, reg.getString(R.string.tip_verify_code_empty)));
        Screen.type(reg, R.id.et_code, server.store().smsCode(mobile));
        Screen.tap(reg, R.id.btn_submit);
        assertTrue(Screen.waitFor(reg::isFinishing));
        // Registering through the teacher client stores the new user with the role "teacher".
        assertEquals("teacher", server.store().user(mobile).get("role").getAsString());
        assertTrue(DarlingApplication.getInstance().getAppPrefrences().isLogined());
    }

    @Test
    public void recoverThePasswordBySmsCode() {
        Activity find = fromDynamicTab(R.id.tv_to_forget_password);
        assertTrue(shows(find, "找回密码"));
        Screen.type(find, R.id.et_account, "1380");
        // The code button stays disabled until the number has its full length: with "1380" it is
        // off, and with PHONE it is on.
        assertFalse(find.findViewById(R.id.tv_code).isEnabled());
        Screen.type(find, R.id.et_account, PHONE);
        assertTrue(find.findViewById(R.id.tv_code).isEnabled());
        Screen.tap(find, R.id.tv_code);
        assertTrue(Screen.waitFor(() -> server.store().smsCode(PHONE) != null));
        String code = server.store().smsCode(PHONE);
        // Prefixing "9" gives a code one digit longer than the real one, so the server must reject
        // it.
        Screen.type(find, R.id.et_code, "9" + code);
        Screen.type(find, R.id.et_passwd, "newpw1");
        Screen.tap(find, R.id.btn_submit);
        assertTrue(Screen.waitFor(() -> "验证码错误".equals(Screen.toast())));
        Screen.type(find, R.id.et_code, code);
        Screen.tap(find, R.id.btn_submit);
        assertTrue(Screen.waitFor(find::isFinishing));
        assertEquals(find.getString(R.string.tip_option_FindPsWord_success), Screen.toast());
        // Recovery overwrites the stored password, so later logins for PHONE would need "newpw1".
        assertEquals("newpw1", server.store().user(PHONE).get("password").getAsString());
    }

    @Test
    public void changeThePasswordFromSettings() {
        logIn();
        Activity upd = open(settings(), R.id.update_pwd_tv);
        Screen.type(upd, R.id.et_old_passwd, "123456");
        Screen.type(upd, R.id.et_new_passwd, "abcdef");
        // The repeat differs from the new password in its last character, which is caught on the
        // screen.
        Screen.type(upd, R.id.et_re_new_passwd, "abcdeg");
        Screen.tap(upd, R.id.btn_submit);
        assertTrue(shows(upd, upd.getString(R.string.tip_verify_new_passwd_equal_no)));
        // Now the repeat matches but the old password is wrong, so the refusal comes from the
        // server as a toast.
        Screen.type(upd, R.id.et_old_passwd, "000000");
        Screen.type(upd, R.id.et_re_new_passwd, "abcdef");
        Screen.tap(upd, R.id.btn_submit);
        assertTrue(Screen.waitFor(() -> "原密码错误".equals(Screen.toast())));
        Screen.type(upd, R.id.et_old_passwd, "123456");
        Screen.tap(upd, R.id.btn_submit);
        assertTrue(Screen.waitFor(upd::isFinishing));
        assertEquals(upd.getString(R.string.tip_option_updatePasWord_success), Screen.toast());
        // The store holds the new password only after the successful submit.
        assertEquals("abcdef", server.store().user(PHONE).get("password").getAsString());
    }

    @Test
    public void settingsPagesAndLogOut() throws Exception {
        logIn();
        // Writes a 4096-byte file into the app's cache directory before settings opens, so the
        // page's size label has a known value to show.
        File junk = new File(AppFileStoreHepler.getInstance().getAppCachePath(), "junk.tmp");
        Files.write(junk.toPath(), new byte[4096]);
        Activity set = settings();
        assertTrue(shows(set, "设置"));
        TextView cache = (TextView) set.findViewById(R.id.cache_size_tv);
        // 4096 bytes are shown as "4K", that is 4096 / 1024 in kilobytes.
        assertEquals("4K", cache.getText().toString());
        Screen.tap(set, R.id.clean_cache_ll);
        // Gives the cleaning up to 5000 ms of virtual time to delete the file and refresh the
        // label.
        Screen.idle(5000);
        assertFalse(junk.exists());
        assertEquals("0K", cache.getText().toString());
        Screen.tap(set, R.id.check_version_ll);
        assertEquals(set.getString(R.string.tip_best_version), Screen.toast());
        // rows and titles run in parallel: row i must open an HTMLActivity titled titles[i].
        int[] rows = {R.id.about_me_tv, R.id.touch_me_tv, R.id.statment_tv};
        String[] titles = {"关于我们", "联系我们", "法律声明"};
        for (int i = 0; i < rows.length; i++) {
            Activity page = open(set, rows[i]);
            assertTrue(page instanceof HTMLActivity);
            assertTrue(shows(page, titles[i]));
            String url = shadowOf((WebView) page.findViewById(R.id.wv_html)).getLastLoadedUrl();
            assertTrue(url.startsWith(BaseApi.SERVER_URL + "/api/aboutUs/"));
            // Fetches the page the WebView was given from the stub server itself and checks that
            // its heading matches the title; the "\\A" delimiter reads the whole stream as one
            // token.
            try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
                assertTrue(in.useDelimiter("\\A").next().contains("<h3>" + titles[i] + "</h3>"));
            }
        }
        // The token is taken before logging out so that the server-side session can be checked
        // afterwards.
        String token = DarlingApplication.getInstance().getAppPrefrences().getToken();
        // The first pass taps the dialog's negative button and the second its positive button. The
        // login check inside the loop runs before each tap, so on the second pass it proves that
        // cancelling kept the session.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            Screen.tap(set, R.id.login_out_tv);
            assertTrue(DarlingApplication.getInstance().getAppPrefrences().isLogined());
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        }
        // Confirming logs out and closes settings. After that the client has no session, the
        // server no longer accepts the token, and no user is cached.
        assertTrue(Screen.waitFor(set::isFinishing));
        assertFalse(DarlingApplication.getInstance().getAppPrefrences().isLogined());
        assertFalse(server.store().loggedIn(token));
        assertNull(DarlingApplication.getInstance().getDataProvider().getUser());
        Screen.back(main);
        // The dynamic tab shows the login button again once its page is redrawn.
        main.findViewById(R.id.rb_dynamic).performClick();
        Screen.idle(0);
        assertNotNull(main.findViewById(R.id.btn_to_login));
    }

    /** Taps a link of the dynamic tab's logged-out page and gives the screen it opens. */
    private Activity fromDynamicTab(int id) {
        // Switches to the dynamic tab and lets it settle, so the logged-out page's links exist
        // before one is opened.
        main.findViewById(R.id.rb_dynamic).performClick();
        Screen.idle(0);
        return open(main, id);
    }

    /**
     * Logs in as PHONE and returns to the main screen, so later steps start from the tabs with a
     * session.
     */
    private void logIn() {
        Activity login = fromDynamicTab(R.id.btn_to_login);
        Screen.type(login, R.id.et_account, PHONE);
        Screen.type(login, R.id.et_passwd, "123456");
        Screen.tap(login, R.id.btn_login);
        assertTrue(Screen.waitFor(login::isFinishing));
        Screen.back(main);
    }

    /** The mine tab's settings row. */
    private Activity settings() {
        // The settings row sits on the mine tab, which must be shown and laid out before it can be
        // opened.
        main.findViewById(R.id.rb_mine).performClick();
        Screen.idle(0);
        return open(main, R.id.setting_tv);
    }

}
