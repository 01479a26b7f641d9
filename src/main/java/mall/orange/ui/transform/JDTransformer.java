/*
 * Banner page transformer that shifts the current page and pages to its right leftward in
 * proportion to their offset.
 */
package mall.orange.ui.transform;

import android.view.View;

import com.ms.banner.transformer.ABaseTransformer;

/**
 * 京东Banner滑动效果
 */
public class JDTransformer extends ABaseTransformer {

    @Override
    protected void onTransform(View view, float position) {
        final float width = view.getWidth();

        // Example: width 1000 at position 0.5 gives translationX -112.5, while pages at negative
        // positions keep translation 0.
        view.setTranslationX(position < 0 ? 0f : -width * position * 0.225f);
    }
}
