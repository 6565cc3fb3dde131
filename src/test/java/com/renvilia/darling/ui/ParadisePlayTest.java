package com.renvilia.darling.ui;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.renvilia.darling.test.App;
import com.renvilia.darling.test.AppRunner;
import com.renvilia.darling.test.Screen;
import com.renvilia.darling.ui.activity.MainActivity;
import com.renvilia.darling.ui.entity.ParadiseBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Playing a song in the parent client: counted, recommended, followed by the next one. */
@RunWith(AppRunner.class)
@App("darling-parent")
public class ParadisePlayTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start("127.0.0.1", 8080);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aPlayedSongIsCountedAndTheNextPlaysWhenItEnds() {
        MainActivity main = ParadiseTest.start();
        ((View) Screen.withText(ParadiseTest.paradiseTab(main), "共3首").getParent()).performClick();
        Activity list = Screen.next(main);
        assertTrue(Screen.waitFor(() -> Screen.withText(list.getWindow().getDecorView(), "两只老虎") != null));
        ((View) Screen.withText(list.getWindow().getDecorView(), "两只老虎").getParent()).performClick();
        Activity play = Screen.next(list);
        assertTrue(Screen.waitFor(() -> playTimes(2) == 13));
        assertEquals("中文儿歌", ParadiseTest.text(play, R.id.tv_video_content));
        assertEquals("推荐儿歌", ParadiseTest.text(play, R.id.tv_recommend_title));
        // The others first, the one playing last.
        AdapterView<?> recommended = ParadiseTest.grid(play, R.id.gv_recommend);
        assertTrue(Screen.waitFor(() -> recommended.getCount() == 3));
        assertEquals("两只老虎", ((ParadiseBean) recommended.getItemAtPosition(2)).getName());

        // Its 4 s end: the first recommended follows.
        Screen.idle(7000);
        assertTrue(Screen.waitFor(() -> playTimes(1) == 31));
        assertEquals("小星星", ParadiseTest.text(play, R.id.tv_playname));

        // A tapped recommendation plays and moves to the end.
        recommended.performItemClick(recommended.getChildAt(0), 0, 0);
        Screen.idle(3000);
        assertTrue(Screen.waitFor(() -> playTimes(3) == 6));
        assertEquals("拔萝卜", ParadiseTest.text(play, R.id.tv_playname));
        assertEquals("拔萝卜", ((ParadiseBean) recommended.getItemAtPosition(2)).getName());
    }

    private int playTimes(int id) {
        return server.store().find("happyParts", "id", String.valueOf(id)).get("playTimes").getAsInt();
    }
}
