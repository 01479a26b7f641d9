/*
 * Supplies the title bar library's style values. These are a white background, the back icon
 * drawable, title and child text colors, 17 sp and 14 sp text sizes, and a visible bottom line in
 * the common button color. Each getter builds its value from app resources on every call.
 */
package mall.orange.shop.other;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.hjq.bar.ITitleBarStyle;

import mall.orange.shop.R;

/**
 *    desc   : 标题栏的全局样式：白底、深色标题、返回箭头、底部细线
 */
public final class TitleBarStyle implements ITitleBarStyle {

    @Override
    public Drawable getBackground(Context context) {
        // A new ColorDrawable is made on each call, so callers never share one instance.
        return new ColorDrawable(ContextCompat.getColor(context, R.color.white));
    }

    @Override
    public Drawable getBackIcon(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.base_title_back);
    }

    @Override
    public int getTitleColor(Context context) {
        return ContextCompat.getColor(context, R.color.common_text_color_222222);
    }

    @Override
    public int getChildColor(Context context) {
        return ContextCompat.getColor(context, R.color.common_text_color_666666);
    }

    @Override
    public float getTitleSize(Context context) {
        // Converted through sp, so the size follows the user's font scale.
        return sp(context, 17);
    }

    @Override
    public float getChildSize(Context context) {
        return sp(context, 14);
    }

    @Override
    public boolean isLineVisible(Context context) {
        return true;
    }

    @Override
    public Drawable getLineDrawable(Context context) {
        return new ColorDrawable(ContextCompat.getColor(context, R.color.common_btn_color_ececec));
    }

    private static float sp(Context context, float value) {
        // Returns pixels: with a scaled density of 2, 17 sp gives 34.0.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, context.getResources().getDisplayMetrics());
    }
}
