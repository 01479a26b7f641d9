/*
 * Binds hot-search keywords into ranked rows. The first three positions show a rank badge
 * drawable, and every later position shows its 1-based rank as text, with the keyword name beside
 * it. The SparseIntArray built in the constructor maps positions 0 to 2 to those drawables, and
 * the inner ViewHolder reads it on each bind.
 */
package mall.orange.home.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import mall.orange.base.BaseAdapter;
import mall.orange.home.R;
import mall.orange.home.api.SearchHotApi;
import mall.orange.ui.base.AppAdapter;

/**
 *    desc   : 热词搜索适配器
 */
public class SearchHotAdapter extends AppAdapter<SearchHotApi.Bean.HotListBean> {

    /**
     * Keys 0 to 2 are the only positions that get a badge, matching the position check in
     * onBindView.
     */
    SparseIntArray array;
    public SearchHotAdapter(@NonNull Context context) {
        super(context);
        array = new SparseIntArray();
        array.put(0, R.drawable.search_hot_1);
        array.put(1, R.drawable.search_hot_2);
        array.put(2, R.drawable.search_hot_3);
    }


    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int p1) {
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private ImageView mIvNumber;
        private TextView mTvNumber;
        private TextView mTvInfo;

        private ViewHolder() {
            super(R.layout.layout_item_search_hot);
        }

        @Override
        public void onBindView(int position) {
            mIvNumber = (ImageView) findViewById(R.id.iv_number);
            mTvNumber = (TextView) findViewById(R.id.tv_number);
            mTvInfo = (TextView) findViewById(R.id.tv_info);
            // INVISIBLE rather than GONE keeps each indicator's space, so keywords line up
            // whichever indicator shows. Example: position 5 hides the badge and shows "6".
            if (position <= 2) {
                int resId = array.get(position);
                mIvNumber.setVisibility(View.VISIBLE);
                mIvNumber.setBackgroundResource(resId);
                mTvNumber.setVisibility(View.INVISIBLE);
            } else {
                mIvNumber.setVisibility(View.INVISIBLE);
                mTvNumber.setVisibility(View.VISIBLE);
                mTvNumber.setText(String.valueOf(position + 1));
            }
            SearchHotApi.Bean.HotListBean HotListBean = getItem(position);
            mTvInfo.setText(HotListBean.getName());
        }
    }
}
