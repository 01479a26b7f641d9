/*
 * Pager title that looks bold while selected by adding a 1.3-pixel outline stroke to its text
 * paint, and drops the stroke on deselection, on top of the parent's color transition.
 */
package mall.orange.ui.widget;

import android.content.Context;
import android.graphics.Paint;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class SelectBoldPagerTitleView extends ColorTransitionPagerTitleView {

    public SelectBoldPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        getPaint().setStrokeWidth(1.3f);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        // The stroke width stays 1.3 but has no effect under FILL.
        getPaint().setStyle(Paint.Style.FILL);
    }
}
