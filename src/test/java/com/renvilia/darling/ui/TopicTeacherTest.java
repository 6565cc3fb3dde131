/*
 * Exercises the topics tab of the teacher client, mostly without logging in, and reuses
 * TopicParentTest's static helpers for navigation and list lookups. Some tests change rows in the
 * stub server store before startup, such as status fields. They then check what category pages,
 * feed rows, search, detail screens and deep links show, along with server counters such as ad
 * clicks and read counts.
 */
package com.renvilia.darling.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvilia.darling.test.AppRunner;
import com.renvilia.darling.test.Screen;
import com.renvilia.darling.test.StubServerRule;
import com.renvilia.darling.ui.activity.HTMLActivity;
import com.renvilia.darling.ui.activity.MainActivity;
import com.renvilia.darling.ui.activity.ProductionDetalisActivity;
import com.renvilia.darling.ui.activity.TopicActivity;
import com.renvilia.darling.ui.activity.TopicDetalisActivity;
import com.renvilia.darling.ui.activity.TopicSerachActivity;
import com.renvilia.darling.ui.entity.TopicBean;
import com.renvilia.darling.ui.entity.TopicCategoryBean;
import com.renvilia.darling.ui.fragment.TopicCategoryFragment;
import com.renvilia.darling.ui.fragment.TopicFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.renvilia.darling.ui.TopicParentTest.click;
import static com.renvilia.darling.ui.TopicParentTest.comments;
import static com.renvilia.darling.ui.TopicParentTest.feed;
import static com.renvilia.darling.ui.TopicParentTest.find;
import static com.renvilia.darling.ui.TopicParentTest.fragment;
import static com.renvilia.darling.ui.TopicParentTest.loggedIn;
import static com.renvilia.darling.ui.TopicParentTest.openCell;
import static com.renvilia.darling.ui.TopicParentTest.position;
import static com.renvilia.darling.ui.TopicParentTest.rendered;
import static com.renvilia.darling.ui.TopicParentTest.tap;
import static com.renvilia.darling.ui.TopicParentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The topics tab of the teacher client, logged out: browse by category, ads and products, search. */
@RunWith(AppRunner.class)
public class TopicTeacherTest {
    /**
     * JUnit creates a fresh test object for each method, so every test gets a new stub server.
     */
    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void browseACategoryWithItsAdThenATopicAndAProduct() {
        MainActivity main = DarlingStartTest.startThroughGuide();
        // Cell 1 opens the category screen with its pager already on page 1, the page for that
        // category.
        Activity category = openCell(main, 1);
        assertTrue(category instanceof TopicActivity);
        View grid = fragment(main, TopicFragment.class).getView().findViewById(R.id.ns_gridview);
        for (String name : new String[]{"健康饮食", "我的话题"}) {
            TextView cell = (TextView) Screen.withText(grid, name);
            // Each named cell must be wider than its padding, which means there is room left to
            // draw its text.
            assertTrue(name, cell.getWidth() > cell.getTotalPaddingLeft() + cell.getTotalPaddingRight());
        }
        assertEquals(1, ((ViewPager) category.findViewById(R.id.viewpager)).getCurrentItem());
        AbsListView list = (AbsListView) categoryPage(category, "健康饮食").getView().findViewById(R.id.xListView);
        assertTrue(Screen.waitFor(() -> position(list, "秋季幼儿饮食小贴士") >= 0));
        // A category page lists only its own topics, so a topic from another category is absent.
        assertEquals(-1, position(list, "宝宝入园第一周的适应经验"));
        // rendered() joins every text with "|"; an ad row shows its title followed by the label
        // "广告".
        assertTrue(rendered(list).contains("秋季幼儿饮食小贴士 饮食 健康|李老师|"));
        assertTrue(rendered(list).contains("儿童安全座椅限时优惠|广告"));

        // The loop keeps the last ad row; tapping that row's ad layout opens an HTML page and
        // raises the ad's click count on the server.
        int ad = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            if (o instanceof TopicBean && ((TopicBean) o).getIsAd() == 1) ad = i;
        }
        click(list.getAdapter().getView(ad, null, list).findViewById(R.id.layout_ad));
        assertTrue(Screen.next(category) instanceof HTMLActivity);
        assertTrue(Screen.waitFor(() -> server.store().find("ads", "id", "1").get("clickCount").getAsInt() == 1));

        tap(list, position(list, "秋季幼儿饮食小贴士"));
        Activity detail = Screen.next(category);
        assertTrue(detail instanceof TopicDetalisActivity);
        assertTrue(Screen.waitFor(() -> "秋季幼儿饮食小贴士".equals(text(detail, R.id.tv_title))));
        // Opening the detail raises the topic's read count on the server, which then stands at 51.
        assertEquals(51, server.store().find("topics", "id", "2").get("readCount").getAsInt());

        AbsListView feed = feed(main);
        tap(feed, position(feed, "阳光幼儿园绘本课"));
        Activity product = Screen.next(main);
        assertTrue(product instanceof ProductionDetalisActivity);
        // No edit button appears on a product the viewer does not own.
        assertNull(find(product, "编辑"));

        // Opening the publish screen's category list leaves the grid's 产品库 in place.
        Activity mine = openCell(main, 7);
        click(find(mine, "发布"));
        click(Screen.next(mine).findViewById(R.id.layout_category));
        // Cell 6 opens a pager whose current tab should still be titled 产品库.
        ViewPager tabs = (ViewPager) openCell(main, 6).findViewById(R.id.viewpager);
        assertEquals("产品库", tabs.getAdapter().getPageTitle(tabs.getCurrentItem()));
    }

    @Test
    public void searchShowsMatchesAfterASecondOrSaysNoneFound() {
        MainActivity main = DarlingStartTest.startThroughGuide();
        View bar = fragment(main, TopicFragment.class).getView().findViewById(R.id.topic_head_bar);
        // The search entry is the first ImageView found in the head bar.
        click(image((ViewGroup) bar));
        Activity search = Screen.next(main);
        assertTrue(search instanceof TopicSerachActivity);
        AbsListView list = (AbsListView) search.findViewById(R.id.xListView);

        ((EditText) search.findViewById(R.id.edt_search)).setText("饮食");
        // The tip appears at once, while results arrive only later; each poll idles 1000 ms.
        assertEquals("正在搜索中...", text(search, R.id.tv_tips));
        assertTrue(Screen.waitFor(() -> { Screen.idle(1000); return position(list, "秋季幼儿饮食小贴士") >= 0; }));
        assertEquals(View.GONE, search.findViewById(R.id.tv_tips).getVisibility());
        TextView title = titled(list.getAdapter().getView(position(list, "秋季幼儿饮食小贴士"), null, list), "秋季幼儿饮食小贴士");
        // In "秋季幼儿饮食小贴士", characters 4 to 6 are "饮食", the search term, and they carry exactly one
        // colour span.
        assertEquals(1, ((Spanned) title.getText()).getSpans(4, 6, ForegroundColorSpan.class).length);
        assertEquals(-1, position(list, "宝宝入园第一周的适应经验"));

        ((EditText) search.findViewById(R.id.edt_search)).setText("火星");
        assertTrue(Screen.waitFor(() -> "未搜索到关于 “火星” 的话题".equals(text(search, R.id.tv_tips))));
    }

    @Test
    public void topicsUnderReviewOrOfflineAreNotListedAndALinkToThemSaysSo() {
        // Status 0 hides topic 3 as under review and status 2 hides topic 2 as offline, and each
        // status gives its own message on the topic screen.
        server.store().find("topics", "id", "3").addProperty("status", 0);
        server.store().find("topics", "id", "2").addProperty("status", 2);
        MainActivity main = DarlingStartTest.startThroughGuide();
        AbsListView feed = feed(main);
        assertTrue(Screen.waitFor(() -> position(feed, "宝宝入园第一周的适应经验") >= 0));
        assertEquals(-1, position(feed, "五个在家玩的亲子游戏"));
        assertEquals(-1, position(feed, "秋季幼儿饮食小贴士"));

        assertEquals("该话题未通过审核,暂时不支持查看!", linkedTopicSays(3));
        assertEquals("该话题已下线!", linkedTopicSays(2));
    }

    @Test
    public void aLoggedInTeacherSeesHisLikeAndComments() {
        // This account belongs to the teacher, whose earlier like and comment on this topic are
        // already in the seed data.
        MainActivity main = loggedIn("13800000002");
        AbsListView feed = feed(main);
        assertTrue(Screen.waitFor(() -> position(feed, "宝宝入园第一周的适应经验") >= 0));
        tap(feed, position(feed, "宝宝入园第一周的适应经验"));
        Activity detail = Screen.next(main);
        assertTrue(Screen.waitFor(() -> "1".equals(text(detail, R.id.tv_zan))));
        assertTrue(Screen.waitFor(() -> comments(detail).contains("李老师: 作息调整很有用，谢谢分享")));

        click(detail.findViewById(R.id.edt_comment));
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.tv_publish).getRootView();
        ((EditText) dialog.findViewById(R.id.edt_connent)).setText("欢迎家长多交流");
        click(dialog.findViewById(R.id.tv_publish));
        assertTrue(Screen.waitFor(() -> comments(detail).contains("李老师: 欢迎家长多交流")));
    }

    @Test
    public void aTopicByAnUnverifiedAuthorShowsNoBadgeOnItsRow() {
        MainActivity main = DarlingStartTest.startThroughGuide();
        AbsListView feed = feed(main);
        assertTrue(Screen.waitFor(() -> position(feed, "宝宝入园第一周的适应经验") >= 0));
        // The row of an unverified author draws no badge drawable.
        assertNull(badge(feed, "宝宝入园第一周的适应经验"));
        assertNotNull(badge(feed, "五个在家玩的亲子游戏"));
    }

    /** The verified badge on the feed row of this topic, as the adapter draws it. */
    private static Drawable badge(AbsListView list, String title) {
        View row = list.getAdapter().getView(position(list, title), null, list);
        return ((ImageView) row.findViewById(R.id.iv_attestation)).getDrawable();
    }

    /** Opens the program through a topic link; what the topic screen then says. */
    private static String linkedTopicSays(int id) {
        // The view intent carries the topic id as a query parameter and is aimed explicitly at
        // MainActivity, which then opens the topic screen.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("darling://topic?topicId=" + id))
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        Activity detail = Screen.next(Screen.start(link));
        assertTrue(detail instanceof TopicDetalisActivity);
        View page = detail.findViewById(R.id.app_content);
        // The array lets the polling lambda hand back the message it found.
        String[] said = new String[1];
        assertTrue(Screen.waitFor(() -> {
            // Each poll idles 2000 ms and keeps the last text on the page that starts with "该话题".
            Screen.idle(2000);
            for (String t : Screen.texts(page)) if (t.startsWith("该话题")) said[0] = t;
            return said[0] != null;
        }));
        return said[0];
    }

    private static Fragment categoryPage(Activity a, String name) {
        for (Fragment f : ((TopicActivity) a).getSupportFragmentManager().getFragments()) {
            // Each category page holds its TopicCategoryBean under the argument "bean", and pages
            // are matched by its name.
            if (f instanceof TopicCategoryFragment && name.equals(((TopicCategoryBean) f.getArguments().get("bean")).getName())) return f;
        }
        return null;
    }

    private static TextView titled(View v, String start) {
        // Depth-first search for a TextView whose text starts with the prefix. Children of a group
        // that is not visible are skipped.
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(start)) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = v.getVisibility() == View.VISIBLE ? titled(((ViewGroup) v).getChildAt(i), start) : null;
            if (found != null) return found;
        }
        return null;
    }

    private static View image(ViewGroup g) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View v = g.getChildAt(i);
            // Depth-first search in child order for the first ImageView, returning null when there
            // is none.
            View found = v instanceof ImageView ? v : v instanceof ViewGroup ? image((ViewGroup) v) : null;
            if (found != null) return found;
        }
        return null;
    }
}
