package com.renvilia.darling.test;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvilia.darling.ui.camera.CameraManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import static org.robolectric.Shadows.shadowOf;

/** Drives the program as a user would: starts it, follows the screens it opens, finds what is shown. */
public final class Screen {
    /**
     * Weak keys keep activities no longer referenced from being held here.
     */
    private static final Map<Activity, ActivityController<? extends Activity>> CONTROLLERS = new WeakHashMap<>();

    private Screen() {
    }

    /** The launcher activity resolved through the package manager, created and resumed. */
    public static Activity launch(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return start(intent);
    }

    public static Activity start(Intent intent) {
        try {
            // The intent must name its component explicitly; an implicit one has none.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            CONTROLLERS.put(controller.get(), controller);
            // Runs what onCreate and onResume posted before the activity is handed back.
            idle(0);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The activity that {@code from} started next, started in turn; null when it started none. */
    public static Activity next(Activity from) {
        // The shadow hands each started intent out once, so a second call sees the next one or
        // null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : start(intent);
    }

    /** Taps view {@code id} of {@code from} and starts the screen that opens; null when none does. */
    public static Activity open(Activity from, int id) {
        tap(from, id);
        return next(from);
    }

    /** Brings {@code a} to the front again, as when the screen opened over it closes. */
    public static void back(Activity a) {
        // Needs the activity's controller, so only activities started through start can come back.
        CONTROLLERS.get(a).pause().stop().restart().start().resume();
        idle(0);
    }

    /** Leaves {@code a} with the back key: it finishes, pauses, stops and is destroyed. */
    public static void close(Activity a) {
        // onBackPressed only finishes it; the controller drives the rest of the lifecycle.
        a.onBackPressed();
        CONTROLLERS.get(a).pause().stop().destroy();
        idle(0);
    }

    /** Types {@code text} into the EditText {@code id} of {@code a}. */
    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Taps view {@code id} of {@code a}; waits out the apps' 500 ms guard against double taps first. */
    public static void tap(Activity a, int id) {
        // 550 ms of real time, just past the 500 ms guard, which reads the wall clock.
        settle(550);
        a.findViewById(id).performClick();
        idle(0);
    }

    /** Hands {@code frame} to the preview callback the app asked the open camera for, as the camera does. */
    public static void cameraFrame(byte[] frame) {
        try {
            // The camera is private to CameraManager, and one must be open.
            java.lang.reflect.Field f = CameraManager.class.getDeclaredField("mCamera");
            f.setAccessible(true);
            shadowOf((Camera) f.get(CameraManager.get())).invokePreviewCallback(frame);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The text of the last toast shown (the apps' toasts carry their own TextView). */
    public static String toast() {
        Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        // Null when no toast was shown. A toast whose view is not a TextView fails this cast.
        return t == null ? null : ((TextView) t.getView()).getText().toString();
    }

    /** Runs the main looper, letting {@code ms} of clock time pass. */
    public static void idle(long ms) {
        // idleFor runs the tasks due within ms, and idle then runs what those posted for now.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for {@code ms} of real time, so background requests can answer. */
    public static void settle(long ms) {
        // Sleeping 20 ms between rounds lets background threads post their results.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            idle(0);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        idle(0);
    }

    /** Lets background requests finish until {@code done} holds or 10 s pass. */
    public static boolean waitFor(java.util.concurrent.Callable<Boolean> done) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                idle(0);
                if (done.call()) {
                    return true;
                }
                Thread.sleep(20);
            }
            // One last check after the deadline, so a result posted during the final sleep still
            // counts.
            return done.call();
        } catch (Exception e) {
            // done's checked exceptions are wrapped. AssertionError is an Error and passes
            // through.
            throw new IllegalStateException(e);
        }
    }

    /** Whether {@code text} shows on {@code a}'s screen within the time {@link #waitFor} gives. */
    public static boolean shows(Activity a, String text) {
        return waitFor(() -> texts(a.getWindow().getDecorView()).contains(text));
    }

    /** The texts of the visible TextViews under {@code root}, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out, "", null);
        return out;
    }

    /** One line per visible view: its class, id name and text, indented by depth. */
    public static String dump(View root) {
        StringBuilder sb = new StringBuilder();
        collect(root, null, "", sb);
        return sb.toString();
    }

    private static void collect(View v, List<String> texts, String indent, StringBuilder sb) {
        // A hidden or gone view is skipped with all its children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and EditTexts are TextViews, so their texts count too.
        CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
        // Empty texts stay out of the list but still show in dump.
        if (texts != null && text != null && text.length() > 0) {
            texts.add(text.toString());
        }
        if (sb != null) {
            String id = "";
            // getResourceEntryName throws for ids not in the resources, and such a view prints
            // without a name.
            if (v.getId() > 0) {
                try {
                    id = " #" + v.getResources().getResourceEntryName(v.getId());
                } catch (RuntimeException ignored) {
                }
            }
            sb.append(indent).append(v.getClass().getSimpleName()).append(id)
                    .append(text != null ? " \"" + text + "\"" : "").append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), texts, indent + "  ", sb);
            }
        }
    }

    /** The clickable view under root showing the drawable resource. */
    public static View clickable(ViewGroup root, int drawable) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View v = root.getChildAt(i);
            if (v instanceof ImageView && shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() == drawable) {
                // Climbs from the image up to, but not including, root, to the first view with a
                // click listener. If there is none, the search goes on.
                for (View p = v; p != root; p = (View) p.getParent()) if (p.hasOnClickListeners()) return p;
            }
            View found = v instanceof ViewGroup ? clickable((ViewGroup) v, drawable) : null;
            if (found != null) return found;
        }
        return null;
    }

    /** The first visible view under {@code root} showing {@code text}. */
    public static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The whole text must match, not a part of it.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = withText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
