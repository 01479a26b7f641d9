/*
 * Wraps a StoreOrderListActivity click as an AspectJ around-closure. run takes the activity, view
 * and join point from the state captured at construction and calls onClick_aroundBody0.
 */
package mall.orange.store.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class StoreOrderListActivity$AjcClosure1 extends AroundClosure {
    public StoreOrderListActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args){
        Object[] state=this.state;
        StoreOrderListActivity.onClick_aroundBody0((StoreOrderListActivity) state[0], (View) state[1], (JoinPoint)state[2]);
        return null;}
}
