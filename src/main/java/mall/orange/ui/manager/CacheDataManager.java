/*
 * Measures and clears the app's internal cache directory, plus its external cache directory while
 * external storage is mounted. Sizes are summed recursively and turned into a text with two
 * decimals and a unit suffix. Clearing walks the same trees and deletes every file but leaves all
 * directories in place.
 */
package mall.orange.ui.manager;

import android.content.Context;
import android.os.Environment;

import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

public final class CacheDataManager {
    // 获取缓存大小
    public static String getTotalCacheSize(Context context) {
        long cacheSize = getFolderSize(context.getCacheDir());
        // The external cache counts only when storage is mounted, the same check clearAllCache
        // uses before deleting there.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    // 清除缓存
    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    // 删除文件夹中的文件，目录本身保留
    private static boolean deleteDir(File dir) {
        if (dir == null) return false;
        // A plain file is deleted directly. Directories are only emptied, never deleted, so a
        // directory always yields false.
        if (!dir.isDirectory()) return dir.delete();
        String[] children = dir.list();
        if (children == null) return false;
        for (String child : children) {
            deleteDir(new File(dir, child));
        }
        return false;
    }

    private static long getFolderSize(File file) {
        long size = 0L;
        try {
            File[] fileList = file.listFiles();
            // listFiles gives null for a non-directory or an I/O error, which counts as 0.
            if (fileList == null) return 0;
            for (File aFileList : fileList) {
                if (aFileList.isDirectory()) {
                    size += getFolderSize(aFileList);
                } else {
                    size = size + aFileList.length();
                }
            }
        } catch (Exception e) {
            // Any error, including a null file, is reported to Bugly, and the sum gathered so far
            // is returned.
            CrashReport.postCatchedException(e);
        }
        return size;
    }

    public static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        // Under 1024 bytes the result is "0K". For example, 1536 bytes gives 1.50K, and 3145728
        // bytes is 3072 KB, which gives 3.00M.
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // new BigDecimal(double) keeps the exact binary value, and HALF_UP rounding to two
            // places fixes the digits shown.
            BigDecimal result1 = new BigDecimal(kiloByte);
            return result1.setScale(2, RoundingMode.HALF_UP).toPlainString() + "K";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(megaByte);
            return result2.setScale(2, RoundingMode.HALF_UP).toPlainString() + "M";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(gigaByte);
            return result3.setScale(2, RoundingMode.HALF_UP).toPlainString() + "GB";
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, RoundingMode.HALF_UP).toPlainString() + "TB";
    }
}
