/*
 * Base RecyclerView adapter whose inner ViewHolder, tied to its adapter, reads the adapter's
 * context, RecyclerView and click listeners. onBindViewHolder wires the click listeners before the
 * holder binds its data; onClick then checks the position and sends whole-item clicks to the item
 * listener and child clicks to the listener stored for the child's view id.
 */
package mall.orange.base;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 *    desc   : RecyclerView 适配器技术基类：ViewHolder 绑定、条目与子控件点击
 */
public abstract class BaseAdapter<VH extends BaseAdapter<?>.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final Context mContext;
    /**
     * Set while attached to a RecyclerView and null otherwise; it is the recyclerView passed to
     * the click callbacks.
     */
    private RecyclerView mRecyclerView;

    private OnItemClickListener mItemClickListener;
    private SparseArray<OnChildClickListener> mChildClickListeners;

    public BaseAdapter(Context context) {
        mContext = context;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // Listeners are attached on every bind, so a listener set after an item is bound takes
        // effect only once that item is bound again.
        holder.bindClickListeners();
        holder.onBindView(position);
    }

    public Context getContext() {
        return mContext;
    }

    public Resources getResources() {
        return mContext.getResources();
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        // 布局里没有指定 LayoutManager 时默认用纵向列表
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        // Cleared so getRecyclerView returns null after detaching; click callbacks from then on
        // get null as their recyclerView.
        mRecyclerView = null;
    }

    /** 条目点击 */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    /** 条目里 id 对应的子控件点击 */
    public void setOnChildClickListener(@IdRes int id, OnChildClickListener listener) {
        if (mChildClickListeners == null) {
            mChildClickListeners = new SparseArray<>();
        }
        // One listener per id; setting a second for the same id replaces the first.
        mChildClickListeners.put(id, listener);
    }

    public abstract class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ViewHolder(@LayoutRes int id) {
            // Inflates against the attached RecyclerView, or a throwaway FrameLayout before
            // attachment, so the item's layout params come from a parent without the view being
            // added to it.
            this(LayoutInflater.from(getContext()).inflate(id,
                    getRecyclerView() != null ? getRecyclerView() : new FrameLayout(getContext()), false));
        }

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /** 绑定数据 */
        public abstract void onBindView(int position);

        public View getItemView() {
            return itemView;
        }

        public int getViewHolderPosition() {
            return getLayoutPosition();
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V findViewById(@IdRes int id) {
            return itemView.findViewById(id);
        }

        void bindClickListeners() {
            if (mItemClickListener != null) {
                itemView.setOnClickListener(this);
            }
            if (mChildClickListeners == null) {
                return;
            }
            for (int i = 0; i < mChildClickListeners.size(); i++) {
                // Ids with no matching view in this item are skipped, so one adapter can register
                // ids that only some item layouts contain.
                View childView = findViewById(mChildClickListeners.keyAt(i));
                if (childView != null) {
                    childView.setOnClickListener(this);
                }
            }
        }

        @Override
        public void onClick(View view) {
            int position = getViewHolderPosition();
            // A holder not yet laid out, or whose position is past the current item count, ignores
            // the click.
            if (position < 0 || position >= getItemCount()) {
                return;
            }
            if (view == itemView) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(mRecyclerView, view, position);
                }
                return;
            }
            // Child clicks look the listener up by the clicked view's id at click time.
            OnChildClickListener listener = mChildClickListeners == null ? null : mChildClickListeners.get(view.getId());
            if (listener != null) {
                listener.onChildClick(mRecyclerView, view, position);
            }
        }
    }

    public interface OnItemClickListener {

        /** 条目被点击 */
        void onItemClick(RecyclerView recyclerView, View itemView, int position);
    }

    public interface OnChildClickListener {

        /** 条目子控件被点击 */
        void onChildClick(RecyclerView recyclerView, View childView, int position);
    }
}
