/*
 * Around advice for methods marked with Log. It logs the method's class, name and arguments on
 * entry, runs the method, then logs the elapsed milliseconds and the return value under the tag
 * Log. An exception from proceed skips the exit line.
 */
package mall.orange.ui.aop;

import android.os.SystemClock;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;

import java.util.Arrays;

import timber.log.Timber;

/**
 *    desc   : 日志切面：打印方法的调用参数、返回值和耗时
 */
public class LogAspect {

    private static final LogAspect INSTANCE = new LogAspect();

    public static LogAspect aspectOf() {
        return INSTANCE;
    }

    public Object aroundJoinPoint(ProceedingJoinPoint joinPoint, Log log) throws Throwable {
        Signature signature = joinPoint.getSignature();
        String method = signature.getDeclaringTypeName() + "." + signature.getName();
        Timber.tag("Log").d("⇢ %s%s", method, Arrays.toString(joinPoint.getArgs()));
        long startTime = SystemClock.elapsedRealtime();
        Object result = joinPoint.proceed();
        Timber.tag("Log").d("⇠ %s [%sms] = %s", method, SystemClock.elapsedRealtime() - startTime, result);
        return result;
    }
}
