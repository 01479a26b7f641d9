package mall.orange.shop.other;

import android.os.Build;

import timber.log.Timber;

/**
 * desc   : 用于调试的日志策略打印
 */
public final class DebugLoggerTree extends Timber.DebugTree {

    /**
     * Android API 低于 Android 8.0 （Android O）时，Tag 的可用长度为 23 个字符
     */
    private static final int MAX_TAG_LENGTH = 23;

    @Override
    protected String createStackElementTag(StackTraceElement element) {
        // A tag like "(MainActivity.java:120)" points straight at the caller's file and line.
        String tag = "(" + element.getFileName() + ":" + element.getLineNumber() + ")";
        // 如果是 Android 8.0 及以上版本就不限制 TAG 的长度
        if (tag.length() <= MAX_TAG_LENGTH || Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return tag;
        }
        // Cut to 23 characters on older systems, where a longer tag would not be accepted.
        return tag.substring(0, MAX_TAG_LENGTH);
    }
}
