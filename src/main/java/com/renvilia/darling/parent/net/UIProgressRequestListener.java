/*
 * Passes upload progress from the thread writing the request body to the main thread. Each report
 * is posted as a Runnable to a main-looper Handler, which then calls onUIRequestProgress in the
 * order the reports came.
 */
package com.renvilia.darling.parent.net;

import android.os.Handler;
import android.os.Looper;

/**
 * Upload progress handed on to the main thread.
 */
public abstract class UIProgressRequestListener implements ProgressRequestListener {

    /**
     * Created with the object and bound to the main looper, whatever thread builds the listener.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onRequestProgress(final long bytesWrite, final long contentLength, final boolean done) {
        // The parameters are final so the anonymous Runnable can capture them.
        handler.post(new Runnable() {
            @Override
            public void run() {
                onUIRequestProgress(bytesWrite, contentLength, done);
            }
        });
    }

    /**
     * Runs on the main thread, possibly after the upload has already moved on or finished.
     */
    public abstract void onUIRequestProgress(long bytesWrite, long contentLength, boolean done);
}
