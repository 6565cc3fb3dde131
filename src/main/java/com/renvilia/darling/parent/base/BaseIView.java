/*
 * Error callbacks a view receives, with or without a numeric error code.
 */
package com.renvilia.darling.parent.base;

public interface BaseIView {
    void onErrorEvent(String errorMsg);

    void onErrorEvent(int errorCode, String errorMsg);
}
