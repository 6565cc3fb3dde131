/*
 * Drives the teacher client's chat from start to finish against a stub server. Each test resets
 * the chat manager, which lasts for the whole JVM, then starts the app through the guide and logs
 * in. It then walks from the topics tab to a topic author's home page and opens the chat from that
 * page's message button. The helpers share the MainActivity held in main, and privateMessage needs
 * logIn to have run first. send and find locate the input and the send button by their type, not
 * by id.
 */
package com.renvilia.darling.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.renvilia.darling.test.AppRunner;
import com.renvilia.darling.test.Screen;
import com.renvilia.darling.test.StubServerRule;
import com.renvilia.darling.ui.activity.ChatActivity;
import com.renvilia.darling.ui.activity.MainActivity;
import com.renvilia.darling.ui.activity.UserOrganizationActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

import static com.renvilia.darling.test.Screen.open;
import static com.renvilia.darling.test.Screen.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Chat in the teacher client, opened by "私信" on a home page. */
@RunWith(AppRunner.class)
public class MessageJobsTest {
    /**
     * JUnit builds a new test object for each test method, so each test gets its own instance of
     * this rule.
     */
    @Rule
    public final StubServerRule server = new StubServerRule();
    MainActivity main;

    @Before
    public void setUp() {
        // Runs before the app starts, so no conversation or listener from an earlier test can
        // reach the new activities.
        resetChat();
        main = DarlingStartTest.startThroughGuide();
    }

    /** The chat service lives as long as the test JVM: each test starts with no accounts' messages and no listeners. */
    static void resetChat() {
        try {
            // Each named field must exist and hold a Map. A missing field becomes an
            // IllegalStateException, and a field of another type throws ClassCastException, so
            // setup fails instead of running on stale state.
            for (String f : new String[]{"conversationsByUser", "pending", "listeners"}) {
                java.lang.reflect.Field field = EMChatManager.class.getDeclaredField(f);
                // getDeclaredField finds the field whatever its access, and setAccessible lets get
                // read it when it is private.
                field.setAccessible(true);
                ((java.util.Map<?, ?>) field.get(EMChatManager.getInstance())).clear();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Logging out after the clear means each test begins with no chat session of its own.
        EMChatManager.getInstance().logout();
    }

    @Test
    public void chatFromAHomePage() {
        // This number is the teacher account. Every test login in this file uses the one password
        // in logIn.
        logIn(main, "13800000002");
        Activity chat = privateMessage();
        assertTrue(chat instanceof ChatActivity);
        assertTrue(shows(chat, "王丽"));
        // A message of a single space comes first, to check that blank input adds no row: the list
        // count must stay 0.
        send(chat, " ");
        assertEquals(0, find(chat.getWindow().getDecorView(), ListView.class).getCount());
        send(chat, "明天带水彩笔");
        // A sent message appears as the sender's display name, a colon and the text.
        assertTrue(shows(chat, "李老师: 明天带水彩笔"));
    }

    @Test
    public void aChatWithoutTheChatServiceOffersToReconnect() {
        logIn(main, "13800000002");
        // Dropping the chat session after login makes the chat screen open in its disconnected
        // state, with the reconnect banner.
        EMChatManager.getInstance().logout();
        Activity chat = privateMessage();
        assertTrue(shows(chat, "IM连接失败!, 点击重新连接."));
        // Tapping the banner must be enough for the following send to appear in the list.
        Screen.withText(chat.getWindow().getDecorView(), "IM连接失败!, 点击重新连接.").performClick();
        Screen.idle(0);
        send(chat, "重新连上了");
        assertTrue(shows(chat, "李老师: 重新连上了"));
    }

    /** Opens the peer's home page from the author name of a topic in one category of the topics tab, and taps its message button ("私信"). */
    Activity privateMessage() {
        // The category must be visible on the topics tab before tapRow can find its row.
        main.findViewById(R.id.rb_topic).performClick();
        assertTrue(shows(main, "育儿经验"));
        tapRow(main, "育儿经验");
        Activity topics = Screen.next(main);
        assertTrue(shows(topics, "王丽"));
        // The author's name in the topic list leads to that user's home page, which must be a
        // UserOrganizationActivity.
        Screen.withText(topics.getWindow().getDecorView(), "王丽").performClick();
        Activity page = Screen.next(topics);
        assertTrue(page instanceof UserOrganizationActivity);
        assertTrue(shows(page, "发消息"));
        return open(page, R.id.tv_msg);
    }

    /** Taps the row of a list or grid that shows {@code text}. */
    static void tapRow(Activity a, String text) {
        // Climbs from the matching text up to the direct child of the AdapterView, because
        // getPositionForView and performItemClick need the row view itself. The text must
        // therefore lie inside an adapter row.
        View v = Screen.withText(a.getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        AdapterView<?> list = (AdapterView<?>) v.getParent();
        int position = list.getPositionForView(v);
        // The item id is taken from the adapter, so listeners that use the id receive the real one
        // rather than a made-up value.
        list.performItemClick(v, position, list.getItemIdAtPosition(position));
        Screen.idle(0);
    }

    /** Types into the chat's input and taps its send button. */
    static void send(Activity chat, String text) {
        // Takes the first EditText found depth-first in the window, so the chat's input must come
        // before any other EditText.
        EditText input = find(chat.getWindow().getDecorView(), EditText.class);
        input.setText(text);
        // The send button is the first Button found depth-first under the input's parent, meaning
        // beside the input.
        find((View) input.getParent(), Button.class).performClick();
        Screen.idle(0);
    }

    /**
     * Pre-order, depth-first search. It returns root itself when root matches, otherwise the first
     * match among the children in index order, and null when nothing matches.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    /**
     * Follows the same login route as MineJobsTest.logIn but stays on the dynamic tab instead of
     * switching to mine.
     */
    static void logIn(MainActivity main, String phone) {
        main.findViewById(R.id.rb_dynamic).performClick();
        Screen.idle(0);
        Activity login = open(main, R.id.btn_to_login);
        Screen.type(login, R.id.et_account, phone);
        Screen.type(login, R.id.et_passwd, "123456");
        Screen.tap(login, R.id.btn_login);
        // The login screen finishing is taken as a successful login. waitFor polls until it
        // happens or gives up.
        assertTrue(Screen.waitFor(login::isFinishing));
        Screen.back(main);
    }

}
