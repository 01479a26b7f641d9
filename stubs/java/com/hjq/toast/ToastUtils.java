package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.hjq.toast.config.IToastInterceptor;
import com.hjq.toast.config.IToastStyle;

/**
 *    desc   : Stand-in for the Toast library's ToastUtils (com.hjq.toast is not served by any registry),
 *             written from this app's callers: init(application, style), setDebugMode, setInterceptor,
 *             show(CharSequence) and show(int stringId). It shows a real android.widget.Toast, from any
 *             thread (moved onto the main thread), replacing the one still showing. Empty texts show
 *             nothing. The interceptor is asked first and may stop the toast. Debug mode is only kept
 *             for the interceptor to read (isDebugMode).
 */
public final class ToastUtils {

    private static Application sApplication;
    private static IToastStyle sStyle;
    private static IToastInterceptor sInterceptor;
    private static boolean sDebugMode;
    private static Toast sToast;

    private ToastUtils() {}

    public static void init(Application application, IToastStyle style) {
        sApplication = application;
        sStyle = style;
    }

    public static void setDebugMode(boolean debug) {
        sDebugMode = debug;
    }

    public static boolean isDebugMode() {
        return sDebugMode;
    }

    public static void setInterceptor(IToastInterceptor interceptor) {
        sInterceptor = interceptor;
    }

    public static void show(int id) {
        checkInit();
        // An id that names no string throws Resources.NotFoundException here, unlike the library,
        // which catches it and shows the number itself.
        show(sApplication.getResources().getText(id));
    }

    public static void show(CharSequence text) {
        checkInit();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (sInterceptor != null && sInterceptor.intercept(text)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(text);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> showNow(text));
        }
    }

    private static void showNow(CharSequence text) {
        if (sToast != null) {
            sToast.cancel();
        }
        int duration = text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        if (sStyle == null) {
            sToast = Toast.makeText(sApplication, text, duration);
        } else {
            sToast = new Toast(sApplication);
            View view = sStyle.createView(sApplication);
            sToast.setView(view);
            // puts the text into the view's TextView (id android.R.id.message)
            sToast.setText(text);
            sToast.setDuration(duration);
            sToast.setGravity(sStyle.getGravity(), sStyle.getXOffset(), sStyle.getYOffset());
        }
        sToast.show();
    }

    private static void checkInit() {
        if (sApplication == null) {
            throw new IllegalStateException("ToastUtils.init(application, style) has not been called");
        }
    }
}
