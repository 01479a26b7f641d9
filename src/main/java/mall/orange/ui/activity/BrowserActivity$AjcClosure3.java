/*
 * Carries the arguments of a BrowserActivity.start call so a wrapper around start can run it
 * later.
 */
package mall.orange.ui.activity;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BrowserActivity$AjcClosure3 extends AroundClosure {
  public BrowserActivity$AjcClosure3(Object[] args) {
    super(args);
  }

  /**
   * This ignores its parameter and reads the array stored at construction, in the order context,
   * url, join point, then calls start_aroundBody2.
   */
  public Object run(final Object[] state) {
    Object[] array = this.state;
    BrowserActivity.start_aroundBody2((Context)array[0], (String)array[1], (JoinPoint)array[2]);
    return null;
  }
}
