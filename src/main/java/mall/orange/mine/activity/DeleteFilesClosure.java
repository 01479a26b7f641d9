/*
 * Runs the deferred body of PersonSettingDelegate.deleteFiles for PermissionsAspect. The state
 * array holds the activity at index 0 and the join point at index 1.
 */
package mall.orange.mine.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DeleteFilesClosure extends AroundClosure {

    public DeleteFilesClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = new Object[1];
        Object thiz = this.state[0];

        state[0] = thiz;
        // The args passed to run() are ignored. Only the captured state is used, and null is
        // returned because the body is void.
        PersonSettingDelegate.deleteFilesAroundBody(((PersonSettingDelegate) state[0]),
                (JoinPoint) this.state[1]);
        return null;
    }
}
