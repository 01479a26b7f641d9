/*
 * Drops repeated calls of SingleClick methods. The tag joins the class, the method name and the
 * argument list. A call is skipped when its tag equals the last executed tag within the
 * annotation's interval. Only the most recent executed call is remembered, so alternating between
 * two tags lets every call through.
 */
package mall.orange.ui.aop;

import android.os.SystemClock;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;

import java.util.Arrays;

import timber.log.Timber;

/**
 *    desc   : 防重复点击切面：同一方法、同样参数的调用在 SingleClick 的间隔内只执行第一次
 */
public class SingleClickAspect {

    private static final SingleClickAspect INSTANCE = new SingleClickAspect();

    /** 上一次执行的时间 */
    private long mLastTime;
    /** 上一次执行的方法和参数 */
    private String mLastTag;

    public static SingleClickAspect aspectOf() {
        return INSTANCE;
    }

    public void aroundJoinPoint(ProceedingJoinPoint joinPoint, SingleClick singleClick) throws Throwable {
        Signature signature = joinPoint.getSignature();
        String tag = signature.getDeclaringTypeName() + "." + signature.getName() + Arrays.toString(joinPoint.getArgs());
        long currentTime = SystemClock.elapsedRealtime();
        // Example with the default 1000 ms: a repeat after 400 ms is skipped, and one after 1200
        // ms runs. Skipped calls don't move mLastTime, so a burst is measured from its first call.
        if (currentTime - mLastTime < singleClick.value() && tag.equals(mLastTag)) {
            Timber.tag("SingleClick").i("%s 毫秒内发生快速点击：%s", singleClick.value(), tag);
            return;
        }
        mLastTime = currentTime;
        mLastTag = tag;
        joinPoint.proceed();
    }
}
