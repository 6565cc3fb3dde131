package com.renvilia.darling.ui.helper;

import android.content.Context;

import java.io.File;

/**
 * Where the app keeps its cache files: the external cache folder, or the internal one without it.
 */
public class AppFileStoreHepler {

    private static AppFileStoreHepler instance;

    private File cacheDir;

    public static synchronized AppFileStoreHepler getInstance() {
        if (instance == null) {
            instance = new AppFileStoreHepler();
        }
        return instance;
    }

    /**
     * This must run before getAppCachePath, which reads cacheDir. The external cache is null when
     * storage is unavailable.
     */
    public void init(Context context) {
        cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        cacheDir.mkdirs();
    }

    public String getAppCachePath() {
        return cacheDir.getAbsolutePath();
    }
}
