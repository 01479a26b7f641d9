// Stand-in for MagicIndicator's IPagerIndicator (net.lucode.hackware.magicindicator; no registry serves the
// library): the mark under the tabs, placed from the title views and the pager's scroll.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

/**
 * desc: 指示器接口
 */
public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /**
     * The title views in tab order (laid out beside the indicator), read for their bounds when it draws.
     */
    void onPositionDataProvide(List<View> titleViews);
}
