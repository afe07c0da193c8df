package com.gartano.android.thaikeyboard9420pro;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.gartano.android.tabletkeyboard9420";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "tabletFree";
  public static final int VERSION_CODE = 914;
  public static final String VERSION_NAME = "9.1.4";
}
