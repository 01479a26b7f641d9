/*
 * Holds a ShareActivity, a View and a JoinPoint so that an around aspect, when it proceeds, runs
 * ShareActivity.saveImage_aroundBody0 with them; run ignores its own arguments and returns null.
 */
package mall.orange.home.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ShareActivity$AjcClosure1 extends AroundClosure {

    public ShareActivity$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ShareActivity.saveImage_aroundBody0((ShareActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
