/*
 * Banner page transformer that leaves pages at negative positions unmoved and shifts the others
 * left by 22.5% of the page width per position unit; for example, a 1000px page at position 1
 * moves by -225px.
 */
package mall.orange.home.widget;

import android.view.View;

import com.ms.banner.transformer.ABaseTransformer;

public class JDTransformer extends ABaseTransformer {



    @Override
    protected void onTransform(View page, float position) {
        float width = page.getWidth();
        float height = page.getHeight();
        page.setTranslationX(position<0?0:-width*position*0.225f);

    }
}
