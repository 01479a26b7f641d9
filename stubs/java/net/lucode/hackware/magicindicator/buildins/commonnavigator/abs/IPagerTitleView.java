// Stand-in for MagicIndicator's IPagerTitleView (net.lucode.hackware.magicindicator; no registry serves the
// library): a tab title told when it is selected and while the pager leaves or enters it.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * desc: 标题接口
 */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /**
     * @param leavePercent 0 while selected, 1 once the next page is reached
     */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /**
     * @param enterPercent 0 while away, 1 once this page is reached
     */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
