/*
 * An AspectJ around-closure: when the SingleClick advice proceeds, it unpacks its saved state and
 * runs the title listener's click body in StoreTeamActivity$1$1.onClick_aroundBody0.
 */
package mall.orange.store.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class StoreTeamActivity$1$1$AjcClosure1 extends AroundClosure {
    public StoreTeamActivity$1$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        StoreTeamActivity$1$1.onClick_aroundBody0((StoreTeamActivity$1$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
