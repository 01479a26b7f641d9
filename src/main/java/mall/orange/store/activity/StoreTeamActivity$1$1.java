/*
 * Handles clicks on one StoreTeamActivity title by routing each click through SingleClickAspect
 * using AspectJ around advice. onClick builds a join point and packs this listener, the view and
 * the join point into a StoreTeamActivity$1$1$AjcClosure1. It then hands the closure and the
 * SingleClick annotation to aspect.aroundJoinPoint. When the aspect proceeds, the closure calls
 * onClick_aroundBody0, which switches the activity's pager to this title's page without animation.
 */
package mall.orange.store.activity;

import android.view.View;

import java.lang.annotation.Annotation;

import mall.orange.ui.aop.SingleClick;
import mall.orange.ui.aop.SingleClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class StoreTeamActivity$1$1 implements View.OnClickListener {
    /**
     * The annotation is looked up by reflection on the first click and cached here for later
     * clicks.
     */
    private static Annotation ajc$anno$0;
    /**
     * The static initializer fills this through ajc$preClinit before any instance exists, so
     * onClick always finds it set.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final int index;
    final StoreTeamActivity$1 adapter;

    /**
     * This is the listener's click body, run only when the aspect proceeds; nothing happens while
     * the pager is null.
     */
    static final void onClick_aroundBody0(StoreTeamActivity$1$1 listener, View view, JoinPoint joinPoint) {
        if (listener.adapter.activity.mViewPager != null) {
            listener.adapter.activity.mViewPager.setCurrentItem(listener.index, false);
        }
    }

    StoreTeamActivity$1$1(StoreTeamActivity$1 adapter, int i) {
        this.adapter = adapter;
        this.index = i;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("StoreTeamActivity.java", StoreTeamActivity$1$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "mall.orange.store.activity.StoreTeamActivity$1$1", "android.view.View", "v", "", "void"), 167);
    }

    static {
        ajc$preClinit();
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            SingleClickAspect aspect = SingleClickAspect.aspectOf();
            Object[] state = {this, view, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new StoreTeamActivity$1$1$AjcClosure1(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = ajc$anno$0;
            if (annotation == null) {
                annotation = StoreTeamActivity$1$1.class.getDeclaredMethod("onClick", View.class).getAnnotation(SingleClick.class);
                ajc$anno$0 = annotation;
            }
            aspect.aroundJoinPoint(proceedingJoinPoint, (SingleClick) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets any throwable, including checked ones such as those from
        // getDeclaredMethod, leave onClick without being declared or wrapped.
        throw (T) thrown;
    }
}
