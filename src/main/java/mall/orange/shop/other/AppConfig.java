/*
 * Central static settings for package name, version, logging, host, build type and WeChat ids,
 * each returned as a fixed value.
 */
package mall.orange.shop.other;

/**
 * desc   : 应用配置类
 */
public final class AppConfig {
    /** 应用包名 */
    public static String getPackageName() {
        return "mall.orange.shop";
    }

    /** 应用版本 */
    public static String getVersionName() {
        // Display version name; getVersionCode gives the matching numeric build code.
        return "1.0.4";
    }

    /** 应用版本 */
    public static int getVersionCode() {
        return 1041;
    }

    /** 是否输出日志 */
    public static boolean isLogEnable() {
        // Always false, so any logging gated on this method stays off.
        return false;
    }

    /** 服务器域名 */
    public static String getHostUrl() {
        // The "shop.host" system property overrides the default host when it is set; otherwise the
        // built-in URL, ending in "/", is used.
        return System.getProperty("shop.host", "https://api.shop.example/");
    }

    /** Bugly 应用 ID */
    public static String getBuglyId() {
        return "YOUR_BUGLY_APP_ID";
    }

    /** 打包类型 */
    public static String getBuildType() {
        return "release";
    }

    public static String getWxAppId() {
        return "YOUR_WX_APP_ID";
    }

    /**
     * @return 微信跳转小程序原始id
     */
    public static String getWxUsername() {
        return "YOUR_WX_MINI_PROGRAM_ID";
    }


    /**
     * @return 微信跳转小程序类型
     */
    public static String getWxMiniType() {
        // Returned as the text "0", not an int.
        return "0";
    }

    public static boolean isDebug() {
        return false;
    }
}
