/*
 * Keeps one static timestamp and reports a second tap that comes within 1500 ms of the first.
 */
package mall.orange.shop.other;

import android.os.SystemClock;

/**
 *    desc   : 双击判断（如连按两次返回键退出）
 */
public final class DoubleClickHelper {

    /** 两次点击的最大间隔（毫秒） */
    private static final long INTERVAL = 1500;

    /** 上一次点击的时间 */
    private static long sLastClickTime;

    private DoubleClickHelper() {
    }

    /**
     * 是否在间隔内点了第二次；是则重新计时，第三次点击又算作第一次
     */
    public static boolean isOnDoubleClick() {
        long now = SystemClock.uptimeMillis();
        // Taps at 1000 and 2000 give true and reset the timestamp to 0; a tap at 2500 then gives
        // false and stores 2500.
        boolean doubleClick = sLastClickTime != 0 && now - sLastClickTime < INTERVAL;
        sLastClickTime = doubleClick ? 0 : now;
        return doubleClick;
    }
}
