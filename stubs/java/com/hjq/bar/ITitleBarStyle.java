package com.hjq.bar;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 *    desc   : Stand-in for the TitleBar library's default style type (com.hjq.bar is not served by any
 *             registry), written from this app's callers: TitleBar.setDefaultStyle(style) takes it once
 *             at start, and every TitleBar made after that takes from it what its layout doesn't give.
 *             Sizes are in pixels.
 */
public interface ITitleBarStyle {

    /** The bar's background, unless the layout gives android:background. */
    Drawable getBackground(Context context);

    /** The left part's icon (the back arrow), unless the layout gives app:leftIcon. */
    Drawable getBackIcon(Context context);

    int getTitleColor(Context context);

    /** Text colour of the left and right parts. */
    int getChildColor(Context context);

    float getTitleSize(Context context);

    /** Text size of the left and right parts. */
    float getChildSize(Context context);

    /** Whether the line under the bar shows, unless the layout gives app:lineVisible. */
    boolean isLineVisible(Context context);

    Drawable getLineDrawable(Context context);
}
