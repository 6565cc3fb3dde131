/*
 * Holds the custom push-message permission name as a string constant.
 */
package com.renvilia.darling.parent;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.renvilia.darling.parent.permission.JPUSH_MESSAGE";
  }
}
