/*
 * Around-closure whose run unpacks the url in state[0] and the join point in state[1] and calls
 * BrowserFragment.newInstance_aroundBody0 with them.
 */
package mall.orange.ui.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BrowserFragment$AjcClosure1 extends AroundClosure {
    public BrowserFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return BrowserFragment.newInstance_aroundBody0((String) state[0], (JoinPoint) state[1]);
    }
}
