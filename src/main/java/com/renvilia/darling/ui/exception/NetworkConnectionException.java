/*
 * Checked exception for a failed network connection, carrying only a message.
 */
package com.renvilia.darling.ui.exception;

/**
 * 网络异常
 */
public class NetworkConnectionException extends Exception {

    public NetworkConnectionException(String detailMessage) {
        super(detailMessage);
    }
}
