/*
 * Closure that the login-check aspect runs to let the second click listener go on: run unpacks the
 * stored listener, view and join point and calls onClick_aroundBody0.
 */
package mall.orange.mine.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PersonJtDelegate$2$AjcClosure1 extends AroundClosure {
    public PersonJtDelegate$2$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] objs = this.state;
        PersonJtDelegate$2.onClick_aroundBody0((PersonJtDelegate$2) objs[0], (View) objs[1], (JoinPoint) objs[2]);
        return null;
    }
}
