/*
 * Robolectric tests that drive the feed of the dynamic tab by clicking real views, then check both
 * the screen and the JSON that the stub server stored. Each test starts the app through the guide
 * and logs in as 13800000002 before it runs. From there a test either works on rows of the main
 * feed or opens a child activity with Screen.next. The static helpers logIn, choose and row take
 * no test state, so DynamicParentJobsTest reuses them. The private helpers read the main and
 * server fields.
 */
package com.renvilia.darling.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renvilia.darling.test.AppRunner;
import com.renvilia.darling.test.Screen;
import com.renvilia.darling.test.StubServerRule;
import com.renvilia.darling.ui.activity.DynamicAddActivity;
import com.renvilia.darling.ui.activity.DynamicDetActivity;
import com.renvilia.darling.ui.activity.DynamicMyActivity;
import com.renvilia.darling.ui.activity.GalleryActivity;
import com.renvilia.darling.ui.activity.MainActivity;
import com.renvilia.darling.ui.activity.TopicDetalisActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import static com.renvilia.darling.test.Screen.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dynamic tab of the teacher client (J13-J15): class feed, likes and comments, posting, my photos. */
@RunWith(AppRunner.class)
@Config(qualifiers = "h2000dp")
public class DynamicJobsTest {
    /**
     * JUnit builds a new test instance, and so a new rule, for each test method, so stored likes
     * and comments do not carry over between tests.
     */
    @Rule
    public final StubServerRule server = new StubServerRule();
    private MainActivity main;

    @Before
    public void setUp() {
        // Every test begins logged in on the dynamic tab, because logIn clicks rb_dynamic before
        // it opens the login screen.
        main = DarlingStartTest.startThroughGuide();
        logIn(main, "13800000002");
    }

    @Test
    public void likeCommentAndDeleteInTheClassFeed() {
        assertTrue(shows(main, "王小宝第一次自己吃饭"));
        assertTrue(shows(main, "今天大一班学折纸，小朋友们折了小船"));
        assertTrue(shows(main, "五个在家玩的亲子游戏"));
        // The feed of this account must not contain this text, so the feed is filtered rather than
        // listing every dynamic.
        assertFalse(Screen.texts(main.getWindow().getDecorView()).contains("中二班的春游"));
        String post = "王小宝第一次自己吃饭";
        opt(post, "赞");
        // The like goes through the server, so waitFor polls until the praise line names the
        // liker. stored(2, "likes") takes dynamic id 2 to be this post.
        assertTrue(Screen.waitFor(() -> "李老师".equals(text(row(post), R.id.praises_tv))));
        assertEquals(1, stored(2, "likes").size());

        opt(post, "评论");
        Dialog comment = ShadowDialog.getLatestDialog();
        // Publishing with an empty box gives a toast and keeps the dialog open, and the next lines
        // check both.
        comment.findViewById(R.id.tv_publish).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertTrue(comment.isShowing());
        ((EditText) comment.findViewById(R.id.edt_connent)).setText("吃得真干净");
        comment.findViewById(R.id.tv_publish).performClick();
        assertTrue(shows(main, "吃得真干净"));
        assertEquals("吃得真干净", stored(2, "comments").get(0).getAsJsonObject().get("content").getAsString());

        ((View) Screen.withText(row(post), "吃得真干净").getParent()).performClick();
        choose("删除");
        assertTrue(Screen.waitFor(() -> Screen.withText(main.getWindow().getDecorView(), "吃得真干净") == null));
        assertEquals(0, stored(2, "comments").size());

        opt(post, "取消赞");
        // With its only like and its only comment removed, the post's bottom_layout turns GONE, so
        // waitFor waits for that change.
        assertTrue(Screen.waitFor(() -> row(post).findViewById(R.id.bottom_layout).getVisibility() == View.GONE));
        assertEquals(0, stored(2, "likes").size());
    }

    @Test
    public void feedRepliesAndOpensGalleryAndTopic() {
        String post = "今天大一班学折纸，小朋友们折了小船";
        assertTrue(shows(main, post));
        // This post is seeded with a like, so no click is needed before the praise line shows a
        // name.
        assertEquals("王小宝妈妈", text(row(post), R.id.praises_tv));
        // A reply names whom it answers; the server keeps the parent comment.
        ((View) Screen.withText(row(post), "孩子回家说很开心").getParent()).performClick();
        choose("回复");
        Dialog comment = ShadowDialog.getLatestDialog();
        assertEquals("回复王小宝妈妈", ((EditText) comment.findViewById(R.id.edt_connent)).getHint().toString());
        ((EditText) comment.findViewById(R.id.edt_connent)).setText("谢谢支持");
        comment.findViewById(R.id.tv_publish).performClick();
        assertTrue(shows(main, "谢谢支持"));
        assertTrue(Screen.texts(row(post)).contains("王小宝妈妈: "));
        // Index 2 is the third comment of dynamic 1, the reply just sent. Its parentId "1" links
        // it to the comment it answers.
        assertEquals("1", stored(1, "comments").get(2).getAsJsonObject().get("parentId").getAsString());

        // The grid shows three of the four images; the gallery pages through all four.
        GridView grid = (GridView) row(post).findViewById(R.id.pic_gv);
        assertEquals(3, grid.getChildCount());
        // Child 1 is the second cell, so the gallery opens on index 1 and shows it one-based as
        // "2/4".
        grid.getChildAt(1).performClick();
        Activity gallery = Screen.next(main);
        assertTrue(gallery instanceof GalleryActivity);
        assertTrue(shows(gallery, "2/4"));
        assertNotNull(gallery.findViewById(R.id.image_detail_iv));

        row("五个在家玩的亲子游戏").findViewById(R.id.ll_type_topic).performClick();
        // The topic screen is checked through the intent that was started, not through a running
        // activity.
        Intent topic = shadowOf(main).getNextStartedActivity();
        assertEquals(TopicDetalisActivity.class.getName(), topic.getComponent().getClassName());
    }

    @Test
    public void postADynamicWithAPhoto() throws IOException {
        Activity add = addScreen();
        // The save button is found by its label. The first click, with no content, only shows the
        // prompt.
        View save = Screen.withText(add.getWindow().getDecorView(), "保存");
        save.performClick();
        assertTrue(shows(add, "请输入内容"));
        ((EditText) add.findViewById(R.id.content_tv)).setText("户外活动：放风筝");
        addPhoto(add);
        save.performClick();
        // The add screen finishes only after a successful post, so waitFor on isFinishing stands
        // for the server's answer.
        assertTrue(Screen.waitFor(add::isFinishing));
        JsonObject posted = server.store().find("dynamics", "content", "户外活动：放风筝");
        assertEquals("1", posted.get("classroomId").getAsString());
        String image = posted.getAsJsonArray("images").get(0).getAsString();
        // The image URL's last path segment is the name under which the store keeps the uploaded
        // bytes, so ".../abc.png" is looked up as "abc.png".
        assertNotNull(server.store().file(image.substring(image.lastIndexOf('/') + 1)));
        // UpdateDynameEvent reloads the feed behind.
        assertTrue(shows(main, "户外活动：放风筝"));
    }

    @Test
    public void twelvePhotosAtMost() throws IOException {
        Activity add = addScreen();
        GridView grid = (GridView) add.findViewById(R.id.pic_gv);
        // Each addPhoto call taps the grid's last child, which must be the add cell until the
        // limit is reached.
        for (int n = 0; n < 12; n++) addPhoto(add);
        // Twelve photos and no add cell; deleting one brings the add cell back.
        assertEquals(12, grid.getAdapter().getCount());
        // At twelve photos the last cell shows a delete icon, so it is a photo and no add cell
        // remains.
        assertEquals(View.VISIBLE, grid.getChildAt(11).findViewById(R.id.iv_delete).getVisibility());
        grid.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        Screen.idle(0);
        assertEquals(12, grid.getAdapter().getCount());
        // After one deletion the count stays 12 as 11 photos plus the add cell. The add cell's
        // delete icon is GONE.
        assertEquals(View.GONE, grid.getChildAt(11).findViewById(R.id.iv_delete).getVisibility());
    }

    @Test
    public void myPhotosListsWhatITeacherPosted() {
        main.findViewById(R.id.rb_mine).performClick();
        Screen.idle(0);
        main.findViewById(R.id.photo_tv).performClick();
        Activity mine = Screen.next(main);
        assertTrue(mine instanceof DynamicMyActivity);
        String post = "今天大一班学折纸，小朋友们折了小船";
        assertTrue(shows(mine, "我的照片"));
        assertTrue(shows(mine, post));
        assertTrue(shows(mine, "五个在家玩的亲子游戏"));
        // Only this account's own posts are listed, so a post by someone else stays out.
        assertFalse(Screen.texts(mine.getWindow().getDecorView()).contains("王小宝第一次自己吃饭"));
        ListView list = (ListView) mine.findViewById(R.id.dynamic_my_xlistview);
        View item = rowIn(Screen.withText(list, post));
        // rowIn climbs from the text to the direct child of the ListView, whose position
        // performItemClick needs in order to open the detail screen.
        list.performItemClick(item, list.getPositionForView(item), 0);
        Activity det = Screen.next(mine);
        assertTrue(det instanceof DynamicDetActivity);
        assertTrue(shows(det, "王小宝妈妈"));
        assertTrue(shows(det, "孩子回家说很开心"));
    }

    /** From the dynamic tab's logged-out page through the login screen, back to the tab. */
    static void logIn(MainActivity main, String mobile) {
        main.findViewById(R.id.rb_dynamic).performClick();
        Screen.settle(550);
        main.findViewById(R.id.btn_to_login).performClick();
        // Screen.next creates the login activity without pausing main, so the pause here and the
        // resume after login give main the usual lifecycle pair on return.
        new Instrumentation().callActivityOnPause(main);
        Activity login = Screen.next(main);
        ((EditText) login.findViewById(R.id.et_account)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_passwd)).setText("123456");
        Screen.settle(550);
        login.findViewById(R.id.btn_login).performClick();
        // The login screen finishes only when the login succeeds, and that is the check here.
        assertTrue(Screen.waitFor(login::isFinishing));
        new Instrumentation().callActivityOnResume(main);
        Screen.idle(0);
    }

    /** The post screen, opened from the feed's head bar. */
    private Activity addScreen() {
        // The camera icon has no id, so it is found among the head bar's clickable views by its
        // mipmap resource.
        Screen.clickable((ViewGroup) main.findViewById(R.id.dynamic_head_bar), R.mipmap.ic_camera).performClick();
        Activity add = Screen.next(main);
        assertTrue(add instanceof DynamicAddActivity);
        return add;
    }

    /** Picks one photo through the add cell: from the gallery (which answers with the seed image), then crop. */
    private void addPhoto(Activity add) throws IOException {
        File picture = new File(add.getCacheDir(), "picked.png");
        // The seed image's bytes are copied into the cache file whose path the stub cursor below
        // reports as the picked image.
        Files.write(picture.toPath(), server.store().file("seed.png"));
        Uri picked = Uri.parse("content://gallery.example/images/1");
        // Every column index is 0 and every string is the file path, so any query the app makes on
        // the picked URI resolves to picture.
        shadowOf(add.getContentResolver()).setCursor(picked, new BaseCursor() {
            public boolean moveToFirst() { return true; }
            public int getColumnIndex(String column) { return 0; }
            public String getString(int column) { return picture.getPath(); }
            public void close() { }
        });
        GridView grid = (GridView) add.findViewById(R.id.pic_gv);
        // The last grid child is the add cell, and its iv_pic opens the dialog that offers the
        // gallery.
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.iv_pic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ViewDialogGallery).performClick();
        Intent gallery = shadowOf(add).getNextStartedActivityForResult().intent;
        // The gallery result carries the picked URI. The app then starts a crop, which is answered
        // with a 200x200 bitmap under "data".
        shadowOf(add).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadowOf(add).getNextStartedActivityForResult().intent;
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        shadowOf(add).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        Screen.idle(0);
    }

    private JsonArray stored(int dynamicId, String key) {
        // The id is matched as a string, so 2 becomes "2". The named JSON array of that dynamic
        // row is returned.
        return server.store().find("dynamics", "id", "" + dynamicId).getAsJsonArray(key);
    }

    /** Taps the row's like/comment button and the dialog item named. */
    private void opt(String rowText, String item) {
        row(rowText).findViewById(R.id.opt_iv).performClick();
        choose(item);
    }

    static void choose(String item) {
        // Precondition: the latest dialog is an AlertDialog with a list. The labels are compared
        // through String.valueOf, and the first match is clicked with a null view and the index as
        // both position and id. If no label matches, an AssertionError names the item.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (item.equals(String.valueOf(items.getAdapter().getItem(i)))) {
                items.performItemClick(null, i, i);
                Screen.idle(0);
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    private View row(String text) {
        return row(main, text);
    }

    /** The list row of {@code a} showing {@code text}. */
    static View row(Activity a, String text) {
        View v = Screen.withText(a.getWindow().getDecorView(), text);
        // The text doubles as the failure message, so a missing row names what was looked for.
        assertNotNull(text, v);
        return rowIn(v);
    }

    /**
     * Precondition: v lies inside a ListView. The loop climbs parents until the next parent is
     * that list, so the row itself is returned.
     */
    private static View rowIn(View v) {
        while (!(v.getParent() instanceof ListView)) v = (View) v.getParent();
        return v;
    }

    private static String text(View root, int id) {
        // Precondition: the id under root is a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

}
