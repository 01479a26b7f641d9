/*
 * Holds the data list for a TagFlowLayout, and subclasses turn each item into a tag view through
 * getView. A null list becomes an empty one, so getCount returns 0 instead of failing.
 */
package mall.orange.ui.widget.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * desc : TagFlowLayout 的数据适配器，每项数据生成一个标签 View
 */
public abstract class TagAdapter<T> {

    private final List<T> mTagDatas;

    public TagAdapter(List<T> datas) {
        // A non-null list is stored as given, so later changes to it show up in getCount and
        // getItem.
        mTagDatas = datas == null ? new ArrayList<>() : datas;
    }

    public int getCount() {
        return mTagDatas.size();
    }

    public List<T> getDataList() {
        return mTagDatas;
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
