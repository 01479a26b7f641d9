/*
 * AspectJ around-closure for checkLogin: it unpacks the state array built there (activity, boxed
 * position, join point) and runs checkLogin_aroundBody0 when the login aspect proceeds; it always
 * returns null.
 */
package mall.orange.shop.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class HomeActivity$AjcClosure1 extends AroundClosure {
    public HomeActivity$AjcClosure1(Object args[]) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        HomeActivity homeActivity = (HomeActivity) state[0];
        int position = Conversions.intValue(state[1]);
        JoinPoint joinPoint = (JoinPoint) state[2];
        HomeActivity.checkLogin_aroundBody0(homeActivity, position, joinPoint);
        return null;
    }
}
