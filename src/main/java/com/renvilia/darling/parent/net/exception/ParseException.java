/*
 * Checked exception for parse failures, carrying only the detail message it is given.
 */
package com.renvilia.darling.parent.net.exception;

/**
 * 解析异常
 */
public class ParseException extends Exception {

    public ParseException(java.lang.String detailMessage) {
        super(detailMessage);
    }
}
