package com.github.aldano.screenfilter.app.android;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.github.exampledev.screenfilter.app.android";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "withAds";
  public static final int VERSION_CODE = 98;
  public static final String VERSION_NAME = "1.8.9-release";
  public static final String GIT_HASH = "7e64a09";
}
