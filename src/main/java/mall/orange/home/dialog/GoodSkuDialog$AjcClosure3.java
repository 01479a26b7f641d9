/*
 * An AspectJ around-closure: when the advice proceeds, run unpacks the saved dialog and join
 * point, calls GoodSkuDialog.dealBuyAround, and returns null.
 */
package mall.orange.home.dialog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GoodSkuDialog$AjcClosure3 extends AroundClosure {
    public GoodSkuDialog$AjcClosure3(Object[] args) { super(args); }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        GoodSkuDialog.dealBuyAround((GoodSkuDialog) state[0], (JoinPoint) state[1]);
        return null;
    }
}
