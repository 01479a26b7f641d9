/*
 * Formats Date or millisecond values with a given DateFormat or pattern, and parses strings back
 * to epoch millis. Each call that takes a pattern creates a new SimpleDateFormat with the default
 * locale.
 */
package mall.orange.ui.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * desc : 时间格式化与解析（本地时区）
 */
public class TimeUtils {

    public static String date2String(Date date, DateFormat format) {
        return format.format(date);
    }

    public static String millis2String(long millis, String pattern) {
        return millis2String(millis, new SimpleDateFormat(pattern, Locale.getDefault()));
    }

    public static String millis2String(long millis, DateFormat format) {
        return format.format(new Date(millis));
    }

    /**
     * 按 pattern 解析成毫秒值；为空或格式不符时返回 -1
     */
    public static long pareStr2Long(String time, String pattern) {
        if (EmptyUtils.isEmpty(time)) {
            return -1;
        }
        try {
            // Only ParseException is caught here. An invalid pattern makes the SimpleDateFormat
            // constructor throw IllegalArgumentException, which reaches the caller.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }
}
