/*
 * Runs the dynamic tab in the parent build, chosen by @App, logged in as 13800000001 through
 * DynamicJobsTest.logIn. It checks the growth record screen, which lists only dynamics about the
 * current child. It also checks that deleting someone else's comment fails on the screen and in
 * the store.
 */
package com.renvilia.darling.ui;

import android.app.Activity;
import android.view.View;

import com.renvilia.darling.test.App;
import com.renvilia.darling.test.AppRunner;
import com.renvilia.darling.test.Screen;
import com.renvilia.darling.test.StubServerRule;
import com.renvilia.darling.ui.activity.DynamicMyActivity;
import com.renvilia.darling.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.renvilia.darling.test.Screen.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The dynamic tab in the parent client: the growth record (J15), the dynamics posted for the current child; whose comments a parent may delete. */
@RunWith(AppRunner.class)
@App("darling-parent")
@Config(qualifiers = "h2000dp")
public class DynamicParentJobsTest {
    /**
     * A new stub server for each test, so the store always starts from its seed.
     */
    @Rule
    public final StubServerRule server = new StubServerRule();
    private MainActivity main;

    @Before
    public void setUp() {
        main = DarlingStartTest.startThroughGuide();
        DynamicJobsTest.logIn(main, "13800000001");
    }

    @Test
    public void growthRecordShowsTheChildsDynamics() {
        // In the class feed a parent is named by the child.
        assertTrue(shows(main, "王小宝妈妈"));
        main.findViewById(R.id.rb_mine).performClick();
        // The mine tab shows this parent as unverified before the record is opened.
        assertTrue(shows(main, "未认证"));
        main.findViewById(R.id.grow_up_files_tv).performClick();
        Activity record = Screen.next(main);
        assertTrue(record instanceof DynamicMyActivity);
        assertTrue(shows(record, "成长档案"));
        assertTrue(shows(record, "王小宝第一次自己吃饭"));
        // The teacher's class post is left out of the growth record even though the feed shows it.
        assertFalse(Screen.texts(record.getWindow().getDecorView()).contains("今天大一班学折纸，小朋友们折了小船"));
    }

    @Test
    public void onlyTheWriterOrTheDynamicsAuthorDeletesAComment() {
        assertTrue(shows(main, "今天大一班学折纸，小朋友们折了小船"));
        View row = DynamicJobsTest.row(main, "今天大一班学折纸，小朋友们折了小船");
        assertTrue(Screen.texts(row).contains("李老师"));
        assertTrue(Screen.texts(row).contains("王小宝妈妈: "));
        ((View) Screen.withText(row, "谢谢家长反馈").getParent()).performClick();
        // The parent tries to delete a comment written by someone else on a post by someone else.
        DynamicJobsTest.choose("删除");
        assertTrue(Screen.waitFor(() -> "只能删除自己的评论".equals(ShadowToast.getTextOfLatestToast())));
        // Dynamic 1 keeps both of its comments, so the refusal happens on the server side as well
        // as in the toast.
        assertEquals(2, server.store().find("dynamics", "id", "1").getAsJsonArray("comments").size());
        assertTrue(Screen.texts(row).contains("谢谢家长反馈"));
    }
}
