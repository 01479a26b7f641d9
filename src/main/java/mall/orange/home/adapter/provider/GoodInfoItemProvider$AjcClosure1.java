/*
 * Around closure for the login-checked share(int) method: when LoginCheckAspect proceeds the join
 * point, run unpacks the provider, boxed goods id and join point from state and calls
 * share_aroundBody0, returning null.
 */
package mall.orange.home.adapter.provider;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class GoodInfoItemProvider$AjcClosure1 extends AroundClosure {
    public GoodInfoItemProvider$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        GoodInfoItemProvider provider = (GoodInfoItemProvider)state[0];
        int goodsId = Conversions.intValue(state[1]);
        JoinPoint joinPoint = (JoinPoint)state[2];
        GoodInfoItemProvider.share_aroundBody0(provider, goodsId, joinPoint);
        return null;
    }
}
