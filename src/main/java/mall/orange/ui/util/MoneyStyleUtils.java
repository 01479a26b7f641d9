/*
 * Formats amount strings and restyles price text in a TextView. The string helpers return new
 * values, while smallBigSmallMoneyStyle replaces the view's text with a spanned copy.
 */
package mall.orange.ui.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import java.math.BigDecimal;

/**
 * desc : 金额文字的格式与样式
 */
public class MoneyStyleUtils {

    /**
     * 整数值去掉 ".0"，如 5.0 得 "5"，5.25 不变
     */
    public static String doubleTrans(double d) {
        return TonnyUtil.doubleTrans(d);
    }

    /**
     * 去掉小数末尾的 0 和多余的小数点，如 "80.10" 得 "80.1"，"100.00" 得 "100"；整数不动
     */
    public static String subZeroAndDot(String s) {
        // indexOf > 0 requires a dot after at least one character, so integers like "100" keep
        // their zeros and a leading ".5" is left as it is.
        if (s != null && s.indexOf('.') > 0) {
            s = s.replaceAll("0+$", "");
            s = s.replaceAll("\\.$", "");
        }
        return s;
    }

    /**
     * 数字字符串按十进制去掉末尾的 0 并以普通写法输出（不用科学计数法），如 "12.50" 得 "12.5"
     */
    public static String convertByBigDecimal(String s) {
        if (EmptyUtils.isEmpty(s)) {
            return "0";
        }
        // A non-numeric string makes the BigDecimal constructor throw NumberFormatException.
        BigDecimal value = new BigDecimal(s.trim());
        // Zero is handled here, so any zero value such as "0.00" returns a plain "0".
        if (value.signum() == 0) {
            return "0";
        }
        return value.stripTrailingZeros().toPlainString();
    }

    /**
     * 价格"小-大-小"：¥ 与小数部分缩小，整数部分保持原字号，如 "¥ 12.50"
     */
    public static void smallBigSmallMoneyStyle(TextView textView) {
        if (textView == null) {
            return;
        }
        String text = textView.getText().toString();
        if (EmptyUtils.isEmpty(text)) {
            return;
        }
        SpannableString span = new SpannableString(text);
        int yuan = text.indexOf('\u00a5');
        if (yuan != -1) {
            span.setSpan(new RelativeSizeSpan(0.6f), yuan, yuan + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        int point = text.indexOf('.');
        if (point != -1) {
            // Everything from the first dot to the end is shrunk; in "¥ 12.50" that is ".50".
            span.setSpan(new RelativeSizeSpan(0.6f), point, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        textView.setText(span);
    }
}
