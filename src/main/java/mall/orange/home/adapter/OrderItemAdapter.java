/*
 * Binds one ordered goods line per row. It reads the title, intro, quantity, unit price, image URL
 * and a type flag from a MultipleItemEntity and writes them into the row's views, then loads the
 * image with rounded corners. The type flag chooses between a points price and a currency price,
 * and each has its own text styling. ToDBC converts full-width characters in the title to
 * half-width before display.
 */
package mall.orange.home.adapter;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import mall.orange.home.R;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.ImageOptionUtils;
import mall.orange.ui.util.PayUtil;
import mall.orange.ui.util.ScreenUtils;
import mall.orange.ui.util.TonnyUtil;

public class OrderItemAdapter extends BaseQuickAdapter<MultipleItemEntity, BaseViewHolder> {

    public OrderItemAdapter(int resId, @Nullable List<MultipleItemEntity> data) {
        super(resId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultipleItemEntity item) {
        // An empty entity returns before any view is touched, so the row keeps whatever it showed
        // at its last bind.
        if (EmptyUtils.isEmpty(item)) return;
        AppCompatTextView tvTitle = helper.getView(R.id.tvTitle);
        AppCompatTextView tvNumber = helper.getView(R.id.tvNumber);
        AppCompatTextView tvIntro = helper.getView(R.id.tvIntro);
        AppCompatTextView tvPrice = helper.getView(R.id.tvPrice);
        AppCompatImageView ivImage = helper.getView(R.id.ivImage);
        //获取数据
        String good_name = item.getField(CommonOb.MultipleFields.TITLE);
        String good_intro = item.getField(CommonOb.MultipleFields.TEXT);
        int goods_number = item.getField(CommonOb.CommonFields.NUMBER);
        double shop_price = item.getField(CommonOb.GoodFields.SHOP_PRICE);

        String good_img = item.getField(CommonOb.MultipleFields.IMAGE_URL);
        tvTitle.setText(ToDBC(good_name));
        tvIntro.setText(good_intro);
        tvNumber.setText("数量:x" + goods_number);
        // EXTEND_14 must be set, because the comparison with 4 unboxes it and a null would throw.
        // Type 4 shows the amount with the 积分 suffix. Any other value shows it after a ¥ sign.
        Integer good_type = (Integer) item.getField(CommonOb.ExtendFields.EXTEND_14);
        if (good_type == 4) {
            tvPrice.setText(PayUtil.mathExactPrice(shop_price) + " 积分");
            TonnyUtil.tonnyJfPrice(getContext(), tvPrice);
        } else {
            tvPrice.setText("¥ " + PayUtil.mathExactPrice(shop_price));
            TonnyUtil.tonnyShopCartMoneyStyle(getContext(), tvPrice);
        }


        // The corner radius is the dp_4 dimension converted to pixels for this context.
        GlideApp.with(getContext())
                .load(good_img)
                .apply(ImageOptionUtils.getRoundOptions(ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_4)))
                .into(ivImage);
    }

    /**
     * Maps the ideographic space 12288 to an ASCII space 32. Maps each char in 65281–65374 down by
     * 65248 into 33–126; for example, full-width 'Ａ' 65313 becomes 65, 'A'. Other characters pass
     * through unchanged. A null input throws from toCharArray.
     */
    public static String ToDBC(String input) {
        char c[] = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;

            } else if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);

            }
        }
        return new String(c);
    }
}
