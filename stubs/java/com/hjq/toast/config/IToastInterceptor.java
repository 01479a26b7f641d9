package com.hjq.toast.config;

/**
 *    desc   : Stand-in for the Toast library's interceptor type (com.hjq.toast is not served by any
 *             registry), written from this app's callers: ToastUtils.setInterceptor(interceptor).
 *             ToastUtils asks it before each toast shows, on the caller's thread (so it can log where
 *             the toast came from).
 */
public interface IToastInterceptor {

    /** @return true to stop this toast from showing */
    boolean intercept(CharSequence text);
}
