/*
 * Base RecyclerView adapter that keeps its items in one list and reports each change with the
 * narrowest notify call. Replacing and clearing refresh the whole set; appending, inserting,
 * updating and removing notify a range or a single position. getItemCount reads getCount, which
 * treats a null list as empty, and several methods create a new list if setData was given null.
 */
package mall.orange.ui.base;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import mall.orange.base.BaseAdapter;

/**
 *    desc   : 列表数据适配器基类：持有一页页加载的数据集合
 */
public abstract class AppAdapter<T> extends BaseAdapter<BaseAdapter<?>.ViewHolder> {

    /** 列表数据（加载前是空列表） */
    private List<T> mDataSet = new ArrayList<>();

    public AppAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return getCount();
    }

    public int getCount() {
        return mDataSet == null ? 0 : mDataSet.size();
    }

    /** 替换全部数据 */
    public void setData(List<T> data) {
        // Keeps the caller's list itself, not a copy, so later edits through this adapter also
        // change that list. A fixed-size or unmodifiable list makes the add methods throw.
        mDataSet = data;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mDataSet;
    }

    /** 追加数据 */
    public void addData(List<T> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        // Appending to an empty set replaces the list with the argument instead, so the first page
        // gets a full refresh.
        if (mDataSet == null || mDataSet.isEmpty()) {
            setData(data);
            return;
        }
        mDataSet.addAll(data);
        // Example: 20 items plus a page of 10 gives 30 items and notifies 10 insertions starting
        // at position 20.
        notifyItemRangeInserted(mDataSet.size() - data.size(), data.size());
    }

    /** 清空数据 */
    public void clearData() {
        if (mDataSet == null || mDataSet.isEmpty()) {
            return;
        }
        mDataSet.clear();
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        if (mDataSet == null) {
            return null;
        }
        // The position is not checked, so an out-of-range position throws from List.get.
        return mDataSet.get(position);
    }

    public void setItem(int position, T item) {
        if (mDataSet == null) {
            mDataSet = new ArrayList<>();
        }
        mDataSet.set(position, item);
        notifyItemChanged(position);
    }

    public void addItem(T item) {
        addItem(getCount(), item);
    }

    public void addItem(int position, T item) {
        if (mDataSet == null) {
            mDataSet = new ArrayList<>();
        }
        // A position at or past the end appends, and the notified position is corrected to match.
        // Example: addItem(99, x) on 5 items inserts at 5.
        if (position < mDataSet.size()) {
            mDataSet.add(position, item);
        } else {
            mDataSet.add(item);
            position = mDataSet.size() - 1;
        }
        notifyItemInserted(position);
    }

    public void removeItem(T item) {
        // Found with equals, so only the first matching item is removed; an item that is not in
        // the list does nothing.
        int index = mDataSet == null ? -1 : mDataSet.indexOf(item);
        if (index != -1) {
            removeItem(index);
        }
    }

    public void removeItem(int position) {
        mDataSet.remove(position);
        notifyItemRemoved(position);
    }
}
