/*
 * ViewPager subclass that adds only the standard constructors and changes no behavior.
 */
package mall.orange.widget.layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * desc : 放在可滚动容器里的 ViewPager（PhotoViewPager 的基类）
 */
public class NestedViewPager extends ViewPager {

    public NestedViewPager(Context context) {
        super(context);
    }

    public NestedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
