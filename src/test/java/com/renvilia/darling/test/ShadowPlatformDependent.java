package com.renvilia.darling.test;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * RxJava 1 probes android.os.Build through the system class loader, which under Robolectric holds
 * only the uninstrumented framework; this answers with the sandbox's SDK level, as a device would.
 */
@Implements(className = "rx.internal.util.PlatformDependent", isInAndroidSdk = false)
public class ShadowPlatformDependent {
    @Implementation
    protected static int resolveAndroidApiVersion() {
        // Read inside the sandbox, so RxJava sees the SDK level the test runs under, not the
        // host's.
        return android.os.Build.VERSION.SDK_INT;
    }
}
