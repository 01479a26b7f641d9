/*
 * Around-advice closure: when the permission aspect proceeds, it unpacks the WebBean, JSON string
 * and join point from its state array and runs loadScanCodeBody.
 */
package mall.orange.ui.other;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LoadScanCodeClosure extends AroundClosure {

    public LoadScanCodeClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        WebBean.loadScanCodeBody((WebBean) state[0], (String) state[1], (JoinPoint) state[2]);
        return null;
    }

}
