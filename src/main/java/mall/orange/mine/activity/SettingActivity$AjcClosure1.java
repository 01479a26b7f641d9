/*
 * Runs the deferred SettingActivity click body for AspectJ: the state array built in onClick holds
 * the activity, view and join point, which run() casts back and forwards.
 */
package mall.orange.mine.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SettingActivity$AjcClosure1 extends AroundClosure {

    public SettingActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SettingActivity.onClick_aroundBody0((SettingActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
