/*
 * A ViewPager whose only change is to touch interception. Exceptions thrown by the parent's
 * interception logic are caught, so the gesture is left to the child views instead of crashing.
 */
package mall.orange.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import mall.orange.widget.layout.NestedViewPager;

/**
 *    desc   : 带手势事件处理的 Viewpager
 */
public final class PhotoViewPager extends NestedViewPager {

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            // 出现异常时不拦截事件
        }
        // Reached only when the parent threw. Returning false passes the event on to the children.
        return false;
    }
}
