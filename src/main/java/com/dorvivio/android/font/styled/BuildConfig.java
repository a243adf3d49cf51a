package com.dorvivio.android.font.styled;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dorvivio.android.font.styled";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "3.2";
  public static final int VERSION_CODE = 302;
}
