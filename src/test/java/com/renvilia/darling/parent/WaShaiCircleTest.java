/*
 * Drives WaShai's circle features end to end against a stub server reached through a JUnit rule.
 * It covers finding and following circles, circle details and questions, creating and editing
 * circles, answers, collections, appreciation and guest invitations. Each test launches the main
 * activity, adds the store rows it needs and logs in by phone through WaShaiStartTest. It then
 * walks the screens with Screen, taking each newly started activity with Screen.next. Results are
 * checked both on screen and in the store's tables, whose rows the tests read back by field value.
 * Shared helpers open the circle tab, a circle's details, its first question and the invitation
 * message, and feed text into the app's input screens.
 */
package com.renvilia.darling.parent;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renvilia.darling.parent.activity.CircleAddQuestionActivity;
import com.renvilia.darling.parent.activity.CircleAddReplyActivity;
import com.renvilia.darling.parent.activity.CircleContentSearchActivity;
import com.renvilia.darling.parent.activity.CircleCreateActivity;
import com.renvilia.darling.parent.activity.CircleQuestionActivity;
import com.renvilia.darling.parent.activity.CircleCreateSuccessActivity;
import com.renvilia.darling.parent.activity.CircleDetailsActivity;
import com.renvilia.darling.parent.activity.CircleInviteActivity;
import com.renvilia.darling.parent.activity.CircleReplyActivity;
import com.renvilia.darling.parent.activity.CircleVipManageActivity;
import com.renvilia.darling.parent.activity.MineCollectActivity;
import com.renvilia.darling.parent.activity.MineMsgInviteActivity;
import com.renvilia.darling.parent.bean.MsgBean;
import com.renvilia.darling.parent.activity.CircleSearchActivity;
import com.renvilia.darling.parent.activity.CircleUpdateInfoActivity;
import com.renvilia.darling.parent.bean.CircleBean;
import com.renvilia.darling.parent.activity.MainActivity;
import com.renvilia.darling.parent.base.WaShaiApplication;
import com.renvilia.darling.parent.cahe.AppPreferences;
import com.renvilia.darling.parent.fragment.MainCircleFragment;
import com.renvilia.darling.parent.fragment.MineAttentionCircleFragment;
import com.renvilia.darling.test.App;
import com.renvilia.darling.test.AppRunner;
import com.renvilia.darling.test.Screen;
import com.renvilia.darling.test.StubServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import static com.renvilia.darling.test.Screen.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WaShai's circle tab: find and follow a circle, its details, create one. */
@RunWith(AppRunner.class)
@App("washai")
public class WaShaiCircleTest {
    /**
     * The rule's store is where tests add rows and read back what the app sent.
     */
    @Rule
    public final StubServerRule server = new StubServerRule();
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        main = (MainActivity) Screen.launch(app());
        // Circle 9 is added after launch; it belongs to user 102 and has no members, so user 101
        // can follow and unfollow it.
        server.store().table("washaiGroups").add(JsonParser.parseString("{\"groupId\":\"9\",\"groupName\":\"亲子阅读\","
                + "\"description\":\"每天读一本绘本\",\"userId\":\"102\",\"groupStatus\":1,\"readCount\":5,\"members\":[]}"));
    }

    @Test
    public void findFollowAndUnfollowACircle() {
        logIn();
        Activity find = fromCircleTab(R.id.tv_more);
        assertTrue(find instanceof CircleSearchActivity);
        // The typing field sits two levels inside the search view, as the first child at each
        // level.
        EditText search = (EditText) ((android.view.ViewGroup) ((android.view.ViewGroup) find.findViewById(R.id.edt_search)).getChildAt(0)).getChildAt(0);
        assertTrue(shows(find, "亲子阅读"));
        search.setText("没有的圈");
        assertTrue(shows(find, "未搜索到关于 “没有的圈” 的内容"));
        search.setText("阅读");
        assertTrue(shows(find, "亲子阅读"));
        // The follow button is found by its text, and the same view is checked again after the
        // tap.
        View care = Screen.withText(find.getWindow().getDecorView(), "关注");
        care.performClick();
        assertTrue(Screen.waitFor(() -> "关注成功".equals(Screen.toast())));
        // The logged-in user, 101, is now among circle 9's members.
        assertTrue(members().contains("101"));
        assertEquals("已关注", ((android.widget.TextView) care).getText().toString());
        Screen.settle(550);
        // Unfollowing asks first, and the positive button confirms it.
        care.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Screen.waitFor(() -> !members().contains("101")));
        // From its details, one tap on 关注 follows it.
        Activity details = details("9");
        assertTrue(shows(details, "每天读一本绘本"));
        Screen.tap(details, R.id.tv_care);
        assertTrue(Screen.waitFor(() -> members().contains("101")));
    }

    @Test
    public void circleDetailsShowTheHeaderAndQuestions() {
        Activity details = details();
        assertTrue(details instanceof CircleDetailsActivity);
        assertTrue(shows(details, "宝宝辅食的做法和心得"));
        assertTrue(shows(details, "一岁宝宝能吃鸡蛋吗"));
        assertTrue(shows(details, "先从少量蛋黄开始，不过敏再加量"));
        // The header texts and counts come from the store's circle 1, its question and that
        // question's answer.
        assertTrue(shows(details, "1人关注"));
        // Tapping layout_close brings the owner's name into view.
        Screen.tap(details, R.id.layout_close);
        assertTrue(shows(details, "小雨妈妈"));
        // Opening the details is expected to leave circle 1's read count at 321 in the store.
        assertEquals(321, server.store().find("washaiGroups", "groupId", "1").get("readCount").getAsInt());
    }

    @Test
    public void createACircleNameAndIntroRequired() {
        Activity create = createScreen();
        assertTrue(create instanceof CircleCreateActivity);
        Screen.tap(create, R.id.tv_create);
        // Both missing-field toasts are read at once, without polling, so they must appear during
        // the tap itself.
        assertEquals("请输入圈子名字", Screen.toast());
        input(create, R.id.layout_name, "二宝辅食");
        Screen.tap(create, R.id.tv_create);
        assertEquals("请输入圈子简介", Screen.toast());
        input(create, R.id.layout_introduction, "二宝的辅食心得");
        Screen.tap(create, R.id.tv_create);
        // With both fields filled, the create request succeeds, the screen closes and the success
        // screen follows.
        assertTrue(Screen.waitFor(create::isFinishing));
        assertTrue(Screen.next(create) instanceof CircleCreateSuccessActivity);
        JsonObject g = server.store().find("washaiGroups", "groupName", "二宝辅食");
        assertEquals("二宝的辅食心得", g.get("description").getAsString());
        assertEquals("101", g.get("userId").getAsString());
        // The new circle belongs to the logged-in user and is stored with groupStatus 0.
        assertEquals(0, g.get("groupStatus").getAsInt());
    }

    @Test
    public void aRefusedCircleNameCanBeChangedAndCreated() {
        Activity create = createScreen();
        input(create, R.id.layout_name, "辅食交流");
        input(create, R.id.layout_introduction, "二宝的辅食心得");
        // The store already holds a circle with this name, so the server refuses it.
        Screen.tap(create, R.id.tv_create);
        assertTrue(Screen.waitFor(() -> "圈子名字已存在".equals(Screen.toast())));
        // The refusal leaves 创建 usable, so another name can be tried.
        assertTrue(create.findViewById(R.id.tv_create).isEnabled());
        input(create, R.id.layout_name, "二宝辅食");
        Screen.tap(create, R.id.tv_create);
        assertTrue(Screen.waitFor(create::isFinishing));
        assertTrue(Screen.next(create) instanceof CircleCreateSuccessActivity);
        assertEquals("二宝的辅食心得", server.store().find("washaiGroups", "groupName", "二宝辅食").get("description").getAsString());
    }

    /** Logs in and opens 创建圈子 from the find-circles screen. */
    private Activity createScreen() {
        logIn();
        Activity find = fromCircleTab(R.id.tv_more);
        Screen.withText(find.getWindow().getDecorView(), "创建圈子").performClick();
        Screen.idle(0);
        return Screen.next(find);
    }

    @Test
    public void aRejectedCircleIsEditedFromMyCircles() {
        // Two rejected circles of user 101, each with a reason; only circle 8 has an image.
        server.store().table("washaiGroups").add(JsonParser.parseString("{\"groupId\":\"8\",\"groupName\":\"宝宝睡眠\","
                + "\"description\":\"睡\",\"userId\":\"101\",\"groupStatus\":2,\"reason\":\"简介太短\",\"image\":\"/washai-api/files/seed.png\",\"members\":[]}"));
        server.store().table("washaiGroups").add(JsonParser.parseString("{\"groupId\":\"7\",\"groupName\":\"宝宝游泳\","
                + "\"description\":\"游\",\"userId\":\"101\",\"groupStatus\":2,\"reason\":\"简介太短\",\"members\":[]}"));
        logIn();
        main.findViewById(R.id.rb_circle).performClick();
        Screen.idle(0);
        ListView mine = (ListView) main.findViewById(R.id.listview_mine);
        // The own-circles list on the circle tab loads asynchronously, so the test polls for
        // circle 8's row.
        assertTrue(Screen.waitFor(() -> row(mine, "8") >= 0));
        // One with no banner offers only its upload.
        mine.performItemClick(mine, row(mine, "7"), 0);
        Activity plain = Screen.next(main);
        assertTrue(shows(plain, "宝宝游泳") && shows(plain, "上传封面"));
        // Without an image, both the banner and its delete control stay hidden.
        assertEquals(View.GONE, plain.findViewById(R.id.iv_banner).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.tv_delete).getVisibility());
        Screen.close(plain);
        mine.performItemClick(mine, row(mine, "8"), 0);
        Activity edit = Screen.next(main);
        assertTrue(edit instanceof CircleUpdateInfoActivity);
        assertTrue(shows(edit, "简介太短") && shows(edit, "删除条幅"));
        // The banner cannot be changed until the circle is approved.
        Screen.tap(edit, R.id.layout_banner);
        assertEquals("圈子通过后，方能上次图片", Screen.toast());
        input(edit, R.id.tv_introduction, "宝宝的作息和睡眠");
        // g is fetched once and then polled, so the test expects the store to update this same
        // object in place.
        JsonObject g = server.store().find("washaiGroups", "groupId", "8");
        assertTrue(Screen.waitFor(() -> "宝宝的作息和睡眠".equals(g.get("description").getAsString())));
        assertEquals("宝宝睡眠", g.get("groupName").getAsString());
        // Editing the introduction resubmits the circle: its status goes back to 0 and its name is
        // untouched.
        assertEquals(0, g.get("groupStatus").getAsInt());
        // Its banner deleted, the server holds none.
        Screen.tap(edit, R.id.tv_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Screen.waitFor(() -> g.get("image").getAsString().isEmpty()));
        // A later change does not bring it back.
        input(edit, R.id.tv_name, "宝宝的睡眠");
        assertTrue(Screen.waitFor(() -> "宝宝的睡眠".equals(g.get("groupName").getAsString())));
        assertEquals("", g.get("image").getAsString());
    }

    @Test
    public void answerAQuestionFromItsCircle() {
        logIn();
        Activity details = details();
        assertTrue(shows(details, "一岁宝宝能吃鸡蛋吗"));
        // The question is opened by tapping its title text in the details list.
        Screen.withText(details.getWindow().getDecorView(), "一岁宝宝能吃鸡蛋吗").performClick();
        Screen.idle(0);
        Activity question = Screen.next(details);
        assertTrue(question instanceof CircleQuestionActivity);
        assertTrue(shows(question, "1条回答"));
        assertTrue(shows(question, "吃蛋黄还是全蛋？"));
        Screen.tap(question, R.id.tv_addanswer);
        Activity reply = Screen.next(question);
        assertTrue(reply instanceof CircleAddReplyActivity);
        Screen.tap(reply, R.id.tv_publish);
        // An empty answer is caught on the reply screen.
        assertTrue(shows(reply, "请输入问题内容"));
        Screen.type(reply, R.id.edt_content, "八个月起可以试试蛋黄泥");
        Screen.tap(reply, R.id.tv_publish);
        assertTrue(Screen.waitFor(reply::isFinishing));
        assertEquals("发布成功", Screen.toast());
        JsonObject c = server.store().find("washaiComments", "content", "八个月起可以试试蛋黄泥");
        assertEquals("1", c.get("topicId").getAsString());
        assertEquals("101", c.get("userId").getAsString());
        // Returning to the question reloads its answers, and the list now includes the new one.
        Screen.back(question);
        assertTrue(shows(question, "八个月起可以试试蛋黄泥"));
    }

    @Test
    public void askAQuestionInAFollowedCircle() throws Exception {
        logIn();
        Activity details = details("2");
        assertTrue(shows(details, "绘本、儿歌和小游戏"));
        // The private field mRightView holds the toolbar's right view, which opens the ask screen.
        Field right = CircleDetailsActivity.class.getDeclaredField("mRightView");
        right.setAccessible(true);
        ((View) right.get(details)).performClick();
        Screen.idle(0);
        Activity ask = Screen.next(details);
        assertTrue(ask instanceof CircleAddQuestionActivity);
        Screen.type(ask, R.id.edt_content, "有什么适合两岁的绘本？");
        Screen.tap(ask, R.id.tv_publish);
        // Publishing without a title is refused on screen.
        assertTrue(shows(ask, "请输入问题标题"));
        Screen.type(ask, R.id.edt_title, "两岁绘本推荐");
        Screen.tap(ask, R.id.tv_publish);
        assertTrue(Screen.waitFor(ask::isFinishing));
        assertEquals("发布成功", Screen.toast());
        JsonObject t = server.store().find("washaiTopics", "title", "两岁绘本推荐");
        assertEquals("2", t.get("groupId").getAsString());
        assertEquals("有什么适合两岁的绘本？", t.get("content").getAsString());
        // Publishing opens the new question, which has no answers yet.
        Activity question = Screen.next(ask);
        assertTrue(question instanceof CircleQuestionActivity);
        assertTrue(shows(question, "0条回答"));
        // Back on the details screen, the new title appears in its list.
        Screen.back(details);
        assertTrue(shows(details, "两岁绘本推荐"));
    }

    @Test
    public void searchTopicsKeepsTheHistory() throws Exception {
        Activity search = searchFromTheCircleTab();
        // The same nested search field as on the find screen.
        EditText box = (EditText) ((ViewGroup) ((ViewGroup) search.findViewById(R.id.edt_search)).getChildAt(0)).getChildAt(0);
        box.setText("鸡蛋");
        assertTrue(shows(search, "一岁宝宝能吃鸡蛋吗"));
        box.setText("没有这个话题");
        assertTrue(shows(search, "未搜索到关于 “没有这个话题” 的内容"));
        // Closing the search saves its keywords to the preferences' history.
        Screen.close(search);
        assertTrue(AppPreferences.getInstance(app()).getCircleSearchKey().contains("鸡蛋"));
        Activity again = searchFromTheCircleTab();
        // A fresh search screen lists both earlier keywords.
        assertTrue(shows(again, "鸡蛋"));
        assertTrue(shows(again, "没有这个话题"));
    }

    @Test
    public void ownerRemovesAGuestAndInvitesAnother() throws Exception {
        // Status 1 makes user 102 an accepted guest of circle 1.
        invite("102", 1);
        logIn();
        Activity details = details();
        Screen.tap(details, R.id.layout_close);
        assertTrue(shows(details, "乐乐爸爸"));
        ((View) get(details, "mRightView")).performClick();
        ListView menu = (ListView) ((PopupWindow) get(details, "mPopWindow")).getContentView().findViewById(R.id.ListView);
        menu.performItemClick(menu, 2, 2);
        Activity manage = Screen.next(details);
        assertTrue(manage instanceof CircleVipManageActivity);
        assertTrue(shows(manage, "删除"));
        Screen.withText(manage.getWindow().getDecorView(), "删除").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(shows(manage, "还没有成员"));
        // Removing the guest sets the invitation's status to 4.
        assertEquals(4, server.store().find("washaiInvites", "inviteUserId", "102").get("status").getAsInt());
        Screen.tap(manage, R.id.tv_invite);
        Activity invite = Screen.next(manage);
        assertTrue(invite instanceof CircleInviteActivity);
        EditText search = (EditText) ((android.view.ViewGroup) ((android.view.ViewGroup) invite.findViewById(R.id.edt_search)).getChildAt(0)).getChildAt(0);
        search.setText("乐乐");
        assertTrue(shows(invite, "发送邀请"));
        Screen.withText(invite.getWindow().getDecorView(), "发送邀请").performClick();
        // Sending the invitation switches the button to its invited label.
        assertTrue(shows(invite, "已邀请"));
        // The new invitation is the store's second invite row, pending with status 0 and for
        // circle 1.
        assertEquals(0, server.store().rows("washaiInvites").get(1).get("status").getAsInt());
        assertEquals("1", server.store().rows("washaiInvites").get(1).get("groupId").getAsString());
    }

    @Test
    public void anInvitedUserAgreesFromMessagesThenLeaves() {
        // A pending invitation with status 0; invite() also empties circle 1's members.
        invite("102", 0);
        // Logs in as the invited user, 102.
        logIn("13900000002");
        Activity msg = inviteMessage();
        Screen.tap(msg, R.id.tv_agree);
        // Agreeing sets the status to 1 and adds 102 to circle 1's members.
        assertTrue(shows(msg, "您已\t同意\t该邀请"));
        assertEquals(1, server.store().find("washaiInvites", "inviteUserId", "102").get("status").getAsInt());
        assertTrue(server.store().find("washaiGroups", "groupId", "1").get("members").toString().contains("102"));
        Screen.tap(msg, R.id.layout_circle);
        Activity details = Screen.next(msg);
        Screen.tap(details, R.id.layout_close);
        assertTrue(shows(details, "退出"));
        // The only guest cannot unfollow either.
        Screen.tap(details, R.id.tv_care);
        assertEquals("请先退出嘉宾邀请,才能取消关注", Screen.toast());
        Screen.withText(details.getWindow().getDecorView(), "退出").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A guest leaving sets the invitation's status to 5.
        assertTrue(Screen.waitFor(() -> server.store().find("washaiInvites", "inviteUserId", "102").get("status").getAsInt() == 5));
    }

    @Test
    public void aGuestLeavesFromTheCirclesTheyFollow() {
        invite("102", 1);
        logIn("13900000002");
        main.findViewById(R.id.rb_mine).performClick();
        Screen.tap(main, R.id.layout_attention);
        FragmentActivity follows = (FragmentActivity) Screen.next(main);
        ((ViewPager) follows.findViewById(R.id.viewpager)).setCurrentItem(2);
        Screen.idle(0);
        View circles = null;
        for (Fragment f : follows.getSupportFragmentManager().getFragments()) if (f instanceof MineAttentionCircleFragment) circles = f.getView();
        // circles is assigned inside a loop, so it is copied to the effectively final tab for use
        // in the lambdas.
        View tab = circles;
        assertTrue(Screen.waitFor(() -> Screen.texts(tab).contains("辅食交流")));
        Screen.withText(tab, "退出").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Screen.waitFor(() -> server.store().find("washaiInvites", "inviteUserId", "102").get("status").getAsInt() == 5));
        // After leaving, the row no longer offers the leave button.
        assertTrue(Screen.waitFor(() -> !Screen.texts(tab).contains("退出")));
    }

    @Test
    public void viewAnAnswerFollowItsAuthorAndAppreciateIt() {
        // Drops the store's first follow row before user 102 follows the answer's author.
        server.store().table("washaiFollows").remove(0);
        logIn("13900000002");
        Activity question = question();
        ListView list = (ListView) question.findViewById(R.id.xListView);
        // Position 2 is the first answer, below the question header at position 1.
        list.performItemClick(list, 2, 2);
        Activity reply = Screen.next(question);
        assertTrue(reply instanceof CircleReplyActivity);
        assertTrue(shows(reply, "先从少量蛋黄开始，不过敏再加量"));
        // The answer starts with a count of 6 shown as 晒米, and one appreciation makes it 7.
        assertTrue(shows(reply, "6晒米"));
        Screen.tap(reply, R.id.tv_opera);
        assertTrue(shows(reply, "已关注"));
        assertEquals("101", server.store().find("washaiFollows", "userId", "102").get("attentionUserId").getAsString());
        Screen.tap(reply, R.id.tv_admire);
        // The appreciation dialog comes up asynchronously, so the test polls until it is showing.
        assertTrue(Screen.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        // The dialog's own tv_admire confirms the appreciation.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_admire).performClick();
        assertTrue(shows(reply, "7晒米"));
        // The appreciating user, 102, is left with a coin count of 59 in the store.
        assertEquals(59, server.store().find("washaiUsers", "userId", "102").get("miCoinCount").getAsInt());
        reply.finish();
        Screen.back(question);
        // Back on the question, the list's answer item carries the new count, which shows the list
        // was refreshed.
        assertEquals(7, ((CircleBean) list.getItemAtPosition(2)).getMicoin());
    }

    @Test
    public void collectAQuestionThenCancelItInMyCollections() {
        logIn();
        Activity question = question();
        assertTrue(shows(question, "0人收藏"));
        // Collecting raises the question's count and stores the topic for user 101.
        Screen.tap(question, R.id.tv_collect);
        assertTrue(shows(question, "1人收藏"));
        assertEquals("1", server.store().find("washaiCollects", "userId", "101").get("topicId").getAsString());
        main.findViewById(R.id.rb_mine).performClick();
        Screen.tap(main, R.id.layout_collect);
        Activity mine = Screen.next(main);
        assertTrue(mine instanceof MineCollectActivity);
        assertTrue(shows(mine, "吃蛋黄还是全蛋？"));
        // Cancelling from the collections screen removes the store's only collect row and the list
        // entry.
        mine.findViewById(R.id.iv_collect).performClick();
        assertTrue(Screen.waitFor(() -> server.store().rows("washaiCollects").isEmpty()));
        assertTrue(Screen.waitFor(() -> !Screen.texts(mine.getWindow().getDecorView()).contains("吃蛋黄还是全蛋？")));
    }

    @Test
    public void refusingAnInvitationAsksFirst() {
        invite("102", 0);
        logIn("13900000002");
        Activity msg = inviteMessage();
        Screen.tap(msg, R.id.tv_refuse);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(0, server.store().find("washaiInvites", "id", "1").get("status").getAsInt());
        Screen.tap(msg, R.id.tv_refuse);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(shows(msg, "您已\t拒绝\t该邀请"));
        // Refusing sets the status to 2 and leaves 102 out of the members.
        assertEquals(2, server.store().find("washaiInvites", "id", "1").get("status").getAsInt());
        assertFalse(server.store().find("washaiGroups", "groupId", "1").get("members").toString().contains("102"));
    }

    @Test
    public void tappingTheQuestionHeaderKeepsTheQuestionOpen() {
        logIn();
        Activity question = question();
        ListView list = (ListView) question.findViewById(R.id.xListView);
        // Position 1 is the question's own header row, above the first answer.
        list.performItemClick(list, 1, 1);
        Screen.idle(0);
        // No activity is started, and the question screen stays open.
        assertNull(Screen.next(question));
        assertFalse(question.isFinishing());
        assertTrue(shows(question, "先从少量蛋黄开始，不过敏再加量"));
    }

    @Test
    public void ownAnswersAreNotAppreciated() {
        logIn();
        Activity question = question();
        ListView list = (ListView) question.findViewById(R.id.xListView);
        list.performItemClick(list, 2, 2);
        Activity reply = Screen.next(question);
        assertTrue(shows(reply, "6晒米"));
        // The logged-in user wrote this answer, so an immediate toast refuses the appreciation and
        // no appreciate row is stored.
        Screen.tap(reply, R.id.tv_admire);
        assertEquals("不能赞赏自己哦！", Screen.toast());
        assertTrue(server.store().rows("washaiAppreciates").isEmpty());
    }

    /** Mine → 消息 → the circle invitation received. */
    private Activity inviteMessage() {
        main.findViewById(R.id.rb_mine).performClick();
        Screen.tap(main, R.id.layout_msg);
        Activity msgs = Screen.next(main);
        ListView rows = (ListView) msgs.findViewById(R.id.view_listview);
        // The message list must show the invitation text before its rows are scanned.
        assertTrue(shows(msgs, "小雨妈妈\t邀请您成为圈子嘉宾"));
        // Walks the rows from the top to the first MsgBean of type 2, skipping rows that hold any
        // other item.
        int at = 0;
        while (!(rows.getItemAtPosition(at) instanceof MsgBean) || ((MsgBean) rows.getItemAtPosition(at)).getType() != 2) at++;
        rows.performItemClick(rows, at, at);
        Activity msg = Screen.next(msgs);
        assertTrue(msg instanceof MineMsgInviteActivity);
        return msg;
    }

    private Activity question() {
        Activity details = details();
        assertTrue(shows(details, "一岁宝宝能吃鸡蛋吗"));
        Screen.withText(details.getWindow().getDecorView(), "一岁宝宝能吃鸡蛋吗").performClick();
        Screen.idle(0);
        Activity question = Screen.next(details);
        assertTrue(shows(question, "1条回答"));
        // the answers come by a request of their own: wait for the seed's answer row
        assertTrue(shows(question, "先从少量蛋黄开始，不过敏再加量"));
        return question;
    }

    /** Circle 1's owner (101) has invited user, with the invitation's status. */
    private void invite(String user, int status) {
        // The invitation row always has id 1 and a creation time of now; owner 101 invites the
        // given user into circle 1.
        server.store().table("washaiInvites").add(JsonParser.parseString("{\"id\":\"1\",\"groupId\":\"1\",\"userId\":\"101\",\"inviteUserId\":\""
                + user + "\",\"status\":" + status + ",\"createDate\":" + System.currentTimeMillis() + "}"));
        // Not a guest yet, and not following the circle either.
        if (status == 0) server.store().find("washaiGroups", "groupId", "1").add("members", new JsonArray());
    }

    private static Object get(Object target, String field) throws Exception {
        // getDeclaredField looks only in the object's own class, not in its superclasses.
        Field f = target.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return f.get(target);
    }

    private Activity details() {
        return details("1");
    }

    private Activity details(String id) {
        Activity find = fromCircleTab(R.id.tv_more);
        ListView list = (ListView) find.findViewById(R.id.xListView);
        // The find screen's list loads asynchronously, so the test polls for the circle's row
        // before clicking it.
        assertTrue(Screen.waitFor(() -> row(list, id) >= 0));
        list.performItemClick(list, row(list, id), 0);
        Screen.idle(0);
        return Screen.next(find);
    }

    private static int row(ListView list, String groupId) {
        // A linear scan that returns the first position whose item is a CircleBean with that
        // groupId, or -1 if none matches; other items such as headers are skipped.
        for (int n = 0; n < list.getCount(); n++) {
            Object o = list.getItemAtPosition(n);
            if (o instanceof CircleBean && groupId.equals(((CircleBean) o).getGroupId())) return n;
        }
        return -1;
    }

    /** Opens the input screen from a row, types and submits, and hands its result back. */
    private static void input(Activity from, int row, String text) {
        Screen.tap(from, row);
        // Robolectric does not start the next activity by itself, so the intent is taken from the
        // shadow and started by hand.
        Intent i = shadowOf(from).getNextStartedActivity();
        Activity in = Screen.start(i);
        Screen.type(in, R.id.edt_content, text);
        Screen.tap(in, R.id.tv_submit);
        // Handing the input screen's result code and intent back to from runs its onActivityResult
        // as if the screen had returned.
        shadowOf(from).receiveResult(i, shadowOf(in).getResultCode(), shadowOf(in).getResultIntent());
        // idle(0) runs the work that the result posts.
        Screen.idle(0);
    }

    private String members() {
        // Circle 9's members as JSON text, so callers check for ids by substring.
        return server.store().find("washaiGroups", "groupId", "9").get("members").toString();
    }

    private void logIn() {
        // This number logs in as user 101, the owner of circle 1.
        logIn("13900000001");
    }

    private void logIn(String phone) {
        WaShaiStartTest.logIn(main, phone);
    }

    private Activity fromCircleTab(int id) {
        // The control is looked up in the circle fragment's view, and the screen it opens is the
        // next one started from main.
        circleTab().findViewById(id).performClick();
        Screen.idle(0);
        return Screen.next(main);
    }

    /** The circle tab's search icon. */
    private Activity searchFromTheCircleTab() {
        // The search icon is matched by its mipmap inside the toolbar.
        Screen.clickable((ViewGroup) circleTab().findViewById(R.id.toolbar), R.mipmap.ic_circle_search).performClick();
        Screen.idle(0);
        Activity search = Screen.next(main);
        assertTrue(search instanceof CircleContentSearchActivity);
        return search;
    }

    private View circleTab() {
        // Selects the tab before its fragment's view is looked up.
        main.findViewById(R.id.rb_circle).performClick();
        Screen.idle(0);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainCircleFragment) {
                return f.getView();
            }
        }
        // Fails the test when no circle fragment is attached.
        throw new AssertionError("no circle tab");
    }

    private static WaShaiApplication app() {
        return (WaShaiApplication) RuntimeEnvironment.getApplication();
    }

}
