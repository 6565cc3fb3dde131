package com.renvilia.darling.test;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

/**
 * The start of a program: mvn -q test -Dtest=AppLauncher -Dapp=darling|darling-parent|washai.
 * Starts the stub server, resolves the launcher through the package manager, follows the screens
 * the program opens (letting each load, then paging through a first-run guide as a user would),
 * prints the views of each and writes target/screenshots/APP.png of the last.
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // AppRunner reads the same property, since this class has no @App.
        String app = System.getProperty("app", "darling");
        android.content.Context context = RuntimeEnvironment.getApplication();
        // No launcher intent means nothing to start: it returns without failing.
        if (context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()) == null) {
            System.out.println(app + ": its manifest names no launcher; the program is not in the build yet");
            return;
        }
        // Stopped in finally, so a failed run frees port 8080.
        StubServer server = StubServer.start("127.0.0.1", 8080);
        try {
            Activity activity = Screen.launch(context);
            // At most ten screens, so a program that keeps opening screens still ends.
            for (int i = 0; i < 10; i++) {
                print(activity);
                // idle advances the looper clock for posted delays. settle gives real time for
                // background requests.
                Screen.idle(3500);
                Screen.settle(2000);
                Activity next = Screen.next(activity);
                // The guide is tried only when no screen has opened.
                if (next == null && finishGuide(activity)) {
                    next = Screen.next(activity);
                }
                if (next == null) {
                    break;
                }
                activity = next;
            }
            Screen.settle(2000);
            print(activity);
            screenshot(activity, new File("target/screenshots/" + app + ".png"));
        } finally {
            server.stop();
        }
    }

    /** On a guide (a pager with a closing button on its last page): go to the last page and press it. */
    private boolean finishGuide(Activity activity) {
        int pagerId = activity.getResources().getIdentifier("view_pager", "id", activity.getPackageName());
        int buttonId = activity.getResources().getIdentifier("iv_btn", "id", activity.getPackageName());
        View pager = activity.findViewById(pagerId);
        if (!(pager instanceof ViewPager) || ((ViewPager) pager).getAdapter() == null) {
            return false;
        }
        ViewPager vp = (ViewPager) pager;
        int current = vp.getCurrentItem();
        vp.setCurrentItem(vp.getAdapter().getCount() - 1, false);
        Screen.idle(0);
        View button = vp.findViewById(buttonId);
        if (button == null) {
            // Without a closing button, the guide is left on the page it was on.
            vp.setCurrentItem(current, false);
            Screen.idle(0);
            return false;
        }
        // performClick is true only when a click listener ran.
        return button.performClick();
    }

    private static void print(Activity activity) {
        System.out.println("=== " + activity.getClass().getName());
        System.out.print(Screen.dump(activity.getWindow().getDecorView()));
    }

    private static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so the root must be laid out.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
    }
}
