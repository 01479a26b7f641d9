/*
 * Validates mobile numbers against a precompiled pattern.
 */
package mall.orange.ui.util;

import java.util.regex.Pattern;

/**
 * desc : 正则校验
 */
public class RegexUtils {

    /**
     * 简单手机号：1 开头的 11 位数字
     */
    private static final Pattern MOBILE_SIMPLE = Pattern.compile("^1\\d{10}$");

    public static boolean isMobileSimple(CharSequence input) {
        // Null input gives false instead of throwing, and matches() requires the whole input to
        // fit the pattern.
        return input != null && MOBILE_SIMPLE.matcher(input).matches();
    }
}
