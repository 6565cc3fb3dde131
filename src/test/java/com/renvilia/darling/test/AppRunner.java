package com.renvilia.darling.test;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Properties;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Picks the resource apk (and so the manifest: package, Application, activities) of one program:
 * from the test class's {@link App}, else from the system property "app"; darling by default.
 * Each program gets a sandbox of its own, so the apps' static state never crosses from one to another.
 * Within a sandbox each test starts as a new process would: the singletons that keep an earlier
 * test's application (its preferences, image loader and threads, toast, database, and the event bus that
 * holds its screens) start empty.
 */
public class AppRunner extends RobolectricTestRunner {
    /**
     * Each entry is "class.field" and is split at the last dot. Each field is static and set to
     * null.
     */
    private static final String[] SINGLETONS = {
            "com.renvilia.darling.ui.preferences.AppPrefrences.appPrefrences",
            "com.renvilia.darling.parent.cahe.AppPreferences.appPreferences",
            "com.renvilia.darling.ui.api.BaseRepository.repository",
            "com.renvilia.darling.parent.net.BaseRepository.repository",
            "com.renvilia.darling.ui.utils.ToastUtils.toast",
            "com.renvilia.darling.ui.utils.ToastUtils.mTextView",
            "com.renvilia.darling.ui.db.EaseUserDataBaseHelper.easeUserDataBaseHelper",
            "per.su.gear.control.GearImageLoad.sInstance",
            "com.squareup.picasso.Picasso.singleton",
            "de.greenrobot.event.EventBus.defaultInstance"};
    /**
     * Weak keys let finished sandboxes' class loaders be collected. A loader's presence means its
     * sandbox has already run a test.
     */
    private static final Set<ClassLoader> STARTED = Collections.newSetFromMap(new WeakHashMap<>());
    private final String app;

    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        App a = testClass.getAnnotation(App.class);
        // The annotation wins over the system property.
        app = a != null ? a.value() : System.getProperty("app", "darling");
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Adding a package named after the program makes each program's configuration distinct, so
        // each gets its own sandbox. No code lives under "sandbox.of.".
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .addInstrumentedPackage("sandbox.of." + app).build();
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        // A sandbox's first test has nothing left behind (and the image loader's class can't load before its main looper).
        for (String s : STARTED.add(sandbox.getRobolectricClassLoader()) ? new String[0] : SINGLETONS) {
            int dot = s.lastIndexOf('.');
            // Loaded without initialising, so no static initialiser runs. Every class listed must
            // exist in every program's build, or forName throws here.
            Field f = Class.forName(s.substring(0, dot), false, sandbox.getRobolectricClassLoader()).getDeclaredField(s.substring(dot + 1));
            f.setAccessible(true);
            f.set(null, null);
        }
        // Cleared before super.beforeTest, so the new test's application finds them empty.
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    @Override
    protected Properties getBuildSystemApiProperties() {
        Properties p = new Properties();
        p.putAll(super.getBuildSystemApiProperties());
        if (!"darling".equals(app)) {
            // For example "resources.ap_" becomes "resources-washai.ap_". darling keeps the
            // default apk.
            p.setProperty("android_resource_apk",
                    p.getProperty("android_resource_apk").replace("resources.ap_", "resources-" + app + ".ap_"));
        }
        return p;
    }
}
