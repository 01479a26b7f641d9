/*
 * Around closure for SkuItemProvider.onChildClick: when the advice proceeds, run rebuilds the
 * provider, holder, view, entity, position and join point from the six-slot state array and passes
 * them to SkuItemProvider.onChildClick_aroundBody0, then returns null.
 */
package mall.orange.home.adapter.provider;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import mall.orange.ui.adapter.MultipleItemEntity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SkuItemProvider$AjcClosure1 extends AroundClosure {
    public SkuItemProvider$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SkuItemProvider provider = (SkuItemProvider)state[0];
        BaseViewHolder holder = (BaseViewHolder)state[1];
        View view = (View)state[2];
        MultipleItemEntity entity = (MultipleItemEntity)state[3];
        // The position travels boxed in the Object[] state, so Conversions.intValue turns it back
        // into an int.
        int position = Conversions.intValue(state[4]);
        JoinPoint joinPoint = (JoinPoint)state[5];
        SkuItemProvider.onChildClick_aroundBody0(provider, holder, view, entity, position, joinPoint);
        return null;
    }
}
