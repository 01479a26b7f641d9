/*
 * Holds a GoodDetailActivity click as state, in the order activity, clicked View, join point, and
 * on run passes them to onClick_aroundBody0, returning null.
 */
package mall.orange.home.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

@SuppressWarnings("ALL")
public class GoodDetailActivity$AjcClosure1 extends AroundClosure {
  public GoodDetailActivity$AjcClosure1(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = (Object[])this.state;
    // The args passed to run are ignored; the casts throw if state differs in order or types.
    GoodDetailActivity.onClick_aroundBody0((GoodDetailActivity)state[0],(View)state[1],(JoinPoint)state[2]);
    return null;
  }
}
