/*
 * Declares a public class with no fields or methods.
 */
package com.evvemex;

public class OnJXILiveStatusListener {
}
