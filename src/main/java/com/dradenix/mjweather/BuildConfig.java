package com.dradenix.mjweather;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dradenix.mjweather.light";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 8030202;
  public static final String VERSION_NAME = "8.0302.02";
  public static final Boolean DEBUG_LOCATION = false;
  public static final String BUILD_BRANCH_NAME = "release/8.0302.02";
  public static final String BUILD_VERSION = "61a6259";
  public static final long BUILD_TIMESTAMP = 1775535271752L;
  public static final String MJ_KEY_SINA = "YOUR_SINA_APP_KEY";
  public static final int AppVersionCode = 1018030203;
  public static final Boolean MJ_DEBUG = com.dradenix.mjweather.BuildConfig.DEBUG_LOCATION;
  public static final String MJ_KEY_WEIXIN_SECRET = "YOUR_WEIXIN_APP_SECRET";
  public static final String MJ_KEY_WEIXIN = "YOUR_WEIXIN_APP_ID";
  public static final String MJ_KEY_QQ = "YOUR_QQ_APP_ID";
  public static final String MJ_ROOT_PATH_NAME = "moji_light";
  public static final String MJ_DCIM_PATH_NAME = "MojiLight";
}
