/*
 * Formats a countdown given in seconds as clock text with two-digit fields. One style always
 * starts with a day count; the other grows from mm:ss to HH:mm:ss and then to a day-prefixed form
 * as the value rises.
 */
package mall.orange.ui.util;

public class TimeDealUtils {



    /**
     * Always starts with the day count, which is 0 below one day. For example, 3725 gives
     * "0天01:02:05" and 90061 gives "1天01:01:01".
     */
    public static String getDurationInString(int delSec) {
        if (delSec < 60) {
            return "0天"+"00:00:" + formartTimes(delSec);
        } else if (delSec < 60 * 60) {
            return "0天"+"00:" + formartTimes(delSec / 60) + ":" + formartTimes(delSec % 60);
        } else if (delSec < 24*60 * 60) {
            int hour=delSec / 3600;
            int minute=delSec % 3600 / 60;
            return "0天"+formartTimes(hour) + ":" + formartTimes(minute) + ":" + formartTimes(delSec % 60);
        } else  {
            int day=delSec/86400;
            int hour=delSec % 86400 / 3600;
            int minute=delSec % 3600 / 60;
            int second=delSec % 60;
            return  day+"天"+formartTimes(hour) + ":" + formartTimes(minute) + ":" + formartTimes(second);
        }
    }

    /**
     * 根据秒数格式化成字符串：不足一小时为 mm:ss，
     * 不足一天为 HH:mm:ss，满一天则在前面加上天数
     */
    public static String getMinuteSecondsString(int delSec) {
        // Zero or negative input gives "00:00". For example, 125 gives "02:05" and 3725 gives
        // "01:02:05".
        if (delSec <= 0) {
            return "00:00";
        } else if (delSec < 60) {
            return "00:" + formartTimes(delSec);
        } else if (delSec < 60 * 60) {
            return formartTimes(delSec / 60) + ":" + formartTimes(delSec % 60);
        }else if (delSec < 24*60 * 60) {
            int hour=delSec / 3600;
            int minute=delSec % 3600 / 60;
            return formartTimes(hour) + ":" + formartTimes(minute) + ":" + formartTimes(delSec % 60);
        } else  {
            int day=delSec / 86400;
            int hour=delSec % 86400 / 3600;
            int minute=delSec % 3600 / 60;
            int second=delSec % 60;
            return  day+"天"+formartTimes(hour) + ":" + formartTimes(minute) + ":" + formartTimes(second);
        }

    }

    /**
     * 把时间格式化 两位
     */
    private static String formartTimes(long val) {
        // Single-digit values get a leading zero, so 5 becomes "05"; values of 10 and up print
        // unchanged.
        return val < 10 ? ("0" + val) : (val + "");
    }
}
