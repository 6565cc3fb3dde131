/*
 * Listener type that ApiConnection.Builder and ApiConnectionFactory pass along for uploads.
 */
package com.renvilia.darling.parent.net;

/**
 * 包含当前写入字节和总字节的进度回调 & 上传进度回调
 */
public interface ProgressRequestListener {
    void onRequestProgress(long bytesWritten, long contentLength, boolean done);
}
