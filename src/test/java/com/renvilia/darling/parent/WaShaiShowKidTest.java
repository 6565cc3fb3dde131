/*
 * Robolectric tests of the square and show-kid tabs, each starting from a freshly launched,
 * logged-out MainActivity: viewing and commenting on posts, search and its history, a category
 * emptied on the server, collecting, appreciating with coins, sharing, the followed feed and
 * publishing images or a video. Tests that need an account log in up front through logIn, while
 * others log in through logInAt on the login screen a tap opens. Helpers find fragments, bar
 * items, feed rows by ShowBean title and the detail screen's star, and assertions read the stub
 * server's store tables and stored files.
 */
package com.renvilia.darling.parent;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renvilia.darling.parent.activity.MainActivity;
import com.renvilia.darling.parent.activity.MainSearchActivity;
import com.renvilia.darling.parent.activity.MineCollectActivity;
import com.renvilia.darling.parent.activity.PublishActivity;
import com.renvilia.darling.parent.activity.PublishSuccessActivity;
import com.renvilia.darling.parent.activity.ShowKidDetailsActivity;
import com.renvilia.darling.parent.base.WaShaiApplication;
import com.renvilia.darling.parent.bean.ShowBean;
import com.renvilia.darling.parent.fragment.MainShowKidFragment;
import com.renvilia.darling.parent.fragment.MainSquareFragment;
import com.renvilia.darling.parent.fragment.SquareAttentionFragment;
import com.renvilia.darling.parent.fragment.SquareHotFragment;
import com.renvilia.darling.parent.net.api.BaseApi;
import com.renvilia.darling.parent.widget.SearchView;
import com.renvilia.darling.test.App;
import com.renvilia.darling.test.AppRunner;
import com.renvilia.darling.test.Screen;
import com.renvilia.darling.test.StubServerRule;
import per.su.gear.widget.XListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import static com.renvilia.darling.test.Screen.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WaShai's square and show-kid jobs from its start: view, comment, search, followed feed, collect, appreciate, share, publish. */
@RunWith(AppRunner.class)
@App("washai")
public class WaShaiShowKidTest {
    @Rule
    public final StubServerRule server = new StubServerRule();
    private MainActivity main;

    /**
     * Only launches; a test logs in itself when it needs to, so the logged-out paths stay
     * reachable.
     */
    @Before
    public void setUp() throws Exception {
        main = (MainActivity) Screen.launch(app());
    }

    @Test
    public void viewAPostFromTheSquareAndComment() {
        logIn();
        Activity d = fromSquare("乐乐弹钢琴");
        assertTrue(d instanceof ShowKidDetailsActivity);
        assertTrue(shows(d, "弹得真好") && shows(d, "练了三个月的小星星") && shows(d, "乐乐爸爸"));
        // Submitting with the box empty shows the toast right away, read here without a poll.
        Screen.tap(d, R.id.tv_submit);
        assertEquals("请填写评论内容", Screen.toast());
        Screen.type(d, R.id.edt_comment, "宝贝加油");
        Screen.tap(d, R.id.tv_submit);
        assertTrue(Screen.waitFor(() -> "评论成功".equals(Screen.toast())));
        assertTrue(shows(d, "宝贝加油"));
        // Someone else comments meanwhile: coming back, the badge shows the server's count.
        server.store().table("washaiShowkidComments").add(com.google.gson.JsonParser.parseString(
                "{id:'9',showkidId:'2',userId:'102',content:'好听',createDate:1765160000000}").getAsJsonObject());
        Screen.back(d);
        // Added to the comments already stored and the test's own, the row written above brings
        // the badge's count to 3.
        TextView badge = (TextView) d.findViewById(R.id.tv_red_circle);
        assertTrue(Screen.waitFor(() -> "3".equals(badge.getText().toString())));
        JsonObject c = server.store().find("washaiShowkidComments", "content", "宝贝加油");
        // The stored comment ties post 2 to user 101, the logged-in account.
        assertEquals("2", c.get("showkidId").getAsString());
        assertEquals("101", c.get("userId").getAsString());
        // The seed's media are served: the song's player reads its length.
        TextView length = (TextView) fromSquare("乐乐唱儿歌").findViewById(R.id.tv_play_all_time);
        // The player shows the length as minutes and seconds, so 00:04 is four seconds.
        assertTrue(Screen.waitFor(() -> "00:04".equals(length.getText().toString())));
    }

    @Test
    public void searchTheSquareKeepsTheKeyword() {
        main.findViewById(R.id.iv_search).performClick();
        Activity s = Screen.next(main);
        assertTrue(s instanceof MainSearchActivity);
        // Typed a letter at a time, the keyword is stored once, without its first letter alone.
        ((SearchView) s.findViewById(R.id.edt_search)).setTextString("乐");
        ((SearchView) s.findViewById(R.id.edt_search)).setTextString("乐乐");
        ListView found = (ListView) s.findViewById(R.id.xListView);
        // Both 乐乐 posts turn up, while a post without the keyword does not.
        assertTrue(Screen.waitFor(() -> row(found, "乐乐唱儿歌") >= 0 && row(found, "乐乐弹钢琴") >= 0));
        assertEquals(-1, row(found, "第一次自己吃饭"));
        // Clearing the box shows the history with the keyword; tapping it searches again.
        ((SearchView) s.findViewById(R.id.edt_search)).setTextString("");
        ListView history = (ListView) s.findViewById(R.id.historylist);
        assertEquals(View.VISIBLE, history.getVisibility());
        // Three rows, one of them the 搜索历史 heading at position 0.
        assertEquals(3, history.getAdapter().getCount());
        // The scan starts at 1 to pass the heading and stops at the keyword's row, which is then
        // clicked by position alone.
        int at = 1;
        while (!"乐乐".equals(history.getAdapter().getItem(at))) at++;
        history.performItemClick(null, at, 0);
        assertTrue(Screen.waitFor(() -> row(found, "乐乐弹钢琴") >= 0));
    }

    @Test
    public void tappingTheSearchHistoryHeadingKeepsTheHistory() {
        main.findViewById(R.id.iv_search).performClick();
        Activity s = Screen.next(main);
        SearchView box = (SearchView) s.findViewById(R.id.edt_search);
        box.setTextString("乐乐");
        ListView found = (ListView) s.findViewById(R.id.xListView);
        assertTrue(Screen.waitFor(() -> row(found, "乐乐弹钢琴") >= 0));
        box.setTextString("");
        ListView history = (ListView) s.findViewById(R.id.historylist);
        assertEquals(View.VISIBLE, history.getVisibility());
        assertTrue(shows(s, "搜索历史"));
        // Row 0 is the "搜索历史" heading, not a keyword.
        history.performItemClick(null, 0, 0);
        Screen.idle(0);
        // Clicking the heading neither hides the history nor fills the box, and the keyword stays
        // first under it.
        assertEquals(View.VISIBLE, history.getVisibility());
        assertEquals("", box.getText());
        assertEquals("乐乐", history.getAdapter().getItem(1));
    }

    @Test
    public void aShowKidCategoryEmptiedOnTheServerSaysSoOnRefresh() throws Exception {
        main.findViewById(R.id.rb_showkid).performClick();
        Screen.idle(0);
        MainShowKidFragment tab = fragment(MainShowKidFragment.class);
        ((ViewPager) tab.getView().findViewById(R.id.viewpager)).setCurrentItem(2);
        // Page 2 of the show-kid pager holds 周末去海边, which shows once the page has loaded.
        assertTrue(shows(main, "周末去海边"));
        // The page shows a refresh's result at once when it comes three seconds after the page loaded.
        Thread.sleep(3000);
        // Post 3 is 亲子游's only post.
        server.store().table("washaiShowkids").remove(server.store().find("washaiShowkids", "id", "3"));
        // Among the tab's child fragments, the one whose typeId argument is "3" gets an
        // autoRefresh of its list; null entries are skipped.
        for (Fragment f : tab.getChildFragmentManager().getFragments())
            if (f != null && "3".equals(f.getArguments().getString("typeId")))
                ((XListView) f.getView().findViewById(R.id.view_listview)).autoRefresh();
        // The refresh finds no posts, so that category's list shows the empty notice.
        assertTrue(shows(main, "暂无该栏目内容"));
    }

    @Test
    public void collectAPostThenFindItInMyCollections() {
        logIn();
        Activity d = fromSquare("乐乐弹钢琴");
        assertTrue(shows(d, "弹得真好"));
        // The star comes from the detail screen's private field, read by reflection in
        // collectStar.
        collectStar(d).performClick();
        assertTrue(Screen.waitFor(() -> "收藏成功".equals(Screen.toast())));
        assertEquals(1, server.store().rows("washaiCollects").size());
        main.findViewById(R.id.rb_mine).performClick();
        Screen.idle(0);
        Screen.tap(main, R.id.layout_collect);
        Activity mine = Screen.next(main);
        assertTrue(mine instanceof MineCollectActivity);
        assertTrue(shows(mine, "乐乐弹钢琴"));
        // Back on the same detail screen, a second tap on the star removes the collection, leaving
        // the table empty.
        Screen.back(d);
        Screen.settle(600);
        collectStar(d).performClick();
        assertTrue(Screen.waitFor(() -> "取消收藏成功".equals(Screen.toast())));
        assertTrue(server.store().rows("washaiCollects").isEmpty());
    }

    @Test
    public void appreciateSendsCoinsToTheAuthor() {
        logIn();
        Activity d = fromSquare("乐乐弹钢琴");
        assertTrue(shows(d, "弹得真好"));
        Screen.tap(d, R.id.tv_admire);
        assertTrue(Screen.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // rb_5 picks 5 coins, matching the -5 record checked below.
        dialog.findViewById(R.id.rb_5).performClick();
        Screen.settle(600);
        dialog.findViewById(R.id.tv_admire).performClick();
        assertTrue(Screen.waitFor(() -> "赞赏成功".equals(Screen.toast())));
        // After the gift the payer holds 115, the author 65 and the post's total 35.
        assertEquals(115, server.store().find("washaiUsers", "userId", "101").get("miCoinCount").getAsInt());
        assertEquals(65, server.store().find("washaiUsers", "userId", "102").get("miCoinCount").getAsInt());
        assertEquals(35, server.store().find("washaiShowkids", "id", "2").get("miCoin").getAsInt());
        // Mine → 晒米 records: it is listed among my expenses.
        main.findViewById(R.id.rb_mine).performClick();
        Screen.idle(0);
        Activity rich = Screen.open(Screen.open(main, R.id.layout_treasure), R.id.layout_miCount);
        // The gift also shows in the payer's expense records, reached through the treasure and
        // coin count screens.
        assertTrue(shows(rich, "赞赏") && shows(rich, "-5"));
    }

    @Test
    public void publishAPostWithImages() throws Exception {
        logIn();
        main.findViewById(R.id.rb_square).performClick();
        Screen.tap(main, R.id.iv_publish);
        Activity p = Screen.next(main);
        assertTrue(p instanceof PublishActivity);
        // Nothing typed, nothing attached: both checks speak.
        p.findViewById(R.id.tv_publish).performClick();
        assertEquals("不能发布纯文字内容", Screen.toast());
        assertTrue(shows(p, "请输入问题标题"));
        GridView grid = (GridView) p.findViewById(R.id.noScrGridView);
        // Grid item 0 opens a dialog of media kinds; its item 0 starts the image picker for a
        // result, while item 1 picks a video, as the video test does.
        grid.performItemClick(null, 0, 0);
        ListView types = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        types.performItemClick(null, 0, 0);
        Intent pick = shadowOf(p).getNextStartedActivityForResult().intent;
        assertEquals(ImagesSelectorActivity.class.getName(), pick.getComponent().getClassName());
        // A real 40 by 30 PNG in the cache directory gives the upload a non-empty file.
        File img = new File(app().getCacheDir(), "kid.png");
        try (FileOutputStream out = new FileOutputStream(img)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The same file chosen twice yields two uploads, so path later lists two names.
        ArrayList<String> chosen = new ArrayList<>(Arrays.asList(img.getPath(), img.getPath()));
        // The picker's answer is a string list under selector_results, delivered by receiveResult.
        shadowOf(p).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selector_results", chosen));
        Screen.type(p, R.id.edt_title, "搭积木");
        Screen.type(p, R.id.edt_content, "搭了一座塔");
        p.findViewById(R.id.tv_publish).performClick();
        assertTrue(Screen.waitFor(p::isFinishing));
        JsonObject k = server.store().find("washaiShowkids", "title", "搭积木");
        assertEquals("101", k.get("userId").getAsString());
        // Type 1 marks a post with images; the video test sees 3.
        assertEquals(1, k.get("type").getAsInt());
        // path is a comma-separated list of stored file addresses, and image repeats the first of
        // them.
        String[] paths = k.get("path").getAsString().split(",");
        assertEquals(2, paths.length);
        assertEquals(paths[0], k.get("image").getAsString());
        // The store keeps files by the name after the last slash; the second upload's bytes are
        // non-empty.
        assertTrue(server.store().file(paths[1].substring(paths[1].lastIndexOf('/') + 1)).length > 0);
        assertTrue(Screen.next(p) instanceof PublishSuccessActivity);
    }

    @Test
    public void searchTheShowKidTabThenOpenAPost() {
        main.findViewById(R.id.rb_showkid).performClick();
        Screen.idle(0);
        // Bar item 0 of the show-kid tab opens the search screen; item 1, used by the video test,
        // opens publishing.
        barItem(MainShowKidFragment.class, 0).performClick();
        Activity s = Screen.next(main);
        ((SearchView) s.findViewById(R.id.edt_search)).setTextString("海边");
        ListView found = (ListView) s.findViewById(R.id.xListView);
        assertTrue(Screen.waitFor(() -> row(found, "周末去海边") >= 0));
        found.performItemClick(null, row(found, "周末去海边"), 0);
        Activity d = Screen.next(s);
        assertTrue(d instanceof ShowKidDetailsActivity);
        assertTrue(shows(d, "大梅沙的沙子好软"));
    }

    @Test
    public void theFollowedFeedAsksForLoginThenShowsFollowedPeoplesPosts() {
        // A follow row from 101 to 102 is stored before login, so the followed feed has posts once
        // the user logs in.
        server.store().table("washaiFollows").add(com.google.gson.JsonParser.parseString(
                "{userId:'101',attentionUserId:'102',createDate:1765400000000}").getAsJsonObject());
        assertTrue(followedFeedShows("您还未登录,点击去登录"));
        // Its prompt opens the login; once logged in the tab reloads on the LoginEvent.
        Screen.withText(fragment(SquareAttentionFragment.class).getView(), "您还未登录,点击去登录").performClick();
        // The tap opened the login screen, which logInAt fills and waits on until it finishes.
        logInAt(Screen.next(main));
        Screen.back(main);
        assertTrue(followedFeedShows("乐乐爸爸"));
        ListView feed = (ListView) fragment(SquareAttentionFragment.class).getView().findViewById(R.id.view_listview);
        // Only followed people's posts show: both 乐乐 posts appear but 周末去海边 does not.
        assertTrue(Screen.waitFor(() -> row(feed, "乐乐弹钢琴") >= 0 && row(feed, "乐乐唱儿歌") >= 0));
        assertEquals(-1, row(feed, "周末去海边"));
    }

    @Test
    public void appreciatingMoreThanTheBalanceIsRefused() {
        // The balance is set to 3 before login, below the 5-coin choice.
        server.store().find("washaiUsers", "userId", "101").addProperty("miCoinCount", 3);
        logIn();
        Activity d = fromSquare("乐乐弹钢琴");
        assertTrue(shows(d, "弹得真好"));
        Screen.tap(d, R.id.tv_admire);
        assertTrue(Screen.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rb_5).performClick();
        // Choosing 5 with only 3 is refused at once with a toast.
        assertEquals("您的晒米数小于5个", Screen.toast());
        Screen.settle(600);
        dialog.findViewById(R.id.tv_admire).performClick();
        assertTrue(Screen.waitFor(() -> "赞赏成功".equals(Screen.toast())));
        // The gift that goes through leaves 2 of the 3, so it costs 1 coin.
        assertEquals(2, server.store().find("washaiUsers", "userId", "101").get("miCoinCount").getAsInt());
    }

    @Test
    public void shareAPostToWeChatHandsOverItsLinkAndImage() {
        Activity d = fromSquare("乐乐弹钢琴");
        assertTrue(shows(d, "弹得真好"));
        // Logged out, sharing asks for a login first; back on the post, the link carries the user.
        logInAt(Screen.open(d, R.id.layout_share));
        Screen.back(d);
        // lastShared is static, so it is cleared first and only the share below can set it.
        ShareAction.lastShared = null;
        Screen.tap(d, R.id.layout_share);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_wx).performClick();
        assertEquals("分享成功", Screen.toast());
        ShareAction shared = ShareAction.lastShared;
        assertEquals(SHARE_MEDIA.WEIXIN, shared.getPlatform());
        // The link names post 2 and the logged-in user 101; the image is the seed's file under the
        // files path.
        assertEquals(BaseApi.SERVER_URL + "/api/showkid/share?showkidId=2&userId=101", shared.getTargetUrl());
        assertEquals(BaseApi.ROOT_URL + "/washai-api/files/seed.png", shared.getMedia().toUrl());
    }

    @Test
    public void publishAVideoOverMobileData() throws Exception {
        logIn();
        main.findViewById(R.id.rb_showkid).performClick();
        Screen.idle(0);
        barItem(MainShowKidFragment.class, 1).performClick();
        Activity p = Screen.next(main);
        ((GridView) p.findViewById(R.id.noScrGridView)).performItemClick(null, 0, 0);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).performItemClick(null, 1, 0);
        Intent pick = shadowOf(p).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK + " video/*", pick.getAction() + " " + pick.getType());
        // The gallery answers with a row whose _data is a local file; its thumbnail is the frame at half its length.
        // Robolectric reports a mobile connection, so the app asks before uploading.
        File video = new File(app().getCacheDir(), "walk.mp4");
        // A 4096-byte file of zeros; the stored upload is checked against this length.
        Files.write(video.toPath(), new byte[4096]);
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "40");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "30");
        // Duration is in milliseconds and frame times in microseconds: half of 2000 ms is 1000 ms,
        // that is 1000000 µs, where the frame is registered.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1000000, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        // The content URI resolves to a cursor whose _data column holds the local file's path.
        Uri uri = Uri.parse("content://gallery.example/video/1");
        RoboCursor row = new RoboCursor();
        row.setColumnNames(Arrays.asList(MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA));
        row.setResults(new Object[][]{{1, video.getPath()}});
        shadowOf(app().getContentResolver()).setCursor(uri, row);
        shadowOf(p).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        Screen.type(p, R.id.edt_title, "宝宝学走路");
        p.findViewById(R.id.tv_publish).performClick();
        // Publishing first asks about mobile data; the positive button lets the upload go on.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Screen.texts(ask.getWindow().getDecorView()).contains("您使用的是移动网络，是否上传"));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Screen.waitFor(p::isFinishing));
        JsonObject k = server.store().find("washaiShowkids", "title", "宝宝学走路");
        // Type 3 marks a video; its path holds all 4096 bytes and image, the thumbnail, is a
        // non-empty stored file.
        assertEquals(3, k.get("type").getAsInt());
        assertEquals(4096, stored(k.get("path").getAsString()).length);
        assertTrue(stored(k.get("image").getAsString()).length > 0);
    }

    /** Opens the square's second tab, the followed feed; whether it shows text. */
    private boolean followedFeedShows(String text) {
        // Switches the square to its followed feed through rb_category, idles 2100 ms so tasks
        // delayed up to that long have run, then polls the feed's texts.
        main.findViewById(R.id.rb_square).performClick();
        Screen.idle(0);
        fragment(MainSquareFragment.class).getView().findViewById(R.id.rb_category).performClick();
        Screen.idle(2100);
        View feed = fragment(SquareAttentionFragment.class).getView();
        return Screen.waitFor(() -> Screen.texts(feed).contains(text));
    }

    /**
     * Maps a stored file's address to the store's key, the part after the last slash:
     * ".../files/seed.png" gives "seed.png".
     */
    private byte[] stored(String url) {
        return server.store().file(url.substring(url.lastIndexOf('/') + 1));
    }

    /**
     * Looks through main's fragments and one level of their children, returning the first of the
     * type; deeper nesting is not searched, and the result is null when none matches. Null entries
     * fail isInstance and are skipped before their child managers are read.
     */
    private <F extends Fragment> F fragment(Class<F> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            if (f != null && f.getChildFragmentManager().getFragments() != null)
                for (Fragment c : f.getChildFragmentManager().getFragments()) if (type.isInstance(c)) return type.cast(c);
        }
        return null;
    }

    /** The n-th right item of a tab's head bar. */
    private View barItem(Class<? extends Fragment> tab, int n) {
        // The toolbar's child 1 holds the right items, indexed by n.
        ViewGroup bar = (ViewGroup) fragment(tab).getView().findViewById(R.id.toolbar);
        return ((ViewGroup) bar.getChildAt(1)).getChildAt(n);
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V find(View v, Class<V> type) {
        if (type.isInstance(v)) return (V) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) return f;
            }
        return null;
    }

    /** Taps the square's feed row with this title; gives the screen it opens. */
    private Activity fromSquare(String title) {
        main.findViewById(R.id.rb_square).performClick();
        Screen.idle(0);
        // Rows are looked up in the hot tab's list, polling until the title appears, then clicked
        // by position with no view.
        ListView feed = (ListView) fragment(SquareHotFragment.class).getView().findViewById(R.id.view_listview);
        assertTrue(Screen.waitFor(() -> row(feed, title) >= 0));
        feed.performItemClick(null, row(feed, title), 0);
        return Screen.next(main);
    }

    /** The list position of the post with this title, or -1. */
    private static int row(ListView list, String title) {
        // No adapter yet means nothing has loaded, which counts as not found; items that are not
        // ShowBean never match.
        if (list.getAdapter() == null) return -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            if (o instanceof ShowBean && title.equals(((ShowBean) o).getTitle())) return i;
        }
        return -1;
    }

    /** The head bar's right item: the star. */
    private static View collectStar(Activity d) {
        try {
            // collectView is private to ShowKidDetailsActivity; a missing field or failed read is
            // rethrown unchecked, so the test errors out.
            Field f = ShowKidDetailsActivity.class.getDeclaredField("collectView");
            f.setAccessible(true);
            return (View) f.get(d);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void logIn() {
        // Logs in through the start test's helper with the seed account's phone number, the same
        // one logInAt types.
        WaShaiStartTest.logIn(main, "13900000001");
    }

    /** Logs in with the seed password on a login screen some tap opened. */
    private static void logInAt(Activity login) {
        Screen.type(login, R.id.et_account, "13900000001");
        Screen.type(login, R.id.et_passwd, "123456");
        Screen.tap(login, R.id.btn_login);
        // Waits until the login screen finishes, so callers go on as a logged-in user.
        assertTrue(Screen.waitFor(login::isFinishing));
    }

    private static WaShaiApplication app() {
        return (WaShaiApplication) RuntimeEnvironment.getApplication();
    }
}
