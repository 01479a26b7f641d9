/*
 * Handles the withdraw link on the balance page. onClick wraps the click and its join point in
 * WithdrawClickClosure and hands them to LoginCheckAspect. When the aspect proceeds,
 * onClickAroundBody opens the withdraw route for a result with request code 888 through the owner
 * activity. PersonYeDelegate checks that code in onActivityResult and refreshes the list. The
 * join-point description and the cached annotation are static and shared by all instances.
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

class WithdrawClickListener implements View.OnClickListener {

    private static Annotation onClickAnnotation;
    private static JoinPoint.StaticPart onClickJoinPoint = null;

    /**
     * Supplies the activity that starts the withdraw screen, so the result returns to
     * PersonYeDelegate.
     */
    final PersonYeDelegate owner;

    static {
        initJoinPoint();
    }

    WithdrawClickListener(PersonYeDelegate owner) {
        this.owner = owner;
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("PersonYeDelegate.java", WithdrawClickListener.class);
        // Describes onClick as taking one View named v and returning void, recorded under the
        // PersonYeDelegate$1 type name.
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "mall.orange.mine.activity.PersonYeDelegate$1",
                        "android.view.View", "v", "", "void"), 122);
    }

    final static void onClickAroundBody(WithdrawClickListener withdrawClickListener, View v, JoinPoint joinPoint) {
        // Passing the activity and 888 makes this a start-for-result rather than a plain
        // navigation.
        ARouter.getInstance().build("/mine/pay/pay/withdraw").navigation(withdrawClickListener.owner.getActivity(), 888);
    }

    // Runs the body through LoginCheckAspect, which only proceeds when logged in
    @LoginCheck
    @Override
    public void onClick(View v) {
        try {
            WithdrawClickClosure withdrawClickClosure = new WithdrawClickClosure(new Object[]{this, v, Factory.makeJP(onClickJoinPoint, this, this, v)});
            ProceedingJoinPoint linkClosureAndJoinPoint = withdrawClickClosure.linkClosureAndJoinPoint(69648);
            Annotation annotation = onClickAnnotation;
            if (annotation == null) {
                // Reflection runs only on the first click. Later clicks reuse the stored
                // annotation.
                annotation = WithdrawClickListener.class.getDeclaredMethod("onClick", new Class[]{View.class}).getAnnotation(LoginCheck.class);
                onClickAnnotation = annotation;
            }
            // If the aspect does not proceed, the withdraw screen is never opened.
            LoginCheckAspect.aspectOf().aroundJoinPoint(linkClosureAndJoinPoint, (LoginCheck) annotation);
        } catch (Throwable throwable) {
            // Any throwable from the aspect or the body propagates unchanged.
            throw rethrow(throwable);
        }
    }

    // Rethrows a checked throwable without wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
