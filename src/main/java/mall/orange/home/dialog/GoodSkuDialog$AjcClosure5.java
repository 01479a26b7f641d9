/*
 * An AspectJ around-closure: when the advice proceeds, run unpacks the saved dialog and join
 * point, calls GoodSkuDialog.dealAddCartAround, and returns null.
 */
package mall.orange.home.dialog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GoodSkuDialog$AjcClosure5 extends AroundClosure {
    public GoodSkuDialog$AjcClosure5(Object[] args) { super(args); }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        GoodSkuDialog.dealAddCartAround((GoodSkuDialog) state[0], (JoinPoint) state[1]);
        return null;
    }
}
