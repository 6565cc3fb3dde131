/*
 * Drives the parent client's topic screens end to end under Robolectric, against a stub server
 * whose store the tests both seed and inspect. Each test starts the app and moves through it by
 * clicking views and tapping list rows. It takes whichever activity was started next through
 * Screen.next, and polls with Screen.waitFor until asynchronous replies reach the UI. Assertions
 * check what the screens show and also the rows the store holds afterwards, such as likes, share
 * counts and the new topic 5. The static helpers are shared with TopicTeacherTest; click and tap
 * both run Screen.idle(0) so that posted work finishes before the next step.
 */
package com.renvilia.darling.ui;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renvilia.darling.test.App;
import com.renvilia.darling.test.AppRunner;
import com.renvilia.darling.test.Screen;
import com.renvilia.darling.test.StubServerRule;
import com.renvilia.darling.ui.activity.AccountLoginActivity;
import com.renvilia.darling.ui.activity.MainActivity;
import com.renvilia.darling.ui.activity.TopicDetalisActivity;
import com.renvilia.darling.ui.activity.TopicMeActivity;
import com.renvilia.darling.ui.entity.TopicBean;
import com.renvilia.darling.ui.entity.TopicCommentBean;
import com.renvilia.darling.ui.fragment.TopicFragment;
import com.umeng.socialize.ShareAction;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import jp.wasabeef.richeditor.RichEditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The topics tab of the parent client: read, like, comment and share a topic; publish; my topics; products. */
@RunWith(AppRunner.class)
@App("darling-parent")
public class TopicParentTest {
    /**
     * JUnit makes a new test object for each test method, so each test gets its own rule. Edits
     * made to server.store() before the app starts shape what the app loads.
     */
    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void aLoggedOutReaderLogsInThenLikesCommentsAndShares() throws Exception {
        // The topic opened here is row 2 of the store, as the later topic(2) checks show.
        MainActivity main = DarlingStartTest.startThroughGuide();
        AbsListView feed = feed(main);
        assertTrue(Screen.waitFor(() -> position(feed, "秋季幼儿饮食小贴士") >= 0));
        tap(feed, position(feed, "秋季幼儿饮食小贴士"));
        Activity detail = Screen.next(main);
        assertTrue(detail instanceof TopicDetalisActivity);
        // Waiting for the count to read 0 makes sure the detail has loaded before the first tap.
        assertTrue(Screen.waitFor(() -> "0".equals(text(detail, R.id.tv_zan))));

        // The first like, made while logged out, leads to the login screen rather than a like, so
        // the tap is repeated after logging in.
        click(detail.findViewById(R.id.tv_zan));
        logIn(Screen.next(detail), "13800000001");
        click(detail.findViewById(R.id.tv_zan));
        assertTrue(Screen.waitFor(() -> "1".equals(text(detail, R.id.tv_zan))));
        // likes holds user ids; after the like it is [1], the id of the account that logged in.
        assertEquals("[1]", topic(2).get("likes").toString());
        // Tapping the icon takes the like back, and the stored list returns to empty.
        click(detail.findViewById(R.id.iv_zan));
        assertTrue(Screen.waitFor(() -> "0".equals(text(detail, R.id.tv_zan))));
        assertEquals("[]", topic(2).get("likes").toString());

        click(detail.findViewById(R.id.edt_comment));
        // The dialog is reached through its publish button, because getLatestDialog is the only
        // handle on it here.
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.tv_publish).getRootView();
        click(dialog.findViewById(R.id.tv_publish));
        // An empty comment is refused with this toast.
        assertEquals("请输入评论内容。", Screen.toast());
        ((EditText) dialog.findViewById(R.id.edt_connent)).setText("很实用的饮食建议");
        click(dialog.findViewById(R.id.tv_publish));
        // comments() renders each comment as "name: text", and the name comes from the logged-in
        // account.
        assertTrue(Screen.waitFor(() -> comments(detail).contains("王丽: 很实用的饮食建议")));

        click(detail.findViewById(R.id.tv_wx_friend));
        assertEquals("分享成功", Screen.toast());
        // The share count is written asynchronously, so the test waits for the field to exist
        // before reading it.
        assertTrue(Screen.waitFor(() -> topic(2).has("shareCount")));
        assertEquals(1, topic(2).get("shareCount").getAsInt());
        // The target URL of the last share is fetched, to prove the shared page carries the topic
        // title as a heading.
        try (Scanner in = new Scanner(new URL(ShareAction.lastShared.getTargetUrl()).openStream(), "UTF-8")) {
            // With the delimiter \A (start of input), next() returns the whole stream as one
            // token.
            assertTrue(in.useDelimiter("\\A").next().contains("<h3>秋季幼儿饮食小贴士</h3>"));
        }

        // Back in the feed, the like shows on the topic's row.
        click(detail.findViewById(R.id.tv_zan));
        assertTrue(Screen.waitFor(() -> "1".equals(text(detail, R.id.tv_zan))));
        detail.finish();
        // Idling after finish lets the feed rebind before its row is drawn.
        Screen.idle(0);
        // getView with a null convertView draws a fresh row, so it reflects the current read and
        // like counts.
        assertTrue(Screen.texts(feed.getAdapter().getView(position(feed, "秋季幼儿饮食小贴士"), null, feed)).contains("阅读 51 · 赞 1"));
    }

    @Test
    public void publishATopicWithAPhotoThenEditIt() throws Exception {
        MainActivity main = loggedIn("13800000001");
        // Cell 7 is the last of the eight grid cells, and it opens the user's own topics.
        Activity mine = openCell(main, 7);
        assertTrue(mine instanceof TopicMeActivity);
        click(find(mine, "发布"));
        Activity publish = Screen.next(mine);
        // The same send view is reused after the empty-topic toast.
        View send = find(publish, "发布");
        click(send);
        assertEquals("不能发布空话题", Screen.toast());

        ((EditText) publish.findViewById(R.id.edt_title)).setText("周末去哪儿玩");
        ((EditText) publish.findViewById(R.id.editor)).setText("推荐几个亲子农场");
        click(publish.findViewById(R.id.layout_category));
        AbsListView categories = (AbsListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView_category);
        // Position 2 in the category dialog is "亲子游戏", which is stored as categoryId 3 (checked
        // below).
        tap(categories, 2);
        assertEquals("亲子游戏", text(publish, R.id.tv_category));
        click(publish.findViewById(R.id.tv_update_img));
        // The upload button opens a dialog, and pickPhoto chooses its gallery entry.
        pickPhoto(publish);
        // The picked photo counts as inserted once the editor HTML contains an img tag.
        assertTrue(Screen.waitFor(() -> ((RichEditor) publish.findViewById(R.id.editor)).getHtml().contains("<img")));
        click(send);
        assertTrue(Screen.waitFor(() -> publish.isFinishing()));
        assertEquals("发布话题成功", Screen.toast());
        // The new topic takes id 5, after the four seeded topics (see the row count asserted in
        // the length test).
        JsonObject made = topic(5);
        assertEquals("周末去哪儿玩", made.get("title").getAsString());
        assertEquals(3, made.get("categoryId").getAsInt());
        assertTrue(made.get("content").getAsString().contains("推荐几个亲子农场"));
        // Stripping the "/darling-api/files/" prefix from the stored path gives the stub store's
        // file key, so a non-null file proves the upload arrived.
        assertNotNull(server.store().file(made.get("image").getAsString().replace("/darling-api/files/", "")));

        // After publishing, the own-topics list is started again.
        Activity mine2 = Screen.next(publish);
        AbsListView list = (AbsListView) mine2.findViewById(R.id.xListView);
        assertTrue(Screen.waitFor(() -> position(list, "周末去哪儿玩") >= 0));
        tap(list, position(list, "周末去哪儿玩"));
        Activity detail = Screen.next(mine2);
        assertTrue(Screen.waitFor(() -> find(detail, "编辑") != null));
        click(find(detail, "编辑"));
        Activity edit = Screen.next(detail);
        assertEquals("周末去哪儿玩", text(edit, R.id.edt_title));
        ((EditText) edit.findViewById(R.id.edt_title)).setText("周末亲子农场推荐");
        click(find(edit, "发布"));
        // Editing updates topic 5 in place; the next line checks that the image path survives the
        // edit.
        assertTrue(Screen.waitFor(() -> "周末亲子农场推荐".equals(topic(5).get("title").getAsString())));
        assertEquals(made.get("image"), topic(5).get("image"));
    }

    @Test
    public void myTopicsShowWhoReadLikedAndCommentedOnThem() {
        MainActivity main = loggedIn("13800000001");
        Activity mine = openCell(main, 7);
        // The unread-message, read and like counts for the user's topics are each 1 in the seed
        // data.
        assertTrue(Screen.waitFor(() -> "1".equals(text(mine, R.id.tv_msg))));
        assertEquals("1", text(mine, R.id.tv_read));
        assertEquals("1", text(mine, R.id.tv_zan));
        AbsListView list = (AbsListView) mine.findViewById(R.id.xListView);
        assertTrue(Screen.waitFor(() -> position(list, "宝宝入园第一周的适应经验") >= 0));
        assertTrue(rendered(list).contains("宝宝入园第一周的适应经验"));

        click(mine.findViewById(R.id.layout_msg));
        Activity look = Screen.next(mine);
        assertTrue(Screen.waitFor(() -> Screen.texts(look.findViewById(android.R.id.content)).contains("评论了您的文章")));
        assertTrue(Screen.texts(look.findViewById(android.R.id.content)).contains("李老师"));
        // Opening the message list marks topic event 3 as seen in the store.
        assertTrue(server.store().find("topicEvents", "id", "3").has("seen"));

        click(mine.findViewById(R.id.tv_read_red_topic));
        Activity hot = Screen.next(mine);
        AbsListView feed = (AbsListView) hot.findViewById(R.id.xListView);
        assertTrue(Screen.waitFor(() -> position(feed, "秋季幼儿饮食小贴士") >= 0));
    }

    @Test
    public void myTopicWithTwoPhotosShowsNoThirdThumbnail() {
        String png = topic(2).get("image").getAsString();
        // Joining topic 2's image path twice with a comma gives topic 1 exactly two photos, so the
        // three-photo layout shows while its third slot stays hidden.
        topic(1).addProperty("image", png + "," + png);
        Activity mine = openCell(loggedIn("13800000001"), 7);
        AbsListView list = (AbsListView) mine.findViewById(R.id.xListView);
        assertTrue(Screen.waitFor(() -> position(list, "宝宝入园第一周的适应经验") >= 0));
        View row = list.getAdapter().getView(position(list, "宝宝入园第一周的适应经验"), null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.layout_topic_list3).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_sub2).getVisibility());
        assertTrue(row.findViewById(R.id.iv_sub3).getVisibility() != View.VISIBLE);
    }

    @Test
    public void aCertifiedUserAddsAProductThenEditsIt() {
        // User 1 is the account behind 13800000001, and marking it authorized makes the product
        // list usable.
        server.store().userById("1").addProperty("isAuthorized", 1);
        MainActivity main = loggedIn("13800000001");
        Activity products = fromMine(main, R.id.parent_product_layout);
        assertTrue(Screen.waitFor(() -> "您还没有添加过产品信息!".equals(text(products, R.id.tv_empty_content))));
        // The button text has a tab between its two characters, so the search must match it
        // exactly.
        click(find(products, "添\t加"));
        Activity publish = Screen.next(products);
        View send = find(publish, "发布");
        click(send);
        assertEquals("不能发布空产品", Screen.toast());
        ((EditText) publish.findViewById(R.id.edt_title)).setText("亲子手工材料包");
        ((EditText) publish.findViewById(R.id.editor)).setText("适合3-6岁");
        click(send);
        assertTrue(Screen.waitFor(publish::isFinishing));
        assertEquals("发布产品成功", Screen.toast());
        // Products are saved as topics with categoryId 7.
        assertEquals(7, topic(5).get("categoryId").getAsInt());

        Activity again = fromMine(main, R.id.parent_product_layout);
        AbsListView grid = (AbsListView) again.findViewById(R.id.gv_product);
        // The adapter stays null until data arrives, so it is checked before counting.
        assertTrue(Screen.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1));
        // rendered() ends every text with "|", so one row holding one text gives the title
        // followed by a single "|".
        assertEquals("亲子手工材料包|", rendered(grid));
        tap(grid, 0);
        Activity detail = Screen.next(again);
        click(find(detail, "编辑"));
        Activity edit = Screen.next(detail);
        assertEquals("亲子手工材料包", text(edit, R.id.edt_title));
        ((EditText) edit.findViewById(R.id.edt_title)).setText("亲子手工材料包（升级版）");
        click(find(edit, "发布"));
        assertTrue(Screen.waitFor(() -> "亲子手工材料包（升级版）".equals(topic(5).get("title").getAsString())));
    }

    @Test
    public void anUncertifiedUserIsOfferedCertificationInsteadOfProducts() {
        Activity products = fromMine(loggedIn("13800000001"), R.id.parent_product_layout);
        assertEquals("您还没有经过认证，不可以发布产品信息！", text(products, R.id.tv_empty_content));
        click(products.findViewById(R.id.tv_empty_btn));
        // getNextStartedActivity consumes the intent; the class is matched by its name suffix.
        assertTrue(shadowOf(products).getNextStartedActivity().getComponent().getClassName().endsWith("MineApplyVActivity"));
    }

    /** Taps an entry of the mine tab once the profile has loaded; the screen it opens. */
    static Activity fromMine(MainActivity main, int id) {
        DarlingStartTest.mineTab(main);
        // The click is retried inside waitFor because the entry starts nothing until the profile
        // has loaded. peek leaves the started intent for Screen.next to take.
        assertTrue(Screen.waitFor(() -> {
            main.findViewById(id).performClick();
            return shadowOf(main).peekNextStartedActivity() != null;
        }));
        return Screen.next(main);
    }

    @Test
    public void aTopicNeedsACategoryAndAtMost5000CharactersOfHtml() {
        Activity mine = openCell(loggedIn("13800000001"), 7);
        click(find(mine, "发布"));
        Activity publish = Screen.next(mine);
        View send = find(publish, "发布");
        ((EditText) publish.findViewById(R.id.edt_title)).setText("长文");
        StringBuilder longText = new StringBuilder();
        while (longText.length() <= 5000) longText.append("一二三四五六七八九十");
        ((EditText) publish.findViewById(R.id.editor)).setText(longText);
        click(send);
        assertEquals("话题内容不能超过5000字", Screen.toast());

        ((EditText) publish.findViewById(R.id.editor)).setText("短文");
        click(send);
        // Waiting until send is enabled again as well as for the toast ensures the attempt has
        // fully finished.
        assertTrue(Screen.waitFor(() -> send.isEnabled() && "请选择话题分类".equals(Screen.toast())));
        // Four rows, as seeded, means neither attempt created a topic.
        assertEquals(4, server.store().rows("topics").size());
    }

    /** The user picks a photo in the gallery the app opened (the media store answers with its file). */
    static void pickPhoto(Activity a) throws Exception {
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ViewDialogGallery));
        // The gallery was opened for a result, and its intent is kept so the reply can be matched
        // to it.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        File file = File.createTempFile("photo", ".png");
        // A real 400x300 PNG is written so the app has an image it can decode.
        try (FileOutputStream f = new FileOutputStream(file)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, f);
        }
        // The media-store provider answers any query with one row whose only value is the temp
        // file's path, so it assumes that a single column is requested.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public Cursor query(Uri u, String[] cols, String sel, String[] args, String order) {
                MatrixCursor c = new MatrixCursor(cols);
                c.addRow(new Object[]{file.getPath()});
                return c;
            }
            @Override public String getType(Uri u) { return "image/png"; }
            @Override public Uri insert(Uri u, ContentValues v) { return null; }
            @Override public int delete(Uri u, String s, String[] a) { return 0; }
            @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        // The reply is RESULT_OK with a URI formed by appending "1" to the pick intent's data URI;
        // the app resolves it through the provider above.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(pick.getData(), "1")));
        Screen.idle(0);
    }

    /** Starts the program and logs in from the dynamic tab's login prompt; back on the topics tab. */
    static MainActivity loggedIn(String mobile) {
        MainActivity main = DarlingStartTest.startThroughGuide();
        // While logged out, the dynamic tab shows a login button; after logging in, the test
        // returns to the topics tab.
        click(main.findViewById(R.id.rb_dynamic));
        click(main.findViewById(R.id.btn_to_login));
        logIn(Screen.next(main), mobile);
        click(main.findViewById(R.id.rb_topic));
        return main;
    }

    /** Taps a cell of the category grid on the topics tab; the screen it opens. */
    static Activity openCell(MainActivity main, int cell) {
        View page = fragment(main, TopicFragment.class).getView();
        assertTrue(Screen.waitFor(() -> page.findViewById(R.id.ns_gridview) != null));
        AbsListView grid = (AbsListView) page.findViewById(R.id.ns_gridview);
        // The grid has eight cells in this data; the cell argument is a 0-based adapter position.
        assertEquals(8, grid.getAdapter().getCount());
        tap(grid, cell);
        return Screen.next(main);
    }

    private JsonObject topic(int id) {
        return server.store().find("topics", "id", "" + id);
    }

    static <T extends Fragment> T fragment(MainActivity main, Class<T> cls) {
        // The first fragment of the class is returned, or null when there is none.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        return null;
    }

    /** The topic list under the category grid of the topics tab. */
    static AbsListView feed(MainActivity main) {
        return (AbsListView) fragment(main, TopicFragment.class).getView().findViewById(R.id.xListView);
    }

    /** The list position (headers counted) of the row whose topic has this title; -1 when none. */
    static int position(AbsListView list, String title) {
        Adapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            // Items that are not TopicBean are skipped, so they never match a title.
            if (a.getItem(i) instanceof TopicBean && title.equals(((TopicBean) a.getItem(i)).getTitle())) {
                return i;
            }
        }
        return -1;
    }

    /** The comments listed on a topic screen, as "name: text". */
    static List<String> comments(Activity detail) {
        Adapter a = ((AbsListView) detail.findViewById(R.id.listView_comment)).getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            // Items other than comments are skipped.
            if (a.getItem(i) instanceof TopicCommentBean) {
                TopicCommentBean c = (TopicCommentBean) a.getItem(i);
                out.add(c.getUsername() + ": " + c.getContent());
            }
        }
        return out;
    }

    /** The texts of every row of the list as the adapter draws them, rows joined by "|". */
    static String rendered(AbsListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            for (String t : Screen.texts(list.getAdapter().getView(i, null, list))) out.append(t).append('|');
        }
        return out.toString();
    }

    static void tap(AbsListView list, int position) {
        // Clicking with a null view still fires the list's item listener, using the adapter's id
        // for that position.
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
        Screen.idle(0);
    }

    static View find(Activity a, String text) {
        // The search covers the activity's whole decor view and gives null when nothing matches,
        // which callers use to assert that a button is absent.
        return Screen.withText(a.getWindow().getDecorView(), text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void click(View v) {
        v.performClick();
        Screen.idle(0);
    }

    /** Logs in on the login screen the app opened, as the user would. */
    static void logIn(Activity login, String mobile) {
        assertTrue(login instanceof AccountLoginActivity);
        ((EditText) login.findViewById(R.id.et_account)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_passwd)).setText("123456");
        Screen.tap(login, R.id.btn_login);
        // The login counts as done once the login screen finishes.
        assertTrue(Screen.waitFor(login::isFinishing));
    }
}
