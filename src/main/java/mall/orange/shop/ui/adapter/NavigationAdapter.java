/*
 * Renders each MenuItem as an icon, a title and a number badge, and highlights the row at the
 * selected position. The adapter registers itself as its own item-click listener. A tap on a
 * different row asks the optional OnNavigationListener, and the selection moves only if the
 * listener returns true or there is no listener. setSelectedPosition moves the highlight directly,
 * without asking the listener. Both paths rebind every row.
 */
package mall.orange.shop.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import mall.orange.base.BaseAdapter;
import mall.orange.shop.R;
import mall.orange.ui.base.AppAdapter;

/**
 *    desc   : 首页底部导航栏适配器：图标、标题、数量角标，点击交给 OnNavigationListener 决定是否选中
 */
public final class NavigationAdapter extends AppAdapter<NavigationAdapter.MenuItem>
        implements BaseAdapter.OnItemClickListener {

    /** 当前选中的位置 */
    private int mSelectedPosition = 0;

    /** 导航栏点击监听 */
    private OnNavigationListener mListener;

    public NavigationAdapter(Context context) {
        super(context);
        // Without this registration, taps would never reach onItemClick, and the selection could
        // only change through setSelectedPosition.
        setOnItemClickListener(this);
    }

    @NonNull
    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same holder, so viewType is ignored.
        return new ViewHolder();
    }

    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        // Rebinds all rows because both the old and the new selected row must change color. There
        // is no range check, so a position outside the list leaves no row highlighted.
        notifyDataSetChanged();
    }

    public void setOnNavigationListener(OnNavigationListener listener) {
        mListener = listener;
    }

    /**
     * 监听返回 true 才切换选中项，没有监听时直接切换
     */
    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Tapping the item that is already selected does nothing, and the listener is not called.
        if (mSelectedPosition == position) {
            return;
        }
        // Short-circuit order matters. With no listener the selection moves at once; otherwise the
        // listener's answer decides, so returning false keeps the current tab highlighted.
        if (mListener == null || mListener.onNavigationItemSelected(position)) {
            setSelectedPosition(position);
        }
    }

    private final class ViewHolder extends BaseAdapter<?>.ViewHolder {

        private final ImageView mIconView;
        private final TextView mTitleView;
        private final TextView mNumberView;

        private ViewHolder() {
            super(R.layout.home_navigation_item);
            mIconView = findViewById(R.id.iv_home_navigation_icon);
            mTitleView = findViewById(R.id.tv_home_navigation_title);
            mNumberView = findViewById(R.id.tv_home_navigation_number);
        }

        @Override
        public void onBindView(int position) {
            MenuItem item = getItem(position);
            // Selection is worked out at each bind from mSelectedPosition, so it only shows after
            // a rebind.
            boolean selected = mSelectedPosition == position;
            mIconView.setImageDrawable(item.getDrawable());
            // Setting the selected state lets a selector drawable swap the icon image.
            mIconView.setSelected(selected);
            mTitleView.setText(item.getText());
            mTitleView.setTextColor(ContextCompat.getColor(getContext(),
                    selected ? R.color.common_accent_color : R.color.common_text_color_999999));
            String number = item.getNumber();
            mNumberView.setText(number);
            // The badge is hidden for null, "" or "0" and keeps its space, because it is INVISIBLE
            // rather than GONE. For example, setNumber(0) stores "0" and hides the badge, while
            // setNumber(3) shows "3".
            mNumberView.setVisibility(TextUtils.isEmpty(number) || "0".equals(number) ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * 导航项：标题、图标（选中态由 Drawable 的 selector 给出）、角标数量
     */
    public static class MenuItem {

        private final String mText;
        private final Drawable mDrawable;
        /**
         * The only mutable field. A new number appears only after the adapter rebinds the row.
         */
        private String mNumber;

        public MenuItem(String text, Drawable drawable, String number) {
            mText = text;
            mDrawable = drawable;
            mNumber = number;
        }

        public String getText() {
            return mText;
        }

        public Drawable getDrawable() {
            return mDrawable;
        }

        public String getNumber() {
            return mNumber;
        }

        public void setNumber(int number) {
            // Stores the decimal text, so a value such as -1 becomes "-1" and stays visible.
            mNumber = String.valueOf(number);
        }
    }

    public interface OnNavigationListener {

        /**
         * 导航项被点击
         *
         * @return 是否选中它
         */
        boolean onNavigationItemSelected(int position);
    }
}
