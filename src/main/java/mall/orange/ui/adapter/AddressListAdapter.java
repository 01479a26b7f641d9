/*
 * Lists address beans in rows built from layout_item_address, showing each one's name with phone,
 * full address and a default tag. A flag on the adapter decides whether each new row's delete
 * button is shown.
 */
package mall.orange.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeTextView;

import mall.orange.base.BaseAdapter;
import mall.orange.ui.R;
import mall.orange.ui.api.AddressListApi;
import mall.orange.ui.base.AppAdapter;

public class AddressListAdapter extends AppAdapter<AddressListApi.Bean.AddressBean> {
    /**
     * Defaults to true, which shows the delete button. The flag is read only when a holder is
     * constructed, so a change affects only holders built afterwards and rows already created keep
     * their old visibility.
     */
    private boolean isDeleteShow = true;
    public AddressListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AddressListAdapter.ViewHolder();
    }

    /**
     * onBindView never reads the flag, so for a change to appear this must run before the holders
     * that should reflect it are created.
     */
    public void setDelete(boolean is){
        isDeleteShow = is;
    }

    /**
     * Field initializers run after the super constructor has inflated layout_item_address, so each
     * findViewById below already finds views in the inflated row.
     */
    private final class ViewHolder extends BaseAdapter<?>.ViewHolder {

        ShapeConstraintLayout mItemAddressContent = findViewById(R.id.item_address_content);

        ShapeTextView mTvDefault = findViewById(R.id.tv_default);

        AppCompatTextView mItemAddressName = findViewById(R.id.item_address_name);

        TextView mItemAddressInfo = findViewById(R.id.item_address_info);

        View mSplit = findViewById(R.id.split);

        ShapeTextView mItemAddressEdited = findViewById(R.id.item_address_edited);

        ShapeTextView mItemAddressCopy = findViewById(R.id.item_address_copy);

        ShapeTextView mItemAddressDelete;
        private ViewHolder() {
            super(R.layout.layout_item_address);
            mItemAddressDelete = findViewById(R.id.item_address_delete);
            mItemAddressDelete.setVisibility(isDeleteShow?View.VISIBLE:View.GONE);
        }

        @Override
        public void onBindView(int position) {
            AddressListApi.Bean.AddressBean item = getItem(position);
            // Joins name and phone on one line with two spaces between them.
            mItemAddressName.setText(item.getName() + "  " + item.getPhone());
            mItemAddressInfo.setText(item.getFull_address());
            // The default tag shows only when is_default is exactly 1; 0 or any other value hides
            // it.
            mTvDefault.setVisibility(item.getIs_default()==1?View.VISIBLE:View.GONE);
        }
    }
}
