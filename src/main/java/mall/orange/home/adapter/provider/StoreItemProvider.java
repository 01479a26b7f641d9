/*
 * Shows a fixed shop-credentials row (view type 8) whose two labels get constant text on every
 * bind. Tapping the row opens a bottom GoodShopInfoDialog that shows the item's "data" string
 * under the 店铺资质 heading.
 */
package mall.orange.home.adapter.provider;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import mall.orange.home.R;
import mall.orange.home.dialog.GoodShopInfoDialog;
import mall.orange.ui.adapter.MultipleItemEntity;

public class StoreItemProvider extends BaseItemProvider<MultipleItemEntity> {
    @Override
    public int getItemViewType() {
        return 8;
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_item_good_detail_shop_info;
    }

    @Override
    public void convert(BaseViewHolder holder, MultipleItemEntity item) {
        TextView tvProtectTitle =(TextView)holder.getView(R.id.tv_protect_title);
        TextView tvProtectInfo =(TextView)holder.getView(R.id.tv_store_name);

        int type = item.getField("type");

        tvProtectTitle.setText("店铺资质");
        tvProtectInfo.setText("查看店铺信息");
    }

    /**
     * onClick fires for a tap anywhere on the row, so no child view ids need registering; "data"
     * must hold a String or the assignment fails with a ClassCastException.
     */
    @Override
    public void onClick(BaseViewHolder helper, View view, MultipleItemEntity data, int position) {
        super.onClick(helper, view, data, position);
        String content = data.getField("data");
        int type = data.getField("type");
        GoodShopInfoDialog.Builder goodShopInfoDialogBuilder=new GoodShopInfoDialog.Builder(getContext());
        // A width of -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the sheet spans the full width.
        goodShopInfoDialogBuilder.setGravity(Gravity.BOTTOM).setWidth(-1);
        goodShopInfoDialogBuilder.setInfo("店铺资质", content).show();
    }
}
