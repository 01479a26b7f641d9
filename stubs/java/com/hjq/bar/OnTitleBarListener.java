package com.hjq.bar;

import android.view.View;

/**
 *    desc   : Stand-in for the TitleBar library's click listener (com.hjq.bar is not served by any
 *             registry), written from this app's callers: TitleBar.setOnTitleBarListener(listener),
 *             one call for a click on each of the bar's three parts.
 */
public interface OnTitleBarListener {

    default void onLeftClick(View view) {}

    default void onTitleClick(View view) {}

    default void onRightClick(View view) {}
}
