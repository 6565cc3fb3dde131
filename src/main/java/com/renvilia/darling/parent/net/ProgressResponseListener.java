/*
 * Download-side counterpart, attached to the request through ApiConnection.Builder.
 */
package com.renvilia.darling.parent.net;

public interface ProgressResponseListener {
    void onResponseProgress(long bytesRead, long contentLength, boolean done);
}
