/*
 * Holds the activity and its join point as state[0] and state[1] so SingleClickAspect can later
 * proceed into onIconSearchClick's body. run ignores its args and returns null because that body
 * is void.
 */
package mall.orange.home.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SearchResultActivity$AjcClosure1 extends AroundClosure {

    public SearchResultActivity$AjcClosure1(Object[] state) {
        super( state );
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SearchResultActivity.onIconSearchClick_aroundBody0( (SearchResultActivity) state[0], (JoinPoint) state[1] );
        return null;
    }
}
