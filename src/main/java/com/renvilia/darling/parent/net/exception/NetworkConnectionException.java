/*
 * Checked exception for network failures; its only state is the detail message passed to the
 * constructor.
 */
package com.renvilia.darling.parent.net.exception;

/**
 * 网络异常
 */
public class NetworkConnectionException extends java.lang.Exception {
    public NetworkConnectionException(java.lang.String detailMessage) {
        super(detailMessage);
    }
}
