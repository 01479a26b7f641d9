/*
 * Around advice for Permissions methods. It takes the top activity from ActivityManager, checks
 * each requested permission, and runs the method at once if all are granted. Otherwise it
 * registers a one-off launcher on that activity's result registry and runs the method later from
 * the callback, and only if every permission came back granted. The advice returns before the
 * method runs, so any return value is lost.
 */
package mall.orange.ui.aop;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import com.hjq.toast.ToastUtils;

import org.aspectj.lang.ProceedingJoinPoint;

import java.util.Map;

import mall.orange.ui.R;
import mall.orange.ui.manager.ActivityManager;

import timber.log.Timber;

/**
 *    desc   : 权限申请切面：权限都已授予时直接执行，否则在最上层的界面申请，全部授予后再执行
 */
public class PermissionsAspect {

    private static final PermissionsAspect INSTANCE = new PermissionsAspect();

    public static PermissionsAspect aspectOf() {
        return INSTANCE;
    }

    public void aroundJoinPoint(ProceedingJoinPoint joinPoint, Permissions permissions) throws Throwable {
        Activity activity = ActivityManager.getInstance().getTopActivity();
        // The result registry needs a ComponentActivity. If there is none, or it is finishing or
        // destroyed, the call is only logged and skipped.
        if (!(activity instanceof ComponentActivity) || activity.isFinishing() || activity.isDestroyed()) {
            Timber.e("申请权限时没有可用的界面：%s", joinPoint.getSignature());
            return;
        }
        boolean granted = true;
        // An empty value array leaves granted true, so the method runs without any request.
        for (String permission : permissions.value()) {
            granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            joinPoint.proceed();
            return;
        }
        // 注册到界面的结果登记处，收到结果后注销
        ActivityResultLauncher<?>[] launcher = new ActivityResultLauncher[1];
        // The one-slot array lets the callback reach the launcher, which exists only after
        // register returns. The key includes the join point's identity hash, so separate pending
        // requests register under different keys.
        ActivityResultLauncher<String[]> request = ((ComponentActivity) activity).getActivityResultRegistry().register(
                "permissions#" + System.identityHashCode(joinPoint),
                new ActivityResultContracts.RequestMultiplePermissions(),
                (Map<String, Boolean> result) -> {
                    launcher[0].unregister();
                    // An empty result map, as a cancelled request returns, counts as a denial, the
                    // same as any false entry.
                    if (result.isEmpty() || result.containsValue(false)) {
                        ToastUtils.show(R.string.common_permission_fail);
                        return;
                    }
                    try {
                        joinPoint.proceed();
                    } catch (Throwable throwable) {
                        // The callback cannot throw checked exceptions, so a Throwable from the
                        // method is rethrown wrapped in an IllegalStateException.
                        throw new IllegalStateException(throwable);
                    }
                });
        launcher[0] = request;
        request.launch(permissions.value());
    }
}
