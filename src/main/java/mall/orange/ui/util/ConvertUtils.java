package mall.orange.ui.util;

import android.content.Context;

/**
 * desc : 单位换算
 */
public class ConvertUtils {

    /**
     * 像素转 sp，四舍五入
     */
    public static int px2sp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }
}
