/*
 * Checks that the single-click aspect lets a repeated call through only once within its interval,
 * by reproducing by hand the shape that woven code takes around an annotated method. onClick
 * builds an AspectJ join point and an around closure whose body counts a click. It then hands
 * both, with the method's own SingleClick annotation, to the aspect, which decides whether the
 * closure runs. The test reads the counter to see which calls went through.
 */
package mall.orange.ui.aop;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SingleClickAspectTest {

    /**
     * Counts closure runs, that is, the clicks the aspect let through; JUnit makes a new instance
     * per test, so it starts at zero.
     */
    private int clicks;

    /** 与织入代码相同的形态：闭包执行原方法体，切面决定是否 proceed */
    @SingleClick
    public void onClick(Object view) throws Throwable {
        Factory factory = new Factory("SingleClickAspectTest.java", SingleClickAspectTest.class);
        JoinPoint.StaticPart part = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "mall.orange.ui.aop.SingleClickAspectTest", "java.lang.Object", "view", "", "void"), 1);
        // The closure's state carries the target, the view argument and the join point, so the
        // aspect can tell one view argument from another.
        AroundClosure closure = new AroundClosure(new Object[]{this, view, Factory.makeJP(part, this, this, view)}) {
            @Override
            public Object run(Object[] state) {
                clicks++;
                return null;
            }
        };
        // The annotation is read reflectively from this very method, so the aspect gets the same
        // SingleClick values that woven code would pass.
        SingleClickAspect.aspectOf().aroundJoinPoint(closure.linkClosureAndJoinPoint(69648),
                getClass().getMethod("onClick", Object.class).getAnnotation(SingleClick.class));
    }

    @Test
    public void aSecondClickWithinTheIntervalIsDropped() throws Throwable {
        Object view = "view";
        onClick(view);
        onClick(view);
        assertEquals(1, clicks);
        // another view is another click
        onClick("other");
        assertEquals(2, clicks);
        // Waiting 1001 ms lets the interval run out, so the same argument is let through again and
        // the count goes from 2 to 3.
        SystemClock.sleep(1001);
        onClick("other");
        assertEquals(3, clicks);
    }
}
