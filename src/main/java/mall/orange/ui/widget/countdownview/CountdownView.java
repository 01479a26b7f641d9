/*
 * Counts down in one-second steps with a CountDownTimer and shows the time left as colored,
 * optionally bold, spans. Every tick stores the remaining milliseconds in mShownMillis, and
 * restyle rebuilds the text from that value. dynamicShow changes colors, bold and day handling,
 * then redraws from the stored value without touching the timer. start() always cancels any
 * earlier timer first. Detaching from the window cancels the timer, and the end listener runs only
 * from the timer's own finish.
 */
package mall.orange.ui.widget.countdownview;

import android.content.Context;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * desc : 倒计时控件，按秒显示剩余时间 "HH:mm:ss"（有天数时为 "d天HH:mm:ss"），到 0 时回调结束监听；
 * 离开窗口时停止，重新 start 后继续
 */
public class CountdownView extends AppCompatTextView {

    /**
     * Serves both as the tick period and as the divisor that turns milliseconds into whole
     * seconds.
     */
    private static final long INTERVAL = 1000L;

    /**
     * Null when no countdown is running; stop() and onFinish both reset it.
     */
    private CountDownTimer mTimer;
    private OnCountdownEndListener mOnCountdownEndListener;
    private int mTimeTextColor;
    private int mSuffixTextColor;
    private boolean mTimeTextBold;
    private boolean mConvertDaysToHours;
    /**
     * 正在显示的剩余毫秒数
     */
    private long mShownMillis;

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both colors start as the text color at construction time, so unstyled digits and
        // separators look like normal text until a DynamicConfig changes them.
        mTimeTextColor = getCurrentTextColor();
        mSuffixTextColor = getCurrentTextColor();
    }

    /**
     * 从 millis 毫秒开始倒计时；不大于 0 时直接显示 0
     */
    public void start(long millis) {
        // Cancels any previous timer first, so only one timer ever writes to the text.
        stop();
        if (millis <= 0) {
            // A non-positive start shows 00:00:00 with no timer, so the end listener is not called
            // in this case.
            show(0);
            return;
        }
        // Draws the starting value right away instead of waiting for the timer's first callback.
        show(millis);
        mTimer = new CountDownTimer(millis, INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                show(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // Cleared before the callback, so a stop() or start() made inside onEnd finds no
                // old timer to cancel.
                mTimer = null;
                // The last onTick may still report a few hundred milliseconds left, so the finish
                // step forces the display to zero.
                show(0);
                if (mOnCountdownEndListener != null) {
                    mOnCountdownEndListener.onEnd(CountdownView.this);
                }
            }
        };
        mTimer.start();
    }

    public void stop() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        mOnCountdownEndListener = listener;
    }

    public void dynamicShow(DynamicConfig config) {
        if (config.timeTextColor != null) {
            mTimeTextColor = config.timeTextColor;
        }
        if (config.suffixTextColor != null) {
            mSuffixTextColor = config.suffixTextColor;
        }
        if (config.timeTextBold != null) {
            mTimeTextBold = config.timeTextBold;
        }
        if (config.convertDaysToHours != null) {
            mConvertDaysToHours = config.convertDaysToHours;
        }
        // 用当前显示的时间重画
        restyle();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    private void show(long millis) {
        mShownMillis = millis;
        restyle();
    }

    private void restyle() {
        // 不足一秒按一秒显示，0 之前不会提前显示 00:00:00
        long seconds = (mShownMillis + INTERVAL - 1) / INTERVAL;
        // For 93,784,000 ms the rounding gives 93,784 s, which is 1 day and 26 whole hours.
        long days = seconds / 86400;
        long hours = seconds / 3600;
        if (!mConvertDaysToHours && days > 0) {
            // Without conversion, whole days are taken out of the hour count: 26 % 24 = 2, giving
            // "1天02:03:04". With conversion the text is "26:03:04".
            hours %= 24;
        }
        SpannableStringBuilder text = new SpannableStringBuilder();
        if (!mConvertDaysToHours && days > 0) {
            appendTime(text, String.valueOf(days));
            appendSuffix(text, "天");
        }
        // Locale.US keeps the zero padding in ASCII digits whatever the device locale is.
        appendTime(text, String.format(Locale.US, "%02d", hours));
        appendSuffix(text, ":");
        // The remainder within the hour gives the minutes: 93,784 % 3600 = 184, and 184 / 60 = 3.
        appendTime(text, String.format(Locale.US, "%02d", seconds % 3600 / 60));
        appendSuffix(text, ":");
        appendTime(text, String.format(Locale.US, "%02d", seconds % 60));
        setText(text);
    }

    private void appendTime(SpannableStringBuilder text, String part) {
        int start = text.length();
        text.append(part);
        // Each span covers only the text just appended, so digits and separators keep their own
        // colors.
        text.setSpan(new ForegroundColorSpan(mTimeTextColor), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (mTimeTextBold) {
            text.setSpan(new StyleSpan(Typeface.BOLD), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private void appendSuffix(SpannableStringBuilder text, String suffix) {
        int start = text.length();
        text.append(suffix);
        text.setSpan(new ForegroundColorSpan(mSuffixTextColor), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }
}
