package mall.orange.shop;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "mall.orange.shop";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1041;
  public static final String VERSION_NAME = "1.0.4";
  public static final String WX_MINI_TYPE = "0";
  public static final String WX_APP_ID = "YOUR_WX_APP_ID";
  public static final String WX_USERNAME = "YOUR_WX_MINI_USERNAME";
  public static final String BUGLY_ID = "YOUR_BUGLY_APP_ID";
  public static final boolean LOG_ENABLE = false;
  public static final String HOST_URL = "https://shop-api.example/";
}
