package com.renvilia.darling.parent;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.renvilia.darling.parent";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "parent";
  public static final int VERSION_CODE = 17;
  public static final String VERSION_NAME = "1.21";
  public static final boolean LOG_DEBUG = false;
  public static final String API_URL = "http://api.server.example:8080";
}
