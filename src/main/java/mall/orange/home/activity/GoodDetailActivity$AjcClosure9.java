/*
 * Runs a stored GoodDetailActivity rightAction call: run ignores its own args, takes the activity
 * and join point from state, calls rightAction_aroundBody8 and returns null.
 */
package mall.orange.home.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

@SuppressWarnings("ALL")
public class GoodDetailActivity$AjcClosure9 extends AroundClosure {
  public GoodDetailActivity$AjcClosure9(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = (Object[])this.state;
    GoodDetailActivity.rightAction_aroundBody8((GoodDetailActivity)state[0],(JoinPoint)state[1]);
    return null;
  }
}
