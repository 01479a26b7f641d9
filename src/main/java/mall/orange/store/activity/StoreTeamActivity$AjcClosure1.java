/*
 * An AspectJ around-closure: when the advice proceeds, it unpacks its saved state and runs
 * StoreTeamActivity.onClick_aroundBody0 with the activity, the clicked view and the join point.
 */
package mall.orange.store.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class StoreTeamActivity$AjcClosure1 extends AroundClosure {
    public StoreTeamActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        StoreTeamActivity.onClick_aroundBody0((StoreTeamActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
