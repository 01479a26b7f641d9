/*
 * Tests LoginCheckAspect by calling its around advice by hand, as woven code would. openCart
 * builds the join point and a closure whose run counts calls instead of a real method body. With
 * no access_token in MMKV, the advice starts the login route and does not proceed. With a token
 * stored, it proceeds and starts nothing.
 */
package mall.orange.ui.aop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.core.TestRoutes;
import com.tencent.mmkv.MMKV;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A plain Application, so ARouter and MMKV are started by the test itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginCheckAspectTest {

    /** 登录页的替身：登录界面还不在构建里 */
    public static class LoginScreen extends Activity {
    }

    /**
     * Counts how often the advice let the method body run.
     */
    private int runs;

    /** 与织入代码相同的形态：闭包执行原方法体，切面决定是否 proceed */
    @LoginCheck
    public void openCart() throws Throwable {
        // The static part describes openCart as a public method-execution join point, "1" being
        // the public modifier.
        Factory factory = new Factory("LoginCheckAspectTest.java", LoginCheckAspectTest.class);
        JoinPoint.StaticPart part = factory.makeSJP("method-execution", factory.makeMethodSig("1", "openCart",
                "mall.orange.ui.aop.LoginCheckAspectTest", "", "", "", "void"), 1);
        // The closure's state holds the target and the join point; run stands in for the body.
        AroundClosure closure = new AroundClosure(new Object[]{this, Factory.makeJP(part, this, this)}) {
            @Override
            public Object run(Object[] state) {
                runs++;
                return null;
            }
        };
        // The annotation is read by reflection, so openCart must stay public for getMethod to find
        // it.
        LoginCheckAspect.aspectOf().aroundJoinPoint(closure.linkClosureAndJoinPoint(4112),
                getClass().getMethod("openCart").getAnnotation(LoginCheck.class));
    }

    @Test
    public void aLoggedOutUserIsSentToTheLoginScreen() throws Throwable {
        Application application = RuntimeEnvironment.getApplication();
        TestRoutes.reinit(application);
        MMKV.initialize(application);
        TestRoutes.putActivity("/mine/login/wx", LoginScreen.class);

        openCart();
        assertEquals(0, runs);
        Intent login = shadowOf(application).getNextStartedActivity();
        assertEquals(LoginScreen.class.getName(), login.getComponent().getClassName());

        // Any stored access_token, here a plain string, counts as logged in.
        MMKV.defaultMMKV().encode("access_token", "token");
        openCart();
        assertEquals(1, runs);
        assertNull(shadowOf(application).getNextStartedActivity());
    }
}
