/*
 * Reads screen size and density from the context's DisplayMetrics, and converts between dp and px
 * using the density factor.
 */
package mall.orange.ui.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * desc : 屏幕尺寸与 dp/px 换算
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * dp 转 px
     */
    public static float dp2Px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * dp 转 px，四舍五入为整数
     */
    public static int dp2PxInt(Context context, float dp) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 is 27.5 px, returned as 28.
        return (int) (dp2Px(context, dp) + 0.5f);
    }

    /**
     * 按系统换算取 dimen 资源的像素值（整数）
     */
    public static int dp2PxByIntSystem(Context context, int dimenRes) {
        // Takes a dimen resource id and lets the system convert it and round it to whole pixels; a
        // nonzero size never comes back as 0.
        return context.getResources().getDimensionPixelSize(dimenRes);
    }

    /**
     * px 转 dp
     */
    public static float px2Dp(Context context, float px) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return px / metrics.density;
    }
}
