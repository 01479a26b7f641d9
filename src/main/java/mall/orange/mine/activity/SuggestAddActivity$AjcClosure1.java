/*
 * Carries the activity and its join point in the state array, so that run calls
 * SuggestAddActivity.commitBody with them.
 */
package mall.orange.mine.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SuggestAddActivity$AjcClosure1 extends AroundClosure {
    public SuggestAddActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        SuggestAddActivity.commitBody((SuggestAddActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
