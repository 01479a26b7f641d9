/*
 * Click listener that opens the withdrawal-account screen with type 2 and request code 888, but
 * only by way of LoginCheckAspect. onClick builds a join point and a closure over itself and the
 * view. It reads its own LoginCheck annotation once and caches it in a static field. It then hands
 * the closure and the annotation to the aspect's aroundJoinPoint. The navigation itself lives in
 * onClick_aroundBody0, which is reached through the closure. The static initializer has to fill
 * ajc$tjp_0 before onClick can build the join point.
 */
package mall.orange.mine.activity;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

import java.lang.annotation.Annotation;

import mall.orange.ui.aop.LoginCheck;
import mall.orange.ui.aop.LoginCheckAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PersonJtDelegate$1 implements View.OnClickListener {
    private static Annotation ajc$anno$0;
    private static JoinPoint.StaticPart ajc$tjp_0;
    final PersonJtDelegate activity;

    PersonJtDelegate$1(PersonJtDelegate baseActivity) {
        this.activity = baseActivity;
    }

    static {
        ajc$preClinit();
    }

     static final void onClick_aroundBody0(PersonJtDelegate$1 listener, View v, JoinPoint joinPoint) {
        ARouter.getInstance()
                .build("/mine/pay/withdraw/account")
                .withInt("type", 2)
                .navigation(listener.activity.getActivity(),888);
    }


    private static void ajc$preClinit() {
        Factory factory = new Factory("PersonJtDelegate.java", PersonJtDelegate$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "mall.orange.mine.activity.PersonJtDelegate$1", "android.view.View", "v", "", "void"), 116);
    }

    @Override
    @LoginCheck
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, (this), (this), v);
            LoginCheckAspect aspect = LoginCheckAspect.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = new PersonJtDelegate$1$AjcClosure1(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648);
            Annotation annotation = ajc$anno$0;
            if (annotation == null) {
                // Reflection runs only while the cache is empty, so later clicks reuse the stored
                // annotation.
                annotation = PersonJtDelegate$1.class.getDeclaredMethod("onClick", new Class[]{View.class}).getAnnotation(LoginCheck.class);
                ajc$anno$0 = annotation;
            }
            aspect.aroundJoinPoint(proceedingJoinPoint, (LoginCheck) annotation);
        } catch (Throwable thrown) {
            // Any throwable from the aspect, checked or not, is rethrown as it is instead of being
            // wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
