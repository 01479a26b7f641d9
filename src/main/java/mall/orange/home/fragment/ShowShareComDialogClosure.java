/*
 * Holds the fragment and its join point as state, so that when the login-check advice proceeds,
 * run opens the share dialog body.
 */
package mall.orange.home.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ShowShareComDialogClosure extends AroundClosure {
  public ShowShareComDialogClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = (Object[]) this.state;
    HomeOrangeFragment.showShareComDialogBody((HomeOrangeFragment) state[0], ((JoinPoint) state[1]));
    return null;
  }
}
