/*
 * Starts the client from its launcher and walks through the splash screen and the three-page guide
 * to the main screen, checking its five tab labels and its starting tab. startThroughGuide and
 * mineTab are package-level helpers, so other tests reuse this path. A second launch in the same
 * test must skip the guide and go straight to the main screen. The guide appears only when the app
 * is started fresh, as each test is.
 */
package com.renvilia.darling.ui;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.renvilia.darling.test.AppRunner;
import com.renvilia.darling.test.Screen;
import com.renvilia.darling.test.StubServerRule;
import com.renvilia.darling.ui.activity.GuideActivity;
import com.renvilia.darling.ui.activity.MainActivity;
import com.renvilia.darling.ui.activity.SplashActivity;
import com.renvilia.darling.ui.base.DarlingApplication;
import com.renvilia.darling.ui.fragment.MainTeacherFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The teacher client from its launcher: guide on the first run, then the five tabs. */
@RunWith(AppRunner.class)
public class DarlingStartTest {
    /**
     * A fresh stub server for each test, so the requests made on start are answered.
     */
    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void firstRunGoesThroughTheGuideToTheFiveTabs() {
        // The default app under test is the teacher client, not the parent one.
        assertFalse(DarlingApplication.isParentClient);
        MainActivity main = startThroughGuide();
        assertTrue(Screen.waitFor(() -> Screen.texts(main.getWindow().getDecorView()).contains("育儿经验")));
        assertTrue(mineTab(main) instanceof MainTeacherFragment);

        // A later start skips the guide.
        Activity splash = Screen.launch(RuntimeEnvironment.getApplication());
        // Waits out the splash delay in virtual time before asking which screen followed it.
        Screen.idle(3000);
        assertTrue(Screen.next(splash) instanceof MainActivity);
    }

    /** Starts the program from its launcher and pages through the first-run guide. */
    static MainActivity startThroughGuide() {
        Activity splash = Screen.launch(RuntimeEnvironment.getApplication());
        assertTrue(splash instanceof SplashActivity);
        // Like the second launch, the splash needs 3000 ms before it moves on to the guide.
        Screen.idle(3000);
        Activity guide = Screen.next(splash);
        assertTrue(guide instanceof GuideActivity);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // Jumps to the last of the three pages (index 2) without animation, because only that
        // page's button leads on.
        pager.setCurrentItem(2, false);
        Screen.idle(0);
        pager.findViewById(R.id.iv_btn).performClick();
        MainActivity main = (MainActivity) Screen.next(guide);

        // Collects every text in the main window once, then requires each of the five tab labels
        // among them.
        List<String> texts = Screen.texts(main.getWindow().getDecorView());
        for (int id : new int[]{R.string.app_main_nav_label_wm, R.string.app_main_nav_label_dynamic,
                R.string.app_main_nav_label_Topic, R.string.app_main_nav_label_paradise, R.string.app_main_nav_label_mine}) {
            assertTrue(texts.contains(main.getString(id)));
        }
        // It opens on the topics tab.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
        return main;
    }

    /** Taps the mine tab and gives the fragment it shows. */
    static Fragment mineTab(MainActivity main) {
        main.findViewById(R.id.rb_mine).performClick();
        Screen.idle(0);
        ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
        // The mine tab is page 4 of the main pager.
        assertEquals(4, pager.getCurrentItem());
        // Finds the mine page by its class's simple name and returns the first fragment it holds.
        // That child differs by client, teacher or parent, which the callers check. A missing or
        // empty child list gives null.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f != null && f.getClass().getSimpleName().equals("MainMineFragment")) {
                List<Fragment> children = f.getChildFragmentManager().getFragments();
                return children == null || children.isEmpty() ? null : children.get(0);
            }
        }
        return null;
    }
}
