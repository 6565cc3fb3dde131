package com.renvilia.darling.test;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.util.Properties;

/**
 * Picks the resource apk (and so the manifest: package, Application, activities) of one program:
 * from the test class's {@link App}, else from the system property "app"; darling by default.
 * Each program gets a sandbox of its own, so the apps' static state never crosses from one to another.
 */
public class AppRunner extends RobolectricTestRunner {
    private final String app;

    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        App a = testClass.getAnnotation(App.class);
        app = a != null ? a.value() : System.getProperty("app", "darling");
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .addInstrumentedPackage("sandbox.of." + app).build();
    }

    @Override
    protected Properties getBuildSystemApiProperties() {
        Properties p = new Properties();
        p.putAll(super.getBuildSystemApiProperties());
        if (!"darling".equals(app)) {
            p.setProperty("android_resource_apk",
                    p.getProperty("android_resource_apk").replace("resources.ap_", "resources-" + app + ".ap_"));
        }
        return p;
    }
}
