/*
 * Around closure for the login-checked shareIntegral method: when the aspect proceeds, run takes
 * the provider, goods bean and join point from the state array and calls
 * shareIntegral_aroundBody2, returning null.
 */
package mall.orange.home.adapter.provider;

import mall.orange.home.api.GoodDetailApi;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GoodInfoItemProvider$AjcClosure3 extends AroundClosure {
    public GoodInfoItemProvider$AjcClosure3(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        GoodInfoItemProvider provider = (GoodInfoItemProvider)state[0];
        GoodDetailApi.Bean.GoodsBean bean = (GoodDetailApi.Bean.GoodsBean)state[1];
        JoinPoint joinPoint = (JoinPoint)state[2];
        GoodInfoItemProvider.shareIntegral_aroundBody2(provider, bean, joinPoint);
        return null;
    }
}
