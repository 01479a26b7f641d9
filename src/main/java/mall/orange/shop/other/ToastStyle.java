/*
 * Builds the single view every toast shows: a centered TextView with white 14sp text, 24dp by 14dp
 * padding and a rounded, see-through black background that is redrawn in pixels for the current
 * screen.
 */
package mall.orange.shop.other;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.hjq.toast.config.IToastStyle;

/**
 *    desc   : 吐司的全局样式：居中的半透明黑色圆角框、白色文字
 */
public final class ToastStyle implements IToastStyle {

    @Override
    public View createView(Context context) {
        TextView textView = new TextView(context);
        textView.setId(android.R.id.message);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int horizontal = dp(context, 24);
        int vertical = dp(context, 14);
        textView.setPadding(horizontal, vertical, horizontal, vertical);
        GradientDrawable background = new GradientDrawable();
        // The color is ARGB, with alpha 0xB3 (179 of 255), so the black is about 70% opaque.
        background.setColor(0xB3000000);
        background.setCornerRadius(dp(context, 8));
        textView.setBackground(background);
        return textView;
    }

    private static int dp(Context context, float value) {
        // Converts dp to pixels with the screen density and truncates the result. At density 2.75,
        // dp(context, 14) is 38.5, which becomes 38 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
