/*
 * Checks the teacher client's paradise tab against a stub server whose happyParts rows hold songs
 * and stories with their play counts. Each test starts from the launcher with start and opens the
 * tab with paradiseTab, which waits until a known story has loaded. It then follows a category
 * list or a single item into the player. Play counts are checked in the store through playTimes,
 * and Screen.idle moves time on so that an item's end and the player's delayed steps happen within
 * the test.
 */
package com.renvilia.darling.ui;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.JsonObject;
import com.renvilia.darling.test.AppRunner;
import com.renvilia.darling.test.Screen;
import com.renvilia.darling.test.StubServerRule;
import com.renvilia.darling.ui.activity.GuideActivity;
import com.renvilia.darling.ui.activity.MainActivity;
import com.renvilia.darling.ui.activity.ParadiseDetailsActivity;
import com.renvilia.darling.ui.activity.ParadiseListActivity;
import com.renvilia.darling.ui.entity.ParadiseBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.util.List;

import static com.renvilia.darling.ui.TopicParentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The paradise tab of the teacher client: songs and stories, their lists, and playing one. */
@RunWith(AppRunner.class)
public class ParadiseTest {
    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void paradiseTabShowsTheMostPlayedAndOpensAllStories() {
        MainActivity main = start();
        View root = paradiseTab(main);
        List<String> texts = Screen.texts(root);
        // In each section, the count header comes first and the titles follow it in the expected
        // order.
        assertTrue(texts.indexOf("共3首") < texts.indexOf("小星星") && texts.indexOf("小星星") < texts.indexOf("两只老虎"));
        assertTrue(texts.indexOf("共2首") < texts.indexOf("小马过河") && texts.indexOf("小马过河") < texts.indexOf("龟兔赛跑"));

        ((View) Screen.withText(root, "共2首").getParent()).performClick();
        Activity list = Screen.next(main);
        assertTrue(Screen.waitFor(() -> Screen.withText(list.getWindow().getDecorView(), "龟兔赛跑") != null));
        assertTrue(Screen.texts(list.getWindow().getDecorView()).contains("故事"));
        // Both stories fill the list grid.
        assertEquals(2, grid(list, R.id.noGridView).getAdapter().getCount());
    }

    /** A played song is counted; the others are recommended, and the first of them follows when it ends. */
    @Test
    public void aPlayedSongIsCountedAndTheNextPlaysWhenItEnds() {
        MainActivity main = start();
        ((View) Screen.withText(paradiseTab(main), "共3首").getParent()).performClick();
        Activity list = Screen.next(main);
        assertTrue(Screen.waitFor(() -> Screen.withText(list.getWindow().getDecorView(), "两只老虎") != null));
        ((View) Screen.withText(list.getWindow().getDecorView(), "两只老虎").getParent()).performClick();
        Activity play = Screen.next(list);
        // The opened song is counted: its playTimes reaching 13 shows the play was recorded.
        assertTrue(Screen.waitFor(() -> playTimes(2) == 13));
        assertEquals("中文儿歌", text(play, R.id.tv_video_content));
        assertEquals("推荐儿歌", text(play, R.id.tv_recommend_title));
        // The others first, the one playing last.
        AdapterView<?> recommended = grid(play, R.id.gv_recommend);
        // Three songs are recommended, with the one playing placed at position 2, the end.
        assertTrue(Screen.waitFor(() -> recommended.getCount() == 3));
        assertEquals("两只老虎", ((ParadiseBean) recommended.getItemAtPosition(2)).getName());

        // Its 4 s end: the first recommended follows.
        Screen.idle(7000);
        // The first recommended song is counted as played, reaching 31.
        assertTrue(Screen.waitFor(() -> playTimes(1) == 31));
        assertEquals("小星星", text(play, R.id.tv_playname));

        // A tapped recommendation plays and moves to the end.
        recommended.performItemClick(recommended.getChildAt(0), 0, 0);
        Screen.idle(3000);
        assertTrue(Screen.waitFor(() -> playTimes(3) == 6));
        assertEquals("拔萝卜", text(play, R.id.tv_playname));
        assertEquals("拔萝卜", ((ParadiseBean) recommended.getItemAtPosition(2)).getName());
    }

    /** 12 a page: "查看更多" appends the next page. */
    @Test
    public void songListLoadsMoreByPages() {
        // Thirteen added songs plus the seeded ones make 16: a full first page of 12, then 4 more
        // from "查看更多".
        for (int n = 0; n < 13; n++) {
            JsonObject o = new JsonObject();
            o.addProperty("id", 100 + n);
            o.addProperty("type", 1);
            o.addProperty("name", "儿歌" + n);
            o.addProperty("path", "/darling-api/files/baluobo.mp4");
            server.store().table("happyParts").add(o);
        }
        MainActivity main = start();
        ((View) Screen.withText(paradiseTab(main), "共16首").getParent()).performClick();
        Activity list = Screen.next(main);
        assertTrue(list instanceof ParadiseListActivity);
        assertTrue(Screen.waitFor(() -> grid(list, R.id.noGridView).getAdapter() != null));
        assertEquals(12, grid(list, R.id.noGridView).getAdapter().getCount());
        Screen.withText(list.getWindow().getDecorView(), "查看更多").performClick();
        assertTrue(Screen.waitFor(() -> grid(list, R.id.noGridView).getAdapter().getCount() == 16));
    }

    /** Without a network an ended item is not followed: the player offers a retry, which plays it again. */
    @Test
    public void endingWithoutNetworkOffersARetry() {
        // Without a description, the player shows its placeholder text.
        server.store().find("happyParts", "id", "2").remove("description");
        MainActivity main = start();
        AdapterView<?> songs = grid(main, R.id.gv_song);
        View song = Screen.withText(paradiseTab(main), "两只老虎");
        // Taps the song directly in the tab's grid, at the position of its row.
        songs.performItemClick(song, songs.getPositionForView(song), 0);
        Activity play = Screen.next(main);
        assertTrue(play instanceof ParadiseDetailsActivity);
        assertTrue(Screen.waitFor(() -> playTimes(2) == 13));
        assertEquals("暂无介绍", text(play, R.id.tv_video_content));
        // The active network is saved so it can be restored before the retry.
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo net = manager.getActiveNetworkInfo();
        ShadowConnectivityManager cm = shadowOf(manager);
        // A null active network means no connection, so when the song ends the next one is not
        // started.
        cm.setActiveNetworkInfo(null);
        // 8 s covers the end of the song, after which the retry view must be visible with the same
        // song still named.
        Screen.idle(8000);
        View retry = play.findViewById(R.id.tv_no_network);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals("两只老虎", text(play, R.id.tv_playname));

        cm.setActiveNetworkInfo(net);
        retry.performClick();
        Screen.idle(2500);
        // The retry plays the same song again and counts it once more, from 13 to 14, and then
        // hides the retry view.
        assertTrue(Screen.waitFor(() -> playTimes(2) == 14));
        assertEquals(View.GONE, retry.getVisibility());
    }

    /** From the launcher, through the guide when it shows (only the first start in a sandbox does). */
    static MainActivity start() {
        Activity splash = Screen.launch(RuntimeEnvironment.getApplication());
        Screen.idle(3000);
        Activity next = Screen.next(splash);
        // The guide is skipped by jumping to its last page, where the start button is.
        if (next instanceof GuideActivity) {
            ViewPager pager = (ViewPager) next.findViewById(R.id.view_pager);
            // smoothScroll is false, so the page changes at once with no animation to wait for.
            pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
            Screen.idle(0);
            pager.findViewById(R.id.iv_btn).performClick();
            next = Screen.next(next);
        }
        return (MainActivity) next;
    }

    static View paradiseTab(MainActivity main) {
        main.findViewById(R.id.rb_paradise).performClick();
        View root = main.getWindow().getDecorView();
        // Waits for a known story title, so callers receive a tab whose lists have loaded.
        assertTrue(Screen.waitFor(() -> Screen.withText(root, "龟兔赛跑") != null));
        return root;
    }

    static AdapterView<?> grid(Activity a, int id) {
        return (AdapterView<?>) a.findViewById(id);
    }

    int playTimes(int id) {
        // The row and its playTimes must exist: find and get are dereferenced without a check.
        return server.store().find("happyParts", "id", String.valueOf(id)).get("playTimes").getAsInt();
    }
}
