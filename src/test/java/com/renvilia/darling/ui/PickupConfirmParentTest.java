/*
 * Drives the parent client from its start screens through log-in, the mine tab and the school home
 * menu to the pickup list, then opens a row of that list and answers the pickup. setUp leaves the
 * pickup list activity in the list field; open taps a row of it and returns the confirm screen,
 * and status reads a pickup's stored status from the stub server. Each test checks both what the
 * screens show and the record the server holds after an answer.
 */
package com.renvilia.darling.ui;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.renvilia.darling.test.App;
import com.renvilia.darling.test.AppRunner;
import com.renvilia.darling.test.Screen;
import com.renvilia.darling.test.StubServerRule;
import com.renvilia.darling.ui.activity.MainActivity;
import com.renvilia.darling.ui.activity.MineBabyTreamActivity;
import com.renvilia.darling.ui.activity.PickupComfirmActivity;
import com.renvilia.darling.ui.activity.PickupListMyActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

import per.su.gear.widget.XListView;

import static com.renvilia.darling.test.Screen.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The parent confirms a pickup: mine tab, "我的认证" (the school home), the school menu's "接送确认". */
@RunWith(AppRunner.class)
@App("darling-parent")
public class PickupConfirmParentTest {
    /**
     * JUnit builds a new instance of this rule for each test method.
     */
    @Rule
    public final StubServerRule server = new StubServerRule();
    /**
     * The pickup list reached in setUp; open and the refresh in the second test both work on it,
     * so it must stay the activity the confirm screens return to.
     */
    private Activity list;

    @Before
    public void setUp() {
        MainActivity main = DarlingStartTest.startThroughGuide();
        DynamicJobsTest.logIn(main, "13800000001");
        main.findViewById(R.id.rb_mine).performClick();
        Screen.idle(0);
        Screen.tap(main, R.id.parent_me_attestation_layout);
        Activity home = Screen.next(main);
        assertTrue(home instanceof MineBabyTreamActivity);
        AdapterView<?> menu = (AdapterView<?>) home.findViewById(R.id.gv_menu);
        // The parent's school menu must have twelve entries; a changed menu fails here, before any
        // tap.
        assertEquals(12, menu.getCount());
        assertTrue(shows(home, "接送确认"));
        // The position is taken from the entry's own view, so the click does not depend on the
        // order of the menu.
        int pos = menu.getPositionForView(Screen.withText(menu, "接送确认"));
        menu.performItemClick(menu.getChildAt(pos), pos, pos);
        list = Screen.next(home);
        assertTrue(list instanceof PickupListMyActivity);
        assertTrue(shows(list, "奶奶请求接走王小宝"));
    }

    @Test
    public void parentAcceptsThePickup() {
        Activity confirm = open(0);
        assertTrue(shows(confirm, "代接人：奶奶"));
        Screen.tap(confirm, R.id.sure_btn);
        assertTrue(Screen.waitFor(confirm::isFinishing));
        assertEquals("提交成功", Screen.toast());
        // Acceptance stores status 1; the refusal in the next test stores 2.
        assertEquals(1, status("1"));
    }

    @Test
    public void aRefusedPickupCannotBeAnsweredAgain() {
        Activity confirm = open(0);
        Screen.tap(confirm, R.id.refuse_btn);
        assertTrue(Screen.waitFor(confirm::isFinishing));
        assertEquals(2, status("1"));
        // The list is not reloaded on return: the stale entry still offers the buttons, the server refuses.
        Activity again = open(0);
        Screen.tap(again, R.id.sure_btn);
        // The second answer is refused on screen and leaves the stored refusal at status 2.
        assertTrue(shows(again, "该接送已处理"));
        assertEquals(2, status("1"));
        // Pulled to refresh, it shows the answer and no buttons.
        ((XListView) list.findViewById(R.id.lv_pickup)).autoRefresh();
        assertTrue(shows(list, "拒绝"));
        Activity done = open(0);
        assertTrue(shows(done, "已拒绝"));
        // The opt layout that holds the answer buttons is gone once the pickup has an answer.
        assertEquals(View.GONE, done.findViewById(R.id.ll_opt).getVisibility());
    }

    /** Taps row {@code row} of the list (after the list's header). */
    private Activity open(int row) {
        XListView lv = (XListView) list.findViewById(R.id.lv_pickup);
        // Item click positions count header rows, while getChildAt counts attached children from
        // the first visible one; with one header and nothing scrolled, row 0 gives position 1 and
        // child index 1.
        int pos = row + lv.getHeaderViewsCount();
        lv.performItemClick(lv.getChildAt(pos - lv.getFirstVisiblePosition()), pos, pos);
        Activity a = Screen.next(list);
        assertTrue(a instanceof PickupComfirmActivity);
        return a;
    }

    private int status(String id) {
        // Finds the pickups row whose id field matches the given string and reads its status as an
        // int.
        return server.store().find("pickups", "id", id).get("status").getAsInt();
    }

}
