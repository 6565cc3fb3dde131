/*
 * Covers the parent client's school home and the screens its menu grid opens; each test logs in
 * through schoolHome and most reach a screen through menu. Several tests first add schools,
 * students, news or users to the stub server's tables, then check what the screens show and which
 * rows the server stores after a submit. The helpers menu and day click grid and list items by
 * label or by position, and waits through Screen cover the asynchronous loads.
 */
package com.renvilia.darling.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renvilia.darling.test.App;
import com.renvilia.darling.test.AppRunner;
import com.renvilia.darling.test.Screen;
import com.renvilia.darling.test.StubServerRule;
import com.renvilia.darling.ui.activity.ActivityPlayersActivity;
import com.renvilia.darling.ui.activity.GalleryActivity;
import com.renvilia.darling.ui.activity.MainActivity;
import com.renvilia.darling.ui.activity.SchoolActivity;
import com.renvilia.darling.ui.activity.SchoolAddActivity;
import com.renvilia.darling.ui.activity.SchoolNearbyActivity;
import com.renvilia.darling.ui.base.DarlingApplication;
import com.renvilia.darling.ui.net.api.BaseApi;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.time.LocalDate;
import java.util.List;
import java.util.Scanner;

import static com.renvilia.darling.test.Screen.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The school home of the parent client (mine tab, 宝宝团) and its menu. */
@RunWith(AppRunner.class)
@App("darling-parent")
public class SchoolJobsTest {
    @Rule
    public final StubServerRule server = new StubServerRule();
    private MainActivity main;

    @Before
    public void setUp() {
        // Only the start through the guide happens here; each test logs in by itself so it can
        // choose the account.
        main = DarlingStartTest.startThroughGuide();
    }

    @Test
    public void switchTheChildFromTheSchoolTitle() {
        // A second school with one classroom, a child in it whose parents include user 1, and a
        // sign-in of today for that child, so the logged-in parent sees two children.
        server.store().table("schools").add(JsonParser.parseString("{\"id\": 2, \"schoolName\": \"蓝天幼儿园\", \"classrooms\": [{\"id\": 3, \"name\": \"小一班\"}]}"));
        server.store().table("students").add(JsonParser.parseString("{\"studentId\": 7, \"name\": \"王小贝\", \"schoolId\": 2, \"classroomID\": 3,"
                + " \"parents\": [{\"userId\": 1, \"dearName\": \"妈妈\"}]}"));
        server.store().table("signins").add(JsonParser.parseString("{\"id\": 9, \"studentId\": 7, \"daysAgo\": 0, \"signinTime\": \"08:45\"}"));
        Activity team = schoolHome();
        assertTrue(shows(team, "王小宝") && shows(team, "王小贝"));
        ListView schools = (ListView) team.findViewById(R.id.lv_school);
        // Row 0 of the school list opens the school screen.
        schools.performItemClick(null, 0, 0);
        Activity school = Screen.next(team);
        assertTrue(school instanceof SchoolActivity);
        assertTrue(shows(school, "阳光幼儿园"));
        ((View) Screen.withText(school.getWindow().getDecorView(), "阳光幼儿园")).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) pop.getContentView().findViewById(R.id.lv_list);
        // Popup items read school name, a dash, then child name; item 1 is the child added above.
        assertEquals("蓝天幼儿园-王小贝", items.getAdapter().getItem(1));
        // adv_framelayout is visible before the switch and gone after it.
        assertTrue(Screen.waitFor(() -> school.findViewById(R.id.adv_framelayout).getVisibility() == View.VISIBLE));
        items.performItemClick(null, 1, 1);
        // The switch changes the current baby held by the application's data provider.
        assertEquals("王小贝", DarlingApplication.getInstance().getDataProvider().getCurrentBaby().getName());
        assertTrue(shows(school, "蓝天幼儿园"));
        assertTrue(Screen.waitFor(() -> school.findViewById(R.id.adv_framelayout).getVisibility() == View.GONE));
        // The added school has no activities, so the list ends on the app_data_empty text; each
        // try idles two seconds before it looks.
        Activity none = menu(school, R.string.activity_label_activities);
        assertTrue(Screen.waitFor(() -> { // the failed page shows after the loading one's 2 s
            Screen.idle(2000);
            return Screen.texts(none.getWindow().getDecorView()).contains(none.getString(R.string.app_data_empty));
        }));
        Activity signed = menu(school, R.string.activity_label_signed_record);
        // The calendar marks today with 今; the test waits for the mark, settles, then taps it to
        // load the sign-in added at the start.
        assertTrue(Screen.waitFor(() -> Screen.withText(signed.findViewById(R.id.dateView), "今") != null));
        Screen.settle(300);
        Screen.withText(signed.findViewById(R.id.dateView), "今").performClick();
        assertTrue(shows(signed, "08:45"));
    }

    @Test
    public void applyToJoinANearbySchool() {
        Activity team = schoolHome();
        ((View) Screen.withText(team.getWindow().getDecorView(), "阳光幼儿园")).performClick();
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_list);
        // Here item 1 of the title popup leads to the nearby school list.
        items.performItemClick(null, 1, 1);
        Activity near = Screen.next(team);
        assertTrue(near instanceof SchoolNearbyActivity);
        assertTrue(shows(near, "已添加") && shows(near, "蓝天幼儿园") && shows(near, "1.22公里"));
        // The add button sits in the row two parents up from the school's name text.
        View row = (View) Screen.withText(near.getWindow().getDecorView(), "蓝天幼儿园").getParent().getParent();
        row.findViewById(R.id.btn_add).performClick();
        Activity add = Screen.next(near);
        assertTrue(add instanceof SchoolAddActivity);
        // The form is already filled with the logged-in parent's phone.
        assertTrue(shows(add, "13800000001"));
        Screen.tap(add, R.id.btn_submit);
        assertTrue(shows(add, add.getString(R.string.tip_student_name_empty)));
        Screen.type(add, R.id.et_student_name, "王小宝");
        Screen.type(add, R.id.et_dear_name, "妈妈");
        Screen.tap(add, R.id.rb_visitor);
        // rb_visitor is what leads to applyType 2 in the stored apply.
        Screen.tap(add, R.id.btn_submit);
        assertTrue(Screen.waitFor(add::isFinishing));
        JsonObject a = server.store().rows("schoolApplies").get(0);
        // schoolId and status are printed as raw JSON numbers, the rest as strings; parentName
        // holds a value the test never typed into the form.
        assertEquals("2 王小宝 王丽 2 0", a.get("schoolId") + " " + a.get("studentName").getAsString() + " "
                + a.get("parentName").getAsString() + " " + a.get("applyType").getAsString() + " " + a.get("status"));
        Screen.back(near);
        // After going back, the nearby list shows the school as awaiting review.
        assertTrue(shows(near, "待审核"));
    }

    @Test
    public void readSchoolNewsAndNotices() {
        Activity home = schoolHome();
        int[] labels = {R.string.activity_label_school_news, R.string.activity_label_school_notice};
        String[] first = {"我园举办冬季亲子运动会", "元旦放假通知"}, body = {"冬季亲子运动会。", "1月4日正常入园。"};
        // Both lists run the same steps: the title and first item show, position 1 opens the
        // details, and the HTML handed to the WebView must hold the body text.
        for (int i = 0; i < 2; i++) {
            Activity list = menu(home, labels[i]);
            assertTrue(shows(list, home.getString(labels[i])) && shows(list, first[i]));
            ListView lv = (ListView) list.findViewById(i == 0 ? R.id.lv_news : R.id.lv_notice);
            lv.performItemClick(null, 1, 1);
            Activity details = Screen.next(list);
            assertTrue(shows(details, first[i]));
            String html = shadowOf((WebView) details.findViewById(R.id.wv_content)).getLastLoadDataWithBaseURL().data;
            assertTrue(html, html.contains(body[i]));
        }
    }

    @Test
    public void theNewsListLoadsItsNextPageFromTheFooter() {
        // Ten extra news items with ids 10 to 19, whose createDate drops by a second per id: id 10
        // gets 1796000000000 minus 10000, which is 1795999990000.
        for (int i = 10; i < 20; i++)
            server.store().table("schoolNews").add(JsonParser.parseString("{\"id\": " + i + ", \"schoolId\": 1, \"type\": 0, \"title\": \"新闻" + i
                    + "\", \"createDate\": " + (1796000000000L - i * 1000) + "}"));
        Activity list = menu(schoolHome(), R.string.activity_label_school_news);
        ListView lv = (ListView) list.findViewById(R.id.lv_news);
        // The first page holds ten news items plus two other items, the last of them being the
        // footer clicked next.
        assertTrue(Screen.waitFor(() -> lv.getAdapter().getCount() == 1 + 10 + 1));
        lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).performClick();
        // After the footer tap the list holds twelve news items between the same two extra items.
        assertTrue(Screen.waitFor(() -> lv.getAdapter().getCount() == 1 + 12 + 1));
        // Item 12, the last news before the footer, is one this test did not add.
        assertEquals("大一班参观科技馆", ((com.renvilia.darling.ui.entity.SchoolNewsBean) lv.getAdapter().getItem(12)).getTitle());
    }

    @Test
    public void readTheSchoolIntroduction() throws Exception {
        Activity about = menu(schoolHome(), R.string.activity_label_school_about);
        String url = shadowOf((WebView) about.findViewById(R.id.wv_html)).getLastLoadedUrl();
        // The introduction is loaded as a url with school id 1, not as inline data.
        assertEquals(BaseApi.SERVER_URL + "/api/school/getSchoolInfo?schoolId=1", url);
        // The test fetches that url itself; the \A delimiter makes next return the whole stream as
        // one token.
        try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
            String page = in.useDelimiter("\\A").next();
            assertTrue(page.contains("<h3>阳光幼儿园</h3>") && page.contains("以游戏和阅读为特色"));
        }
    }

    @Test
    public void browseTheWeeklyRecipe() {
        Activity recipe = menu(schoolHome(), R.string.activity_label_school_recipe);
        assertTrue(shows(recipe, "小米粥、鸡蛋饼"));
        // day counts from Monday, so 2 is Wednesday and 6 is Sunday, which has no recipe and shows
        // the empty layout.
        day(recipe, 2);
        assertTrue(shows(recipe, "米饭、清蒸鱼、炒青菜"));
        day(recipe, 6);
        assertEquals(View.VISIBLE, recipe.findViewById(R.id.date_empty_ll).getVisibility());
        // The next-week button shows the following week and then hides, so only one week ahead can
        // be reached.
        Screen.tap(recipe, R.id.week_next_rb);
        assertTrue(shows(recipe, "南瓜小米粥、葱油饼"));
        assertEquals(View.GONE, recipe.findViewById(R.id.week_next_rb).getVisibility());
        // with(MONDAY) gives the Monday of the current week, plus seven days: on a Thursday that
        // is three days back, then a week on.
        String monday = LocalDate.now().with(java.time.DayOfWeek.MONDAY).plusDays(7) + "/周一";
        assertTrue(shows(recipe, monday));
    }

    @Test
    public void browseTheCourseTimetable() {
        Activity course = menu(schoolHome(), R.string.activity_label_baby_course);
        assertTrue(shows(course, "语言：小熊过生日") && shows(course, "户外游戏"));
        // 3 is Thursday and 5 is Saturday, which has no course.
        day(course, 3);
        assertTrue(shows(course, "英语：Colors"));
        day(course, 5);
        assertEquals(View.VISIBLE, course.findViewById(R.id.date_empty_ll).getVisibility());
        // The previous-week button goes back one week and then hides.
        Screen.tap(course, R.id.week_pre_tv);
        assertEquals(View.GONE, course.findViewById(R.id.week_pre_tv).getVisibility());
        assertTrue(shows(course, "语言：三只小猪"));
    }

    @Test
    public void openAPhotoOfTheClassAlbum() {
        Activity album = menu(schoolHome(), R.string.activity_label_class_picture);
        assertTrue(shows(album, "2026-12-05") && shows(album, "2026-11-20"));
        // A seeded date must not be listed in the album.
        assertFalse(Screen.texts(album.getWindow().getDecorView()).contains("2026-12-08"));
        GridView pics = (GridView) album.findViewById(R.id.gv_pic);
        assertEquals(3, pics.getAdapter().getCount());
        // Tapping the second of the three pictures opens the gallery at 2 of 3.
        pics.getChildAt(1).performClick();
        Activity gallery = Screen.next(album);
        assertTrue(gallery instanceof GalleryActivity && shows(gallery, "2/3"));
    }

    @Test
    public void signInCalendarShowsTheDayCard() {
        Activity signed = menu(schoolHome(), R.string.activity_label_signed_record);
        View cal = signed.findViewById(R.id.dateView);
        // The wait is not asserted; if 今 never shows, withText gives null and the click below
        // fails.
        Screen.waitFor(() -> Screen.withText(cal, "今") != null);
        Screen.settle(300);
        Screen.withText(cal, "今").performClick();
        assertTrue(shows(signed, "08:10") && shows(signed, "17:20") && shows(signed, "签到") && shows(signed, "签退"));
        int today = LocalDate.now().getDayOfMonth();
        // Only from the 3rd of the month on are yesterday and the 1st two different days: on the
        // 10th it checks 9 and 1, while on the 2nd yesterday would be the 1st.
        if (today > 2) {
            View yesterday = Screen.withText(cal, String.valueOf(today - 1)), first = Screen.withText(cal, "1");
            // Backgrounds are compared by the drawable resource each was created from: blue for
            // yesterday, yellow for the 1st.
            assertEquals(R.drawable.shape_date_bule, shadowOf(yesterday.getBackground()).getCreatedFromResId());
            assertEquals(R.drawable.shape_date_yellow, shadowOf(first.getBackground()).getCreatedFromResId());
            first.performClick();
            assertTrue(shows(signed, "暂无签到记录"));
        }
    }

    @Test
    public void countTheRedFlowers() {
        Activity flowers = menu(schoolHome(), R.string.activity_label_little_redflower);
        assertTrue(shows(flowers, "共6朵"));
        assertEquals(3 + 3, ((ListView) flowers.findViewById(R.id.lv_flower)).getAdapter().getCount());
    }

    @Test
    public void joinOneActivityAndRefuseAnother() {
        Activity list = menu(schoolHome(), R.string.activity_label_activities);
        assertTrue(shows(list, "元旦亲子联欢会") && shows(list, "大一班秋游"));
        // A seeded activity must not be listed.
        assertFalse(Screen.texts(list.getWindow().getDecorView()).contains("中二班种植节"));
        ListView lv = (ListView) list.findViewById(R.id.lv_activity);
        lv.performItemClick(null, 1, 1);
        Activity details = Screen.next(list);
        // Position 1 opens an activity with no players yet; joining shows the play status, and the
        // players screen then lists the child.
        assertTrue(shows(details, "已有0宝宝"));
        Screen.tap(details, R.id.btn_play);
        assertTrue(shows(details, details.getString(R.string.activity_status_play)));
        Screen.tap(details, R.id.tv_play_count);
        Activity players = Screen.next(details);
        assertTrue(players instanceof ActivityPlayersActivity && shows(players, "王小宝"));
        lv.performItemClick(null, 2, 2);
        details = Screen.next(list);
        // The refuse button is tapped twice: the dialog's negative button dismisses with no
        // change, and the positive one confirms the refusal.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            Screen.tap(details, R.id.btn_play_dont);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        }
        assertTrue(shows(details, details.getString(R.string.activity_status_refuse)));
        List<JsonObject> joined = server.store().rows("activityPlayers");
        // Stored rows as activityId:status, so activity 1 joined has status 1 and activity 2
        // refused has status 2.
        assertEquals("[1:1, 2:2]", joined.stream().map(p -> p.get("activityId") + ":" + p.get("status")).collect(java.util.stream.Collectors.toList()).toString());
    }

    @Test
    public void theActivitiesFooterComesBackAfterTheLastPage() {
        Activity list = menu(schoolHome(), R.string.activity_label_activities);
        assertTrue(shows(list, "元旦亲子联欢会"));
        ListView lv = (ListView) list.findViewById(R.id.lv_activity);
        // The footer is the adapter's last item; the test keeps the view getView returns and
        // watches its text.
        TextView footer = (TextView) lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
        // Two taps, so that once there are no more pages the footer must still go back from the
        // loading text to the view-more text.
        for (int tap = 0; tap < 2; tap++) {
            footer.performClick();
            assertEquals("正在加载...", footer.getText().toString());
            assertTrue("the footer stays loading", Screen.waitFor(() -> "查看更多".equals(footer.getText().toString())));
        }
        // The first-page items remain after both loads.
        assertTrue(shows(list, "元旦亲子联欢会") && shows(list, "大一班秋游"));
    }

    @Test
    public void aParentWithoutSchoolSearchesOneAndTheJoinFormChecksItsFields() {
        // A parent whose organizations list is empty, so the home offers the add-school button the
        // test taps next.
        server.store().table("users").add(JsonParser.parseString("{\"userId\": 9, \"role\": \"family\", \"mobile\": \"13800000009\","
                + " \"loginName\": \"13800000009\", \"password\": \"123456\", \"name\": \"赵敏\", \"iMAccount\": \"13800000009\", \"organizations\": []}"));
        Activity home = schoolHome("13800000009");
        Screen.tap(home, R.id.btn_add_school);
        Activity near = Screen.next(home);
        assertTrue(shows(near, "阳光幼儿园") && shows(near, "加入"));
        Screen.type(near, R.id.et_search, "蓝天");
        ((EditText) near.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(Screen.waitFor(() -> !Screen.texts(near.getWindow().getDecorView()).contains("阳光幼儿园")));
        assertTrue(shows(near, "蓝天幼儿园"));
        near.findViewById(R.id.btn_add).performClick();
        Activity add = Screen.next(near);
        assertTrue(shows(add, "13800000009") && shows(add, "赵敏"));
        // Each case fills the four fields in order and names the message submit must show; each
        // case breaks one rule: an empty or 7-digit phone, a 7-character child name, an empty dear
        // name, a 13-character name.
        Object[][] cases = {{"", "王小明", "妈妈", "赵敏", R.string.tip_verify_tel_empty}, {"1380000", "王小明", "妈妈", "赵敏", R.string.tip_verify_tel_error},
                {"13800000009", "王小明王小明王", "妈妈", "赵敏", R.string.tip_student_name_length_too_long},
                {"13800000009", "王小明", "", "赵敏", R.string.tip_dear_name_empty},
                {"13800000009", "王小明", "妈妈", "赵敏赵敏赵敏赵敏赵敏赵敏赵敏赵", R.string.tip_name_length_too_long}};
        int[] fields = {R.id.et_mobile, R.id.et_student_name, R.id.et_dear_name, R.id.et_name};
        for (Object[] c : cases) {
            for (int i = 0; i < 4; i++) Screen.type(add, fields[i], (String) c[i]);
            Screen.tap(add, R.id.btn_submit);
            assertTrue(shows(add, add.getString((Integer) c[4])));
        }
        // No case passes the checks, so no apply is stored.
        assertTrue(server.store().rows("schoolApplies").isEmpty());
    }

    private Activity schoolHome() {
        return schoolHome("13800000001");
    }

    /** Logs the parent in, then opens 宝宝团 from the mine tab. */
    private Activity schoolHome(String phone) {
        DynamicJobsTest.logIn(main, phone);
        main.findViewById(R.id.rb_mine).performClick();
        Screen.idle(0);
        Screen.tap(main, R.id.parent_me_attestation_layout);
        Activity team = Screen.next(main);
        // Depending on the account, the home shows a menu grid, a school list or an add-school
        // button; any of them ends the wait.
        assertTrue(Screen.waitFor(() -> team.findViewById(R.id.gv_menu) != null || team.findViewById(R.id.lv_school) != null
                || team.findViewById(R.id.btn_add_school) != null));
        return team;
    }

    /** Taps the school menu entry with this label and gives the screen it opens. */
    private static Activity menu(Activity home, int label) {
        // Labels are matched as text inside each attached grid child, so the entry must be on
        // screen; getChildAt(i) matches adapter position i only while the grid is unscrolled.
        GridView gv = (GridView) home.findViewById(R.id.gv_menu);
        for (int i = 0; i < gv.getAdapter().getCount(); i++) {
            if (Screen.withText(gv.getChildAt(i), home.getString(label)) != null) {
                gv.performItemClick(gv.getChildAt(i), i, i);
                Screen.idle(0);
                return Screen.next(home);
            }
        }
        throw new AssertionError("no menu entry " + home.getString(label));
    }

    /** Picks a day of the week (0 Monday) in the recipe or timetable. */
    private static void day(Activity a, int index) {
        ListView lv = (ListView) a.findViewById(R.id.week_name_lv);
        // The clicked view is the list child at index, which matches the day only while the week
        // list is unscrolled.
        lv.performItemClick(lv.getChildAt(index), index, index);
        Screen.idle(0);
    }

}
