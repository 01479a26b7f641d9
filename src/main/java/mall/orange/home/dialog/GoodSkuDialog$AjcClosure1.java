/*
 * An AspectJ around-closure: when the advice proceeds, run unpacks the saved dialog, clicked view
 * and join point, calls GoodSkuDialog.onClickAround, and returns null.
 */
package mall.orange.home.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GoodSkuDialog$AjcClosure1 extends AroundClosure {
    public GoodSkuDialog$AjcClosure1(Object[] args) { super(args); }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        GoodSkuDialog.onClickAround((GoodSkuDialog) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
