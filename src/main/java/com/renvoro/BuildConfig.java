package com.renvoro;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.renvoro";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "videosightGoogle";
  public static final String FLAVOR_tiandyInfo = "videosight";
  public static final Integer app_version_type = 3;
  public static final String FLAVOR_market = "google";
  public static final String app_barcode = "download1.jsp";
}
