/*
 * Exercises the teacher client's roll call and pickup screens against a stub server, reaching each
 * one from the mine tab and the school menu through open. setUp installs a recording proxy
 * selector before starting and logging in; tearDown restores the old selector and fails if one
 * particular host was asked for by any connection. The roll call tests tick children in the grid
 * of a pager tab and submit, then check the counts shown and the rows the server stored. The
 * pickup tests add, cancel and call from the pickup list, and one of them registers the minimal
 * MediaScan provider so the camera flow can run.
 */
package com.renvilia.darling.ui;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.google.gson.JsonObject;
import com.renvilia.darling.test.AppRunner;
import com.renvilia.darling.test.Screen;
import com.renvilia.darling.test.StubServerRule;
import com.renvilia.darling.ui.activity.MainActivity;
import com.renvilia.darling.ui.activity.PickupListAllActivity;
import com.renvilia.darling.ui.activity.RollcallActivity;
import com.renvilia.darling.ui.activity.RollcallDateSelectActivity;
import com.renvilia.darling.ui.activity.RollcallHistoryActivity;
import com.renvilia.darling.ui.activity.SchoolActivity;
import com.renvilia.darling.ui.activity.StudentSelectActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Roll call and pickup of the teacher client, from its school menu: 我的 → the kindergarten row → a menu entry. */
@RunWith(AppRunner.class)
public class RollcallPickupTest {
    @Rule
    public final StubServerRule server = new StubServerRule();
    /**
     * The selector that was in place before setUp, put back in tearDown.
     */
    private ProxySelector proxies;
    /**
     * A concurrent set, because the selector may be asked from worker threads as well as from the
     * test thread.
     */
    private final Set<String> hosts = ConcurrentHashMap.newKeySet();
    private MainActivity main;

    @Before
    public void setUp() {
        // Every connection (the api, the image loader) asks the proxy selector: it records the hosts asked for.
        proxies = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // String.valueOf turns a uri without a host into the text null, since the
                // concurrent set would reject a null element.
                hosts.add(String.valueOf(uri.getHost()));
                // Every uri goes direct; the selector only records hosts and never routes
                // anything.
                return Collections.singletonList(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
            }
        });
        main = DarlingStartTest.startThroughGuide();
        DynamicJobsTest.logIn(main, "13800000002");
    }

    @After
    public void tearDown() {
        // The selector is restored before the check, so a failing assertion does not leave the
        // recorder installed; the message lists every host seen.
        ProxySelector.setDefault(proxies);
        assertFalse(hosts.toString(), hosts.contains("203.0.113.10"));
    }

    @Test
    public void rollCallSignsAChildInAndShowsItInTheHistory() {
        Activity roll = open("宝宝点名");
        assertTrue(roll instanceof RollcallActivity);
        View in = page(roll, 0);
        // Submitting with nothing ticked must store no roll call row; the settle gives any request
        // time to reach the server before the rows are counted.
        assertTrue(shows(in, "已签到0人，未签到3人"));
        tap(in, R.id.submit_btn);
        Screen.settle(300);
        assertEquals(0, server.store().rows("rollcalls").size());
        pick(in, "李小明");
        tap(in, R.id.submit_btn);
        assertTrue(shows(in, "已签到1人，未签到2人"));
        assertTrue(Screen.texts(in).contains("已签到"));
        // The first stored row is the sign-in just made, of student 2, with type in.
        JsonObject rec = server.store().rows("rollcalls").get(0);
        assertEquals("2", rec.get("studentId").getAsString());
        assertEquals("in", rec.get("type").getAsString());

        Screen.withText(roll.getWindow().getDecorView(), "历史").performClick();
        Activity select = Screen.next(roll);
        assertTrue(select instanceof RollcallDateSelectActivity);
        // A day next to today, then the arrow back to today.
        Calendar day = Calendar.getInstance();
        // On the month's last day the next day falls in another month, so the test takes the day
        // before instead: on the 31st of a 31-day month it taps 30, on other days it taps today
        // plus one.
        boolean last = day.get(Calendar.DATE) == day.getActualMaximum(Calendar.DATE);
        day.add(Calendar.DATE, last ? -1 : 1);
        // The day is found by its number text inside the date view.
        Screen.withText(select.findViewById(R.id.view_date), String.valueOf(day.get(Calendar.DATE))).performClick();
        Screen.tap(select, R.id.btn_sure);
        Activity history = Screen.next(select);
        assertTrue(history instanceof RollcallHistoryActivity);
        SimpleDateFormat cn = new SimpleDateFormat("yyyy年MM月dd日");
        assertEquals(cn.format(day.getTime()), ((TextView) history.findViewById(R.id.date_tv)).getText().toString());
        View hin = page(history, 0);
        // The chosen day has no sign-in yet, and the history page hides its bottom layout.
        assertTrue(shows(hin, "已签到0人，未签到3人"));
        assertEquals(View.GONE, hin.findViewById(R.id.bottom_layout).getVisibility());
        // The arrow that leads back to today: next if the test went back a day, previous if it
        // went forward.
        Screen.tap(history, last ? R.id.day_next_iv : R.id.day_pre_iv);
        assertEquals(cn.format(Calendar.getInstance().getTime()), ((TextView) history.findViewById(R.id.date_tv)).getText().toString());
        // Back on today, the same page view shows the sign-in made above.
        assertTrue(shows(hin, "已签到1人，未签到2人"));
    }

    @Test
    public void theNextRecordOfTheDaySignsOut() {
        Activity roll = open("宝宝点名");
        // Tab 0 signs children in and tab 1 signs them out; both page views come from the
        // adapter's fragments.
        View in = page(roll, 0), out = page(roll, 1);
        assertTrue(shows(out, "已签到0人，未签到3人"));
        pick(in, "张乐乐");
        tap(in, R.id.submit_btn);
        assertTrue(shows(in, "已签到1人，未签到2人"));
        pick(out, "张乐乐");
        tap(out, R.id.submit_btn);
        // A second record of the same child on the same day is stored as out, and it is the second
        // row.
        assertTrue(shows(out, "已签退"));
        assertTrue(Screen.texts(out).contains("已签到1人，未签到2人"));
        assertEquals("out", server.store().rows("rollcalls").get(1).get("type").getAsString());
    }

    @Test
    public void newPickupIsStoredAndSentAsAnAgentMessage() {
        Activity list = open("代接确认");
        // Tabs: confirmed (the seed's accepted pickup of 张乐乐), not confirmed (the pending one of 王小宝).
        assertTrue(shows(page(list, 0), "张乐乐"));
        assertTrue(shows(page(list, 1), "王小宝"));
        Screen.withText(list.getWindow().getDecorView(), "新增接待").performClick();
        Activity add = Screen.next(list);
        Screen.tap(add, R.id.submit_btn);
        // Submitting without a child is refused with a message.
        assertTrue(shows(add, "请选择宝宝"));

        Screen.tap(add, R.id.layout_select_baby);
        // Robolectric only records an activity started for result, so the test starts the chooser
        // from the recorded intent and hands its result back itself.
        ShadowActivity.IntentForResult chooser = shadowOf(add).getNextStartedActivityForResult();
        Activity select = Screen.start(chooser.intent);
        assertTrue(select instanceof StudentSelectActivity);
        // Three children before filtering; the search text leaves two of them.
        assertTrue(Screen.waitFor(() -> grid(select).getCount() == 3));
        Screen.type(select, R.id.search_et, "小");
        assertEquals(2, grid(select).getCount());
        pick(select.getWindow().getDecorView(), "李小明");
        // Picking a child finishes the chooser, and its result code and intent are fed to the add
        // screen's onActivityResult.
        assertTrue(select.isFinishing());
        shadowOf(add).receiveResult(chooser.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("李小明", ((TextView) add.findViewById(R.id.tv_select)).getText().toString());

        // Registers MediaScan under the media store authority, so the camera flow's media store
        // calls reach it.
        Robolectric.setupContentProvider(MediaScan.class, MediaStore.AUTHORITY);
        Screen.tap(add, R.id.img_camera);
        ShadowActivity.IntentForResult camera = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera answers with an empty intent; the crop that follows answers with a 150 by 150
        // bitmap in the data extra, which becomes the photo stored later.
        shadowOf(add).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        ShadowActivity.IntentForResult crop = shadowOf(add).getNextStartedActivityForResult();
        shadowOf(add).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));

        Screen.tap(add, R.id.submit_btn);
        // With child and photo set, the empty agent field is the next check that fails.
        assertTrue(shows(add, "代接人不能为空"));
        add.findViewById(R.id.edt_select_baby).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AdapterView<?> relations = (AdapterView<?>) pop.getContentView().findViewById(R.id.NSlistView);
        // Position 6 of the relation popup's list fills in the value checked on the next line.
        relations.performItemClick(null, 6, 6);
        assertEquals("奶奶", ((EditText) add.findViewById(R.id.edt_select_baby)).getText().toString());
        Screen.tap(add, R.id.submit_btn);
        assertTrue(Screen.waitFor(add::isFinishing));

        List<JsonObject> pickups = server.store().rows("pickups");
        JsonObject p = pickups.get(pickups.size() - 1);
        // Joined into one string, so a single assert shows all four fields; id and status are
        // printed as raw JSON, the others through getAsString. The new pickup gets id 3 after the
        // two in the seed, and status 0.
        assertEquals("3 2 奶奶 0", p.get("id") + " " + p.get("studentId").getAsString() + " " + p.get("pickupPeople").getAsString() + " " + p.get("status"));
        String photo = p.get("avatar").getAsString();
        // The last segment of the avatar value names the file the stub server kept, and that file
        // must not be empty.
        assertTrue(server.store().file(photo.substring(photo.lastIndexOf('/') + 1)).length > 0);
        // The new pickup is also sent as a chat message to the conversation with this account,
        // carrying a type attribute, a ZZname attribute and an agent attribute whose JSON includes
        // the child's name.
        EMMessage msg = EMChatManager.getInstance().getConversation("13900000011").getLastMessage();
        assertEquals("agent", msg.getStringAttribute("type", null));
        assertEquals("李老师", msg.getStringAttribute("ZZname", null));
        assertTrue(msg.getStringAttribute("agent", "").contains("\"studentName\":\"李小明\""));
        // After going back, the not-confirmed tab lists the new pickup.
        Screen.back(list);
        assertTrue(shows(page(list, 1), "李小明"));
    }

    @Test
    public void teacherCancelsAPendingPickupAndCallsTheParent() {
        Activity list = open("代接确认");
        assertTrue(list instanceof PickupListAllActivity);
        View pending = page(list, 1), done = page(list, 0);
        assertTrue(shows(pending, "王小宝"));
        tap(pending, R.id.opt_call_parent_btn);
        // Calling the parent starts a CALL intent with a tel uri, which Robolectric records
        // without running.
        Intent call = shadowOf(list).getNextStartedActivity();
        assertEquals("android.intent.action.CALL", call.getAction());
        assertEquals("tel:13800000001", call.getDataString());
        tap(pending, R.id.opt_cancel_tv);
        // Cancelling sets pickup 1 to status 3 on the server, and then the row leaves the pending
        // tab.
        assertTrue(Screen.waitFor(() -> server.store().find("pickups", "id", "1").get("status").getAsInt() == 3));
        assertTrue(Screen.waitFor(() -> !Screen.texts(pending).contains("王小宝")));
        // A handled pickup can't be cancelled.
        assertTrue(shows(done, "张乐乐"));
        tap(done, R.id.opt_cancel_tv);
        // The server refuses the cancel, a toast reports it, and pickup 2 keeps status 1.
        assertTrue(Screen.waitFor(() -> "该接送已处理".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, server.store().find("pickups", "id", "2").get("status").getAsInt());
    }

    /** The system's media store, as far as a camera intent's file output needs it: its scan finds nothing, the file uri stays. */
    public static class MediaScan extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * call answers with an empty bundle rather than null.
         */
        public Bundle call(String method, String arg, Bundle extras) { return new Bundle(); }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** 我的 → the kindergarten row: the teacher's school, its eight entries; then the entry {@code label}. */
    private Activity open(String label) {
        main.findViewById(R.id.rb_mine).performClick();
        // The mine tab must show the school name before its row is opened.
        assertTrue(shows(main, "阳光幼儿园"));
        Activity school = Screen.open(main, R.id.kindergarten_ll);
        assertTrue(school instanceof SchoolActivity);
        TextView title = (TextView) Screen.withText(school.getWindow().getDecorView(), "阳光幼儿园");
        // The title on the teacher's school screen has no click listener, whereas in
        // SchoolJobsTest tapping the parent's title opens a popup.
        assertFalse(title.hasOnClickListeners());
        AdapterView<?> menu = (AdapterView<?>) school.findViewById(R.id.gv_menu);
        // The teacher's menu has eight entries.
        assertEquals(8, menu.getCount());
        View entry = Screen.withText(menu, label);
        int at = menu.getPositionForView(entry);
        menu.performItemClick(entry, at, at);
        return Screen.next(school);
    }

    /** The view of tab {@code index} of the activity's pager. */
    private static View page(Activity a, int index) {
        ViewPager pager = (ViewPager) a.findViewById(R.id.view_pager);
        // The page is taken from the fragment that the adapter's getItem returns; a fragment
        // without a created view fails the null check.
        View v = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
        assertNotNull(v);
        return v;
    }

    private static AdapterView<?> grid(Activity a) {
        return (AdapterView<?>) a.findViewById(R.id.baby_gv);
    }

    /** Taps the grid item showing {@code name}, once it shows. */
    private static void pick(View root, String name) {
        assertTrue(shows(root, name));
        AdapterView<?> g = (AdapterView<?>) root.findViewById(R.id.baby_gv);
        // getChildAt counts from the first visible item, so subtracting that position maps adapter
        // index i to an attached child; items off screen give null and are skipped.
        for (int i = 0; i < g.getCount(); i++) {
            View item = g.getChildAt(i - g.getFirstVisiblePosition());
            if (item != null && Screen.texts(item).contains(name)) {
                g.performItemClick(item, i, i);
                Screen.idle(0);
                return;
            }
        }
        // No attached grid item showed the name.
        throw new AssertionError("no " + name);
    }

    private static void tap(View root, int id) {
        // Settles the screen before the tap and idles after it, so the click and the work it
        // starts run before the next check.
        Screen.settle(550);
        root.findViewById(id).performClick();
        Screen.idle(0);
    }

    private static boolean shows(View root, String text) {
        // True once the text appears within the wait Screen.waitFor allows, false otherwise; the
        // callers' asserts turn false into a failure.
        return Screen.waitFor(() -> Screen.texts(root).contains(text));
    }

    private static boolean shows(Activity a, String text) {
        return shows(a.getWindow().getDecorView(), text);
    }
}
