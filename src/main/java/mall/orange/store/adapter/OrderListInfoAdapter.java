/*
 * Binds one order row per MultipleItemEntity, reading each value from the entity by CommonOb field
 * keys rather than from a typed bean. Values are cast to String, except the refund flag under
 * EXTEND_99, which is cast to int, so whoever builds the entities must store those types. After
 * the texts are set, the refund flag and the parsed shop price decide whether the price label and
 * amount are visible.
 */
package mall.orange.store.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import mall.orange.store.R;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.ImageOptionUtils;
import mall.orange.ui.util.ScreenUtils;
import mall.orange.ui.widget.TextBoldView;

public class OrderListInfoAdapter extends BaseQuickAdapter<MultipleItemEntity, BaseViewHolder> {


    public OrderListInfoAdapter() {

        super(R.layout.adapter_order_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultipleItemEntity entity) {
        // An empty entity returns at once and leaves the recycled row as it was last bound.
        if(EmptyUtils.isEmpty(entity)){
            return;
        }
        AppCompatImageView avatorImg = helper.getView(R.id.item_yj_avator);
        AppCompatTextView name = helper.getView(R.id.item_yj_name);
        AppCompatTextView statue = helper.getView(R.id.item_yj_statue);
        AppCompatImageView img = helper.getView(R.id.item_yj_img);
        AppCompatTextView label = helper.getView(R.id.item_yj_label);
        AppCompatTextView goodTitle = helper.getView(R.id.item_yj_good_title);
        AppCompatTextView goodMoney = helper.getView(R.id.item_yj_good_money);
        AppCompatTextView goodId = helper.getView(R.id.item_yj_good_id);
        AppCompatTextView time = helper.getView(R.id.item_yj_good_time);
        AppCompatTextView priceName = helper.getView(R.id.item_yj_price_name);
        TextBoldView price = helper.getView(R.id.item_yj_price);
        String uAvator = (String) entity.getField(CommonOb.MultipleFields.AVATAR);

        GlideApp.with(getContext()).load(uAvator)
                .apply(ImageOptionUtils.getRoundOptions(ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_4)))
                .into(avatorImg);
        String uid = (String) entity.getField(CommonOb.MultipleFields.ID);
        String uName = (String) entity.getField(CommonOb.MultipleFields.NAME);
        // Builds "name(id)", for example name "abc" and id "15" give "abc(15)".
        name.setText(new StringBuffer().append(uName).append("(").append(uid).append(")").toString());
        statue.setText((String) entity.getField(CommonOb.ExtendFields.EXTEND_1));
        String goodImg = (String) entity.getField(CommonOb.MultipleFields.IMAGE_URL);
        String labeli = (String) entity.getField(CommonOb.MultipleFields.TEXT);
        GlideApp.with(getContext()).load(goodImg)
                .apply(ImageOptionUtils.getRoundOptions(ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_2)))
                .into(img);
        // Hiding and clearing the tag when TEXT is empty keeps a recycled row from showing an
        // earlier row's tag.
        if(EmptyUtils.isNotEmpty(labeli)) {
            label.setVisibility(View.VISIBLE);
            label.setText(labeli);
        }else{
            label.setVisibility(View.GONE);
            label.setText("");
        }
        goodTitle.setText((String) entity.getField(CommonOb.MultipleFields.TITLE));
        // The order number gets a fixed order-number prefix and the goods price a currency sign.
        goodId.setText("订单号:" + (String) entity.getField(CommonOb.MultipleFields.ORDER_ID));
        String money = (String) entity.getField(CommonOb.GoodFields.PRICE);
        goodMoney.setText("¥"+money);
        String createTime = (String) entity.getField(CommonOb.MultipleFields.TIME);
        time.setText(createTime);
        String shopPrice = (String) entity.getField(CommonOb.GoodFields.SHOP_PRICE);
        // An empty shop price clears the price text.
        if(EmptyUtils.isNotEmpty(shopPrice)){
            price.setText("¥"+shopPrice);
        }else{
            price.setText("");
        }
        // A refund row (flag 1) hides the price label and amount whatever the shop price is.
        boolean isRefund = (int) entity.getField(CommonOb.ExtendFields.EXTEND_99)==1;
        if(isRefund){
            priceName.setVisibility(View.GONE);
            price.setVisibility(View.GONE);
        }else{
            // For other rows the shop price is parsed as a double: "12.5" shows both views, while
            // "0" or "-1" hides them. An empty or non-numeric price throws, the exception is
            // printed, and both views keep the visibility from the row's previous bind.
            try {
                double price_  = Double.valueOf(shopPrice);
                if(price_ <= 0){
                    priceName.setVisibility(View.GONE);
                    price.setVisibility(View.GONE);
                }else{
                    priceName.setVisibility(View.VISIBLE);
                    price.setVisibility(View.VISIBLE);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
