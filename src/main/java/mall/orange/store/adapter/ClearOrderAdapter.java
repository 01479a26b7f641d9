/*
 * Binds a mixed list of clear-order records and an empty-state row into a RecyclerView through
 * BaseMultiItemQuickAdapter. The constructor registers the two view types, and convert switches on
 * each entity's item type. Type 1 takes a StoreClearOrderApi.InfoBean.Items from the entity's
 * "data" field and fills the record layout, while every other type is drawn as the no-data status
 * view. Callers must build MultipleItemEntity objects with item type 1 or 2, and for type 1 must
 * store the record under the "data" key.
 */
package mall.orange.store.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import mall.orange.store.R;
import mall.orange.store.api.StoreClearOrderApi;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.ImageOptionUtils;
import mall.orange.ui.util.ScreenUtils;
import mall.orange.ui.widget.TextBoldView;

public class ClearOrderAdapter extends BaseMultiItemQuickAdapter<MultipleItemEntity, BaseViewHolder> {


    public ClearOrderAdapter() {
        super();
        init();
    }


    /**
     * Maps item type 1 to the record row layout and type 2 to the status layout; the multi-item
     * base class inflates by these keys, so an entity's item type has to match one of them.
     */
    private void init() {
        addItemType(1, R.layout.adapter_yj_item_layout);
        addItemType(2, R.layout.widget_status_layout);

    }

    @Override
    protected void convert(BaseViewHolder helper, MultipleItemEntity entity) {
        switch (entity.getItemType()) {
            case 1:
                AppCompatImageView avatorImg = helper.getView(R.id.item_yj_avator);
                AppCompatTextView name = helper.getView(R.id.item_yj_name);
                AppCompatTextView statue = helper.getView(R.id.item_yj_statue);
                AppCompatImageView img = helper.getView(R.id.item_yj_img);
                AppCompatTextView label = helper.getView(R.id.item_yj_label);
                AppCompatTextView goodTitle = helper.getView(R.id.item_yj_good_title);
                AppCompatTextView goodMoney = helper.getView(R.id.item_yj_good_money);
                AppCompatTextView goodId = helper.getView(R.id.item_yj_good_id);
                AppCompatTextView orderStatue = helper.getView(R.id.item_yj_good_statue);
                AppCompatTextView time = helper.getView(R.id.item_yj_good_time);
                AppCompatTextView priceTv = helper.getView(R.id.item_yj_price_name);
                TextBoldView price = helper.getView(R.id.item_yj_price);
                // The cast assumes a type-1 entity stores its record under "data"; any other
                // object there fails with ClassCastException.
                StoreClearOrderApi.InfoBean.Items item = (StoreClearOrderApi.InfoBean.Items)entity.getField("data");
                String avatar = item.getUseravatar();
                // Avatar corners use dp_4 converted with getDimension, and the default avatar is
                // shown as placeholder while the image loads.
                GlideApp.with(getContext()).load(avatar)
                        .apply(ImageOptionUtils.getRoundOptions((int) getContext().getResources().getDimension(R.dimen.dp_4))
                                .placeholder(R.mipmap.core_icon_default_avatar))
                        .into(avatorImg);
                String userName = item.getUsername();
                int uid = item.getUid();
                // Shows the user as name followed by id in parentheses, for example username "abc"
                // and uid 42 give "abc(42)".
                name.setText(new StringBuffer().append(userName).append("(").append(uid).append(")").toString());
                statue.setText(item.getRecord_type_name());
                String goodImg = item.getGoods_thumb();
                String labeli = item.getUser_type_name();
                GlideApp.with(getContext()).load(goodImg)
                        .apply(ImageOptionUtils.getRoundOptions(ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_2)))
                        .into(img);
                // The label is hidden and cleared when the user type name is empty, so a recycled
                // row does not keep an earlier row's tag.
                if(EmptyUtils.isNotEmpty(labeli)) {
                    label.setVisibility(View.VISIBLE);
                    label.setText(labeli);
                }else{
                    label.setVisibility(View.GONE);
                    label.setText("");
                }
                goodTitle.setText(item.getGoods_title());
                // Order number and order status are written after fixed label prefixes, and the
                // paid amount gets a currency sign in front.
                goodId.setText("订单号:" + item.getOrder_sn());
                orderStatue.setText("订单状态:" + item.getOrder_status_name());
                goodMoney.setText("¥"+item.getActual_fee());
                String createTime = item.getCreated_at();
                // Rows without a creation time collapse the time view rather than leaving an empty
                // line.
                time.setVisibility(TextUtils.isEmpty(createTime) ? View.GONE : View.VISIBLE);
                time.setText(createTime);
                price.setText(item.getMoney());
                priceTv.setText(item.getMoney_change_name());
                break;
            // Any item type other than 1, including type 2, lands here and shows the empty-data
            // icon and title; the retry and subtitle views, found by ui-module ids, are hidden so
            // only icon and title remain.
            default:
                ImageView statuIcon = helper.getView(R.id.iv_status_icon);
                TextView text = helper.getView(R.id.iv_status_text);
                statuIcon.setImageResource(R.drawable.base_empty_data);
                text.setText(getContext().getResources().getString(R.string.status_layout_no_data_title));
                View reTry = helper.getView(mall.orange.ui.R.id.iv_status_retry);
                View subText = helper.getView(mall.orange.ui.R.id.iv_status_subtext);
                reTry.setVisibility(View.GONE);
                subText.setVisibility(View.GONE);
                break;
        }
    }
}
