package com.renvilia.darling.parent;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import com.renvilia.darling.parent.activity.MainActivity;
import com.renvilia.darling.parent.base.WaShaiApplication;
import com.renvilia.darling.parent.bean.ShowBean;
import com.renvilia.darling.parent.fragment.MainCircleFragment;
import com.renvilia.darling.parent.fragment.MainMineFragment;
import com.renvilia.darling.parent.fragment.MainShowKidFragment;
import com.renvilia.darling.parent.fragment.MainSquareFragment;
import com.renvilia.darling.parent.fragment.ShowKidCategoryItemFragment;
import com.renvilia.darling.parent.net.api.BaseApi;
import com.renvilia.darling.test.App;
import com.renvilia.darling.ui.helper.AppFileStoreHepler;
import com.renvilia.darling.test.AppRunner;
import com.renvilia.darling.test.Screen;
import com.renvilia.darling.test.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import per.su.gear.adapter.ArrayListAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** WaShai from its launcher: the four tabs, each with what the server holds, bottom bar and pager in step. */
@RunWith(AppRunner.class)
@App("washai")
public class WaShaiStartTest {
    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void startsOnTheSquareAndWalksTheFourTabs() {
        // The runner took WaShai's resources from @App, so this is its Application.
        assertTrue(RuntimeEnvironment.getApplication() instanceof WaShaiApplication);
        // onCreate ran whole: the build config's server, then the file store (the location comes in below).
        assertEquals("http://api.server.example:8080/washai-api", BaseApi.SERVER_URL);
        assertNotNull(AppFileStoreHepler.getInstance().getAppCachePath());
        Activity start = Screen.launch(RuntimeEnvironment.getApplication());
        assertTrue(start instanceof MainActivity);
        MainActivity main = (MainActivity) start;
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpage);
        assertEquals(0, pager.getCurrentItem());

        // Square: the feed, newest first; an answer and its question carry the circle's name.
        Fragment square = page(main, R.id.rb_square, 0, MainSquareFragment.class);
        // The feed comes by a background request; waitFor polls for up to 10 s.
        assertTrue(Screen.waitFor(() -> texts(square).contains("先从少量蛋黄开始，不过敏再加量")));
        assertTrue(texts(square).contains("[辅食交流]一岁宝宝能吃鸡蛋吗"));

        // Show-kid: a tab per category; the first lists its posts.
        MainShowKidFragment showKid = page(main, R.id.rb_showkid, 1, MainShowKidFragment.class);
        assertTrue(Screen.waitFor(() -> texts(showKid).contains("第一次自己吃饭")));
        List<String> texts = texts(showKid);
        assertTrue(texts.indexOf("萌宝") < texts.indexOf("才艺") && texts.indexOf("亲子游") < texts.indexOf("同城"));
        // The same-city category lists the posts of the located city (the location stand-in: Shanghai) only.
        ((ViewPager) showKid.getView().findViewById(R.id.viewpager)).setCurrentItem(3, false);
        // Matched by the fragment's "typeId" argument, not by position.
        Fragment sameCity = category(showKid, "7");
        assertTrue(Screen.waitFor(() -> texts(sameCity).contains("周末去海边")));
        List<String> titles = new ArrayList<>();
        for (ShowBean b : items(sameCity)) {
            titles.add(b.getTitle());
        }
        // Exactly these titles and in this order: the list holds nothing else.
        assertEquals(Arrays.asList("周末去海边", "第一次自己吃饭"), titles);

        // Circles: none of mine while logged out; recommended ones, most followed first.
        Fragment circle = page(main, R.id.rb_circle, 2, MainCircleFragment.class);
        assertTrue(Screen.waitFor(() -> texts(circle).contains("辅食交流")));
        texts = texts(circle);
        assertTrue(texts.contains("抱歉，暂无关注圈子"));
        assertTrue(texts.indexOf("早教启蒙") < texts.indexOf("辅食交流"));
        assertTrue(texts.contains("2人关注"));
        assertFalse(texts.contains("二胎家庭"));

        // Mine: the logged-out header and the menu.
        Fragment mine = page(main, R.id.rb_mine, 3, MainMineFragment.class);
        // Order is not checked here.
        assertTrue(texts(mine).containsAll(Arrays.asList("未登录", "点击登录", "我的动态", "设置")));

        // Paging the pager moves the bottom bar along.
        int[] bar = {R.id.rb_square, R.id.rb_showkid, R.id.rb_circle, R.id.rb_mine};
        // Counts down from the mine page, where the pager already is. Every later step then
        // changes page, so the check tests the pager's listener and not a tap.
        for (int i = bar.length - 1; i >= 0; i--) {
            pager.setCurrentItem(i, false);
            // Lets the page-change callback run before the bar is checked.
            Screen.idle(0);
            assertTrue(((RadioButton) main.findViewById(bar[i])).isChecked());
        }
    }

    /** Taps a bottom-bar button; the pager shows its page, which holds the given fragment. */
    /** Logs in with the seed password through the mine tab's login screen, and is back on main. */
    static void logIn(MainActivity main, String phone) {
        main.findViewById(R.id.rb_mine).performClick();
        Screen.idle(0);
        Screen.tap(main, R.id.layout_userInfo);
        Activity login = Screen.next(main);
        Screen.type(login, R.id.et_account, phone);
        Screen.type(login, R.id.et_passwd, "123456");
        Screen.tap(login, R.id.btn_login);
        // The login screen finishes itself on success, and waitFor covers the request.
        assertTrue(Screen.waitFor(login::isFinishing));
        // Resumes main as when the login screen closes over it.
        Screen.back(main);
    }

    /**
     * Checks that the button is checked and the pager is on index. Returns the first fragment of
     * that type in the activity's manager and fails if there is none.
     */
    private static <F extends Fragment> F page(MainActivity main, int button, int index, Class<F> type) {
        main.findViewById(button).performClick();
        Screen.idle(0);
        assertTrue(((RadioButton) main.findViewById(button)).isChecked());
        assertEquals(index, ((ViewPager) main.findViewById(R.id.viewpage)).getCurrentItem());
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static Fragment category(MainShowKidFragment showKid, String typeId) {
        // Idles first, so a page just made current is attached before the child manager is
        // searched.
        Screen.idle(0);
        for (Fragment f : showKid.getChildFragmentManager().getFragments()) {
            if (f instanceof ShowKidCategoryItemFragment && typeId.equals(f.getArguments().getString("typeId"))) {
                return f;
            }
        }
        throw new AssertionError("no category " + typeId);
    }

    /** The items of the fragment's list. */
    @SuppressWarnings("unchecked")
    private static List<ShowBean> items(Fragment f) {
        // Works only while the list has a header or footer, since ListView then wraps the app's
        // ArrayListAdapter in a HeaderViewListAdapter. Otherwise this cast fails.
        ListAdapter adapter = ((ListView) f.getView().findViewById(R.id.view_listview)).getAdapter();
        return ((ArrayListAdapter<ShowBean>) ((HeaderViewListAdapter) adapter).getWrappedAdapter()).getList();
    }

    private static List<String> texts(Fragment f) {
        // A fragment not yet created has no view; fail here, not inside Screen.texts.
        assertNotNull(f.getView());
        return Screen.texts(f.getView());
    }
}
