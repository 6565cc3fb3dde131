/*
 * Checked exception for unparsable data, distinct from java.text.ParseException.
 */
package com.renvilia.darling.ui.exception;

/**
 * 解析异常
 */
public class ParseException extends Exception {

    public ParseException(String detailMessage) {
        super(detailMessage);
    }
}
