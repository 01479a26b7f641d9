/*
 * Connects a MagicIndicator to a ViewPager2 by registering a page-change callback. The callback
 * forwards every scroll offset, page selection and scroll-state event unchanged to the indicator,
 * so the indicator follows the pager's swipes.
 */
package mall.orange.ui.util;

import androidx.viewpager2.widget.ViewPager2;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ViewPager2Helper {

    public static void bind(MagicIndicator magicIndicator, ViewPager2 viewPager) {
        // Each call registers another callback, so binding the same pair twice forwards every
        // event twice.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
    }
}
