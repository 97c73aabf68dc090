package com.hk.talrelin;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.hk.talrelin_union";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "union";
  public static final int VERSION_CODE = 132;
  public static final String VERSION_NAME = "1.3.2";
  public static final boolean LOG_DEBUG = false;
  public static final String BASE_PAY_URL = "https://payapi.example";
  public static final String BASE_URL = "https://api.example";
  public static final String FWS_URL = "https://agent.example/appapi/v4/";
  public static final String ISV_URL = "https://tenant.example";
  public static final String MARKET_URL = "https://market.example";
  public static final String USER_CENTER = "https://center.example";
  public static final String VER_PHONE = "https://verify.example";
  public static final String VIDEO_URL = "https://admin.example/";
}
