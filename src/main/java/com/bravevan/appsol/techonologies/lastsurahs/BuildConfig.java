package com.bravevan.appsol.techonologies.lastsurahs;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.last10.surah.quran.reading.listening";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.5";
  public static final int VERSION_CODE = 6;
}
