/*
 * Builds GradientDrawable and StateListDrawable backgrounds in code: solid or stroked rounded
 * rectangles, ovals, left-to-right linear gradients and a pressed/normal selector. Each call
 * creates a new drawable, so no result is shared between views.
 */
package mall.orange.ui.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class DrawableUtil {
    /**
     * @param rads  圆角半径
     */
    public static GradientDrawable generateDrable(int color, float rads) {
        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setShape(GradientDrawable.RECTANGLE);
        normalDrawable.setColor(color);
        normalDrawable.setCornerRadius(rads);
        return normalDrawable;
    }


    /**
     * 带描边的圆角矩形
     *
     * @param solidColor   填充色
     * @param strokeColor  描边色
     * @param strokeWidth  描边宽度dp单位
     * @param cornerRadius 四边圆角半径
     */
    public static GradientDrawable generateStrokeDrawable(Context context, int solidColor, int strokeColor
            , int strokeWidth, float cornerRadius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(solidColor);
        drawable.setCornerRadius(cornerRadius);
        // Only the stroke width is converted from dp to pixels; cornerRadius is applied as given,
        // in pixels.
        drawable.setStroke(pt2px(context, strokeWidth), strokeColor);
        return drawable;
    }

    /**
     * Converts the dp value through ScreenUtils.dp2PxInt.
     */
    private static int pt2px(Context context, int px) {
        return ScreenUtils.dp2PxInt(context, px);
    }


    /**
     * Oval filled with one color; its size comes from the bounds it is drawn in.
     */
    public static GradientDrawable generateCirleDrable(int color, int rads) {
        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setShape(GradientDrawable.OVAL);
        normalDrawable.setColor(color);
        normalDrawable.setGradientRadius(rads);

        return normalDrawable;
    }

    public static GradientDrawable generateCircleDrawable(int start, int center, int end, int radius) {
        // center == -1 selects a two-stop gradient, so start=A, center=-1, end=B gives {A, B};
        // since -1 is also the int value of opaque white, white cannot serve as a center color.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                center == -1 ? new int[]{start, end} : new int[]{start, center, end});
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setGradientRadius(radius);
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        return drawable;
    }

    public static GradientDrawable generateGradientDrawable(int start, int center, int end,
                                                            int radius) {
        // Same color-stop rule as generateCircleDrawable, drawn as a rectangle that uses radius as
        // its corner radius in pixels.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                center == -1 ? new int[]{start, end} : new int[]{start, center, end});
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        return drawable;
    }

    public static GradientDrawable generateDrableRadii(int color, float[] corners) {
        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setShape(GradientDrawable.RECTANGLE);
        normalDrawable.setColor(color);
        // corners is expected to hold eight values, an x and a y radius for each corner, starting
        // top-left and going clockwise.
        normalDrawable.setCornerRadii(corners);
        return normalDrawable;
    }

    public static StateListDrawable generateSeletor(Drawable press, Drawable normal) {

        StateListDrawable bg = new StateListDrawable();
        bg.addState(new int[]{android.R.attr.state_pressed}, press);
        // The empty state set matches every state, so it must come after the pressed entry,
        // because StateListDrawable uses the first entry that matches.
        bg.addState(new int[]{}, normal);
        return bg;
    }

}
