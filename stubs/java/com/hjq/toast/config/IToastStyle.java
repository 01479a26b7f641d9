package com.hjq.toast.config;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

/**
 *    desc   : Stand-in for the Toast library's style type (com.hjq.toast is not served by any registry),
 *             written from this app's callers: ToastUtils.init(application, style) takes it.
 *             The style makes the toast's view: a TextView with the id android.R.id.message, or a
 *             layout holding one; ToastUtils puts the text into it. Gravity and offsets place the toast.
 */
public interface IToastStyle {

    /** The toast's view, made once per toast. */
    View createView(Context context);

    default int getGravity() {
        return Gravity.CENTER;
    }

    default int getXOffset() {
        return 0;
    }

    default int getYOffset() {
        return 0;
    }
}
