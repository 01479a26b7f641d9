/*
 * Around advice for LoginCheck methods. A missing or empty access_token in the default MMKV store
 * counts as logged out: the call is dropped and the login route opens instead. Otherwise the
 * method runs, and any return value is discarded.
 */
package mall.orange.ui.aop;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.mmkv.MMKV;

import org.aspectj.lang.ProceedingJoinPoint;

import mall.orange.ui.arouter.CommonPath;

/**
 *    desc   : 登录检测切面：已登录（MMKV 中有 access_token）才执行，否则打开登录页
 */
public class LoginCheckAspect {

    private static final LoginCheckAspect INSTANCE = new LoginCheckAspect();

    public static LoginCheckAspect aspectOf() {
        return INSTANCE;
    }

    public void aroundJoinPoint(ProceedingJoinPoint joinPoint, LoginCheck loginCheck) throws Throwable {
        if (TextUtils.isEmpty(MMKV.defaultMMKV().decodeString("access_token"))) {
            ARouter.getInstance().build(CommonPath.LOGIN_WX).navigation();
            return;
        }
        joinPoint.proceed();
    }
}
