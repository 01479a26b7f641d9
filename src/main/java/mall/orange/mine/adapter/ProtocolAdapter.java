/*
 * Lists protocol entries from ProtocolListApi items, showing one protocol name per row.
 */
package mall.orange.mine.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import mall.orange.base.BaseAdapter;
import mall.orange.mine.R;
import mall.orange.mine.api.ProtocolListApi;
import mall.orange.ui.base.AppAdapter;

public class ProtocolAdapter extends AppAdapter<ProtocolListApi.Bean.ItemsBean> {
    public ProtocolAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each call returns a new holder, and the row layout is given through the holder's
        // constructor.
        return new ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {
        private TextView mTvTitle;

        private ViewHolder() {
            super(R.layout.mine_layout_item_protocol);
        }

        @Override
        public void onBindView(int position) {
           // The title view is looked up again on every bind and then filled with the item's
           // protocol name.
           mTvTitle = findViewById(R.id.tv_title);
           ProtocolListApi.Bean.ItemsBean item = getItem(position);
           mTvTitle.setText(item.getProtocol_name());

        }
    }

}
