/*
 * Logs the text of each toast, with the source position of the code that showed it, while
 * ToastUtils is in debug mode, and never blocks a toast.
 */
package mall.orange.shop.other;

import com.hjq.toast.ToastUtils;
import com.hjq.toast.config.IToastInterceptor;

import timber.log.Timber;

/**
 *    desc   : 吐司拦截器：调试模式下把吐司的文字和发出它的代码位置写进日志，不拦截
 */
public final class ToastLogInterceptor implements IToastInterceptor {

    @Override
    public boolean intercept(CharSequence text) {
        if (ToastUtils.isDebugMode()) {
            // The position suffix is appended straight after the text, so "Saved" logs as "Saved
            // (HomeActivity.java:487)", or as just "Saved" when no position is found.
            Timber.tag("ToastUtils").i("%s%s", text, caller());
        }
        // Returning false lets the toast show as usual.
        return false;
    }

    /**
     * 调用栈中 ToastUtils 之外的第一个位置，如 " (HomeActivity.java:487)"
     */
    private static String caller() {
        // The frames above the first ToastUtils frame (this method, intercept and anything between
        // them) are skipped. The walk returns the first frame that comes after a ToastUtils frame
        // and belongs to another class.
        boolean inToastUtils = false;
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            if (ToastUtils.class.getName().equals(element.getClassName())) {
                inToastUtils = true;
            } else if (inToastUtils) {
                return " (" + element.getFileName() + ":" + element.getLineNumber() + ")";
            }
        }
        // Empty when no ToastUtils frame is on the stack, or when nothing follows it.
        return "";
    }
}
