/*
 * Lets a ViewPager page through a RecyclerView adapter's items. Each page creates and binds a
 * fresh view holder for its position and adds the holder's view as the page; holders are never
 * reused, and a removed page's view is only detached. A whole-set change in the wrapped adapter
 * calls notifyDataSetChanged, and because getItemPosition returns POSITION_NONE, every page is
 * then rebuilt.
 */
package mall.orange.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

/**
 *    desc   : 把 RecyclerView 的适配器用在 ViewPager 上
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class RecyclerPagerAdapter extends PagerAdapter {

    private final RecyclerView.Adapter mAdapter;

    public RecyclerPagerAdapter(RecyclerView.Adapter adapter) {
        mAdapter = adapter;
        // Only onChanged is relayed; ranged calls such as notifyItemChanged do not refresh the
        // pager.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getCount() {
        return mAdapter.getItemCount();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        RecyclerView.ViewHolder holder = mAdapter.createViewHolder(container, mAdapter.getItemViewType(position));
        mAdapter.bindViewHolder(holder, position);
        container.addView(holder.itemView);
        return holder.itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page object returned by instantiateItem is the view itself.
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
