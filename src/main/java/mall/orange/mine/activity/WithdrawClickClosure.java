/*
 * Carries a WithdrawClickListener click for LoginCheckAspect. The state holds the listener, the
 * clicked View and the join point, and run() passes them to onClickAroundBody. run() ignores its
 * own args and returns null.
 */
package mall.orange.mine.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WithdrawClickClosure extends AroundClosure {

    public WithdrawClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = new Object[2];
        Object thiz = this.state[0];
        Object p1 = this.state[1];

        state[0] = thiz;
        state[1] = p1;
        WithdrawClickListener.onClickAroundBody(((WithdrawClickListener) state[0]),
                (View) state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
