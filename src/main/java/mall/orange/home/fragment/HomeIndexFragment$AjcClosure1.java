/*
 * Around-advice closure for HomeIndexFragment's share click: run passes the stored fragment and
 * join point to onShareClick_aroundBody0 and returns null.
 */
package mall.orange.home.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HomeIndexFragment$AjcClosure1 extends AroundClosure {
    public HomeIndexFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        HomeIndexFragment.onShareClick_aroundBody0((HomeIndexFragment) this.state[0], (JoinPoint) this.state[1]);
        return null;
    }
}
