/*
 * AspectJ around-advice closure that resumes the activity's woven getContact body with the
 * activity and join point held in its state.
 */
package mall.orange.home.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AddressAddActivity$AjcClosure3 extends AroundClosure {
  public AddressAddActivity$AjcClosure3(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    // Index 0 must be the activity and index 1 the join point; the args parameter is not used.
    Object[] state = (Object[])this.state;
    AddressAddActivity addressAddActivity = (AddressAddActivity)state[0];
    AddressAddActivity.getContact_aroundBody2(addressAddActivity,(JoinPoint)state[1]);
    return null;
  }
}
