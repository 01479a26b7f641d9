/*
 * A StaggeredGridLayoutManager subclass that adds no behaviour; its constructor passes span count
 * and orientation straight to the parent.
 */
package mall.orange.home.widget;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * desc   : 首页、搜索结果的瀑布流布局管理器
 */
public class MyStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    public MyStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }
}
