/*
 * AspectJ around-advice closure that resumes the activity's woven click body by unpacking the
 * activity, the clicked View and the join point from its state.
 */
package mall.orange.home.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AddressAddActivity$AjcClosure1 extends AroundClosure {
  public AddressAddActivity$AjcClosure1(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    // The state order (activity, view, join point) must match how the array was built; run ignores
    // args and returns null.
    Object[] state = (Object[])this.state;
    AddressAddActivity addressAddActivity = (AddressAddActivity)state[0];
    View v = (View)state[1];
    AddressAddActivity.onClick_aroundBody0(addressAddActivity,v,(JoinPoint)state[2]);
    return null;
  }
}
