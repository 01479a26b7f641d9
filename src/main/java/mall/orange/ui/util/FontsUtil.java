package mall.orange.ui.util;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * desc : 应用内字体（assets/fonts），数字价格用的 DIN 字体
 */
public class FontsUtil {

    private static final String DIN_FONT = "fonts/din_medium.ttf";

    private static volatile FontsUtil sInstance;

    private final Typeface mDinTypeface;

    private FontsUtil(Context context) {
        mDinTypeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), DIN_FONT);
    }

    public static FontsUtil getInstance(Context context) {
        if (sInstance == null) {
            synchronized (FontsUtil.class) {
                if (sInstance == null) {
                    sInstance = new FontsUtil(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * 每次返回新的 span，同一段文字里可以多处使用
     */
    public TypefaceSpan getDinTypefaceSpan() {
        return new TypefaceSpan(mDinTypeface);
    }

    /**
     * 把指定字体应用到文字上的 span
     */
    public static class TypefaceSpan extends MetricAffectingSpan {

        private final Typeface mTypeface;

        public TypefaceSpan(Typeface typeface) {
            mTypeface = typeface;
        }

        public Typeface getTypeface() {
            return mTypeface;
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            apply(paint);
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            apply(paint);
        }

        private void apply(Paint paint) {
            paint.setTypeface(mTypeface);
        }
    }
}
