/*
 * Pins down the formatting rules behind shop prices and times. Limit-time discounts and payment
 * amounts must come out as two-decimal strings that stay parseable under a German default locale.
 * Prices must have trailing zeros trimmed. Text spans must restyle a price and a points label. The
 * simple mobile-number check is covered, along with the date-string round trip that countdowns
 * rely on.
 */
package mall.orange.ui.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

import androidx.appcompat.widget.AppCompatTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MoneyAndTimeRulesTest {

    @Test
    public void limitTimeDiscountIsFormattedToTwoDecimalsInAnyLocale() {
        Locale before = Locale.getDefault();
        // German formatting uses a comma for decimals, so any formatting through the default
        // locale would show up as "2,50"; the old default is restored in finally for later tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            // shop owner: saving = price - limit price; buyer: discount ratio, rounded half up
            assertEquals("2.50", ShopAuthorUtil.getLimitTimeDiscout(3, 10, 12.5, 0));
            // The buyer case must round half up to 0.13, not drop to 0.12.
            assertEquals("0.13", ShopAuthorUtil.getLimitTimeDiscout(1, 0, 1, 8));
            // With the last argument 0, the result is still a formatted 0.00.
            assertEquals("0.00", ShopAuthorUtil.getLimitTimeDiscout(1, 0, 1, 0));
            // the cart parses the result back into a Double
            assertEquals(1234.5, Double.valueOf(PayUtil.formatToNumber(1234.5, 2)), 0);
            // 0.1 + 0.2 is 0.30000000000000004 as a double, yet mathExactPrice must still give
            // 0.30.
            assertEquals("0.30", PayUtil.mathExactPrice(0.1 + 0.2));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void pricesDropTrailingZerosButKeepWholeNumbers() {
        // Only zeros after a decimal point are dropped: 80.10 becomes 80.1, while 100 keeps its
        // zeros.
        assertEquals("80.1", MoneyStyleUtils.subZeroAndDot("80.10"));
        assertEquals("100", MoneyStyleUtils.subZeroAndDot("100"));
        // When every decimal is zero, the dot goes as well.
        assertEquals("100", MoneyStyleUtils.subZeroAndDot("100.00"));
        assertEquals("12.5", MoneyStyleUtils.convertByBigDecimal("12.50"));
        // 0.00 collapses to a plain 0.
        assertEquals("0", MoneyStyleUtils.convertByBigDecimal("0.00"));
        // A double with no fraction prints without ".0"; one with a fraction keeps it.
        assertEquals("5", MoneyStyleUtils.doubleTrans(5.0));
        assertEquals("5.25", MoneyStyleUtils.doubleTrans(5.25));
    }

    @Test
    public void priceStylesShrinkYuanAndDecimalsAndSetTheDinFontOnPoints() {
        AppCompatTextView price = new AppCompatTextView(RuntimeEnvironment.getApplication());
        // In "¥ 12.50", index 0 is the yuan sign, 2 to 4 hold the integer 12, and the decimal part
        // starts at 4.
        price.setText("¥ 12.50");
        MoneyStyleUtils.smallBigSmallMoneyStyle(price);
        Spanned text = (Spanned) price.getText();
        RelativeSizeSpan[] spans = text.getSpans(0, text.length(), RelativeSizeSpan.class);
        // Two size spans, one starting at the yuan sign and one at the decimal point; the integer
        // part between 2 and 4 has none, so it stays at full size.
        assertEquals(2, spans.length);
        assertEquals(0, text.getSpanStart(spans[0]));
        assertEquals(4, text.getSpanStart(spans[1]));
        assertEquals(0, text.getSpans(2, 4, RelativeSizeSpan.class).length);

        AppCompatTextView points = new AppCompatTextView(RuntimeEnvironment.getApplication());
        // In "120 积分" the number covers 0 to 3 and the space is at 3, so a span ending at 4 covers
        // the number and the space but not the word after it.
        points.setText("120 积分");
        TonnyUtil.tonnyJfPrice(RuntimeEnvironment.getApplication(), points);
        Spanned jf = (Spanned) points.getText();
        FontsUtil.TypefaceSpan[] din = jf.getSpans(0, jf.length(), FontsUtil.TypefaceSpan.class);
        // Exactly one typeface span is expected on the points label.
        assertEquals(1, din.length);
        assertEquals(4, jf.getSpanEnd(din[0]));
    }

    @Test
    public void mobileNumbersAreElevenDigitsStartingWithOne() {
        // Eleven digits starting with 1 pass; ten digits, a leading 2, embedded spaces and null
        // all fail.
        assertTrue(RegexUtils.isMobileSimple("13812345678"));
        assertFalse(RegexUtils.isMobileSimple("1381234567"));
        assertFalse(RegexUtils.isMobileSimple("23812345678"));
        assertFalse(RegexUtils.isMobileSimple("138 1234 5678"));
        assertFalse(RegexUtils.isMobileSimple(null));
    }

    @Test
    public void countdownTextRoundTripsAndBadTimesAreNotPositive() {
        // the home page writes the remaining time as a date string and reads it back for the tabs
        long remaining = 2 * 3600_000L + 5 * 60_000L + 7_000L;
        // 2 h 5 min 7 s is 7,507,000 ms, formatted as a date-time string; parsing it back with the
        // same pattern must return the same millis.
        String end = TimeUtils.millis2String(remaining, "yyyy-MM-dd HH:mm:ss");
        assertEquals(remaining, TimeUtils.pareStr2Long(end, "yyyy-MM-dd HH:mm:ss"));
        // A date-time that is parsed and then formatted with the date-only pattern keeps its day.
        assertEquals("2021-03-04", TimeUtils.millis2String(
                TimeUtils.pareStr2Long("2021-03-04 10:00:00", "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd"));
        // Unparseable text and null must give zero or less instead of throwing.
        assertTrue(TimeUtils.pareStr2Long("soon", "yyyy-MM-dd HH:mm:ss") <= 0);
        assertTrue(TimeUtils.pareStr2Long(null, "yyyy-MM-dd HH:mm:ss") <= 0);
    }
}
