/*
 * Around-advice closure for the click listener: run ignores its argument array and calls
 * HomeIndexFragment$17.onClick_aroundBody0 with the stored listener, view and join point. It
 * returns null because onClick is void.
 */
package mall.orange.home.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HomeIndexFragment$17$AjcClosure1 extends AroundClosure {
    public HomeIndexFragment$17$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        HomeIndexFragment$17.onClick_aroundBody0((HomeIndexFragment$17) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
