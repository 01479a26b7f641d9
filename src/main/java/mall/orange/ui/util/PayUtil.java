/*
 * Rounds doubles half up to a fixed number of decimals through BigDecimal, and mathExactPrice
 * applies NUMBER_COUT places.
 */
package mall.orange.ui.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * desc : 金额的小数位处理
 */
public class PayUtil {

    /**
     * 金额保留的小数位数
     */
    public static final int NUMBER_COUT = 2;

    /**
     * 四舍五入保留 scale 位小数，如 (80.1, 2) 得 "80.10"；不带千分位，可再转回 Double
     */
    public static String formatToNumber(double value, int scale) {
        // valueOf uses the double's shortest decimal string, so 0.1 + 0.2 (0.30000000000000004)
        // rounds to "0.30".
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 价格按两位小数显示，去掉浮点误差，如 0.1 + 0.2 得 "0.30"
     */
    public static String mathExactPrice(double price) {
        return formatToNumber(price, NUMBER_COUT);
    }
}
