/*
 * Reads the app's version name and version code from the package manager, using the application
 * held by ActivityManager as the context. Both methods catch a failed lookup and return a fallback
 * value instead of throwing.
 */
package mall.orange.ui.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import mall.orange.ui.manager.ActivityManager;

public class AppUtils {

    /**
     * 获取版本号
     */
    public static String getAppVersionName() {
        String versionName = "";
        try {
            // ---get the package info---
            String pkName = ActivityManager.getInstance().getApplication().getPackageName();
            PackageInfo pi = ActivityManager.getInstance().getApplication().getPackageManager().
                    getPackageInfo(pkName, 0);
            // A null PackageInfo or a missing package both give the empty string.
            versionName = pi == null ? "" : pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = "";
        }
        return versionName;
    }

    /**
     * 获取版本号(内部识别号)
     */
    public static int getAppVersionCode() {
        int versionCode = -1;
        try {
            // ---get the package info---
            PackageInfo pi = ActivityManager.getInstance().getApplication().getPackageManager().
                    getPackageInfo(ActivityManager.getInstance().getApplication().getPackageName(), 0);
            // -1 stands for an unknown version code, both for a null PackageInfo and after
            // NameNotFoundException.
            versionCode = pi == null ? -1 : pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionCode = -1;
        }
        return versionCode;
    }

}
