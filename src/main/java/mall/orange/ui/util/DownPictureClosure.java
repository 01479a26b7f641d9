/*
 * Carries the arguments of downPicture into the permission aspect and, when run, calls
 * downPictureBody with the stored URL and join point.
 */
package mall.orange.ui.util;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DownPictureClosure extends AroundClosure {
    public DownPictureClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        DownPictureAndVideoUtils.downPictureBody((String) state[0], (JoinPoint) state[1]);
        return null;
    }
}
