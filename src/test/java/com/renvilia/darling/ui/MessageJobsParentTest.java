/*
 * Tests the parent build's message screen against the stub server and the chat client. Friend
 * requests are made by raw HTTP posts before login. Chat messages are sent by logging the chat
 * client in as another account first. Each test then logs the parent in through
 * MessageJobsTest.logIn, reaches MessageActivity from the mine tab's head bar, and checks rows,
 * the friends store or the unread badge. Chat state is reset before the app starts in every test.
 */
package com.renvilia.darling.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.google.gson.JsonObject;
import com.renvilia.darling.test.App;
import com.renvilia.darling.test.AppRunner;
import com.renvilia.darling.test.Screen;
import com.renvilia.darling.test.StubServerRule;
import com.renvilia.darling.ui.activity.ChatActivity;
import com.renvilia.darling.ui.activity.FriendApplyListActivity;
import com.renvilia.darling.ui.activity.FriendListActivity;
import com.renvilia.darling.ui.activity.MainActivity;
import com.renvilia.darling.ui.activity.MessageActivity;
import com.renvilia.darling.ui.net.api.BaseApi;
import com.renvilia.darling.ui.widget.BadgeView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import per.su.gear.widget.HeadBarView;

import static com.renvilia.darling.test.Screen.open;
import static com.renvilia.darling.test.Screen.shows;
import static com.renvilia.darling.ui.MessageJobsTest.find;
import static com.renvilia.darling.ui.MessageJobsTest.logIn;
import static com.renvilia.darling.ui.MessageJobsTest.resetChat;
import static com.renvilia.darling.ui.MessageJobsTest.send;
import static com.renvilia.darling.ui.MessageJobsTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The parent client's message screen: friend requests, conversations, the unread badge. */
@RunWith(AppRunner.class)
@App("darling-parent")
public class MessageJobsParentTest {
    @Rule
    public final StubServerRule server = new StubServerRule();
    private MainActivity main;

    @Before
    public void setUp() {
        // resetChat runs before startup so the chat client holds no login or messages from an
        // earlier test.
        resetChat();
        main = DarlingStartTest.startThroughGuide();
    }

    @Test
    public void friendRequestsAreAgreedOrIgnored() throws Exception {
        // Two institutions ask the parent (user 1) to be friends.
        post("/api/friend/addFriend", "myuserId=4&userId=1");
        post("/api/friend/addFriend", "myuserId=3&userId=1");
        logIn(main, "13800000001");
        Activity messages = messages();
        assertTrue(shows(messages, "2条好友申请"));
        Activity requests = open(messages, R.id.layout_friend);
        assertTrue(requests instanceof FriendApplyListActivity);
        assertTrue(shows(requests, "阳光幼儿园"));
        rowOf(requests, "小天才早教中心").findViewById(R.id.tv_agree).performClick();
        // Agreeing removes the request row, and waitFor polls until it is gone.
        assertTrue(Screen.waitFor(() -> Screen.withText(requests.getWindow().getDecorView(), "小天才早教中心") == null));
        rowOf(requests, "阳光幼儿园").findViewById(R.id.tv_cancel).performClick();
        assertTrue(shows(requests, "暂无好友申请"));
        List<JsonObject> friends = server.store().rows("friends");
        assertEquals(1, friends.size());
        // JsonElement.toString gives JSON text, so "4/1/1" only holds if userId 4, friendId 1 and
        // status 1 are stored as numbers, not as strings.
        assertEquals("4/1/1", friends.get(0).get("userId") + "/" + friends.get(0).get("friendId") + "/" + friends.get(0).get("status"));

        Screen.back(messages);
        // Once no requests remain, layout_friend is hidden on return.
        assertTrue(Screen.waitFor(() -> messages.findViewById(R.id.layout_friend).getVisibility() == View.GONE));
        rightItem(messages).performClick();
        Activity list = Screen.next(messages);
        assertTrue(list instanceof FriendListActivity);
        assertTrue(shows(list, "小天才早教中心"));
    }

    @Test
    public void aMessageRaisesTheBadgeAndIsAnsweredFromTheConversationList() {
        // The teacher writes while the parent is away; the parent gets it on logging in.
        EMChatManager chat = EMChatManager.getInstance();
        // The teacher's account sends and then logs out, so the message waits for the parent, who
        // is not yet logged in.
        chat.login("13800000002", "im123456", NO_CALLBACK);
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.addBody(new TextMessageBody("王丽你好"));
        message.setAttribute("ZZname", "李老师");
        message.setAttribute("ZZid", "2");
        message.setReceipt("13800000001");
        chat.sendMessage(message, null);
        chat.logout();
        logIn(main, "13800000001");

        Activity messages = messages();
        BadgeView badge = find(main.getWindow().getDecorView(), BadgeView.class);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
        // A row reads "sender (unread count): text", here one unread message.
        assertTrue(shows(messages, "李老师 (1): 王丽你好"));
        tapRow(messages, "李老师 (1): 王丽你好");
        Activity conversation = Screen.next(messages);
        assertTrue(conversation instanceof ChatActivity);
        assertTrue(shows(conversation, "李老师: 王丽你好"));
        send(conversation, "好的，谢谢");
        assertTrue(shows(conversation, "王丽: 好的，谢谢"));
        Screen.back(messages);
        // Back on the list, the row shows the latest message without the unread count.
        assertTrue(shows(messages, "李老师: 好的，谢谢"));
    }

    /**
     * Ignores success, error and progress alike.
     */
    private static final EMCallBack NO_CALLBACK = new EMCallBack() {
        public void onSuccess() {
        }

        public void onError(int code, String message) {
        }

        public void onProgress(int progress, String status) {
        }
    };

    /** The message icon of the mine tab's head bar. */
    private Activity messages() {
        main.findViewById(R.id.rb_mine).performClick();
        Screen.idle(0);
        // The message icon is the first right item of mine_head_bar.
        View icon = rightItem(main.findViewById(R.id.mine_head_bar));
        icon.performClick();
        Activity messages = Screen.next(main);
        assertTrue(messages instanceof MessageActivity);
        return messages;
    }

    private static View rightItem(Activity a) {
        return rightItem(find(a.getWindow().getDecorView(), HeadBarView.class));
    }

    /** The first right item of a head bar (HeadBarView: left items, then right items). */
    private static View rightItem(View headBar) {
        // Child 1 holds the right items. The loop takes first children until one has a click
        // listener, so a clickable view is required along that chain.
        View item = ((ViewGroup) headBar).getChildAt(1);
        while (!item.hasOnClickListeners()) item = ((ViewGroup) item).getChildAt(0);
        return item;
    }

    private static View rowOf(Activity a, String text) {
        assertTrue(shows(a, text));
        View v = Screen.withText(a.getWindow().getDecorView(), text);
        while (v.findViewById(R.id.tv_agree) == null) v = (View) v.getParent();
        return v;
    }

    /** Posts a form to the server as another user's app would. */
    private static void post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(BaseApi.SERVER_URL + path).openConnection();
        // setDoOutput makes HttpURLConnection send a POST. The form is written as UTF-8, and any
        // status other than 200 fails the test.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }
}
