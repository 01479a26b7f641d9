/*
 * Flattens a cart response into adapter rows: each sku of each valid goods group becomes one cart
 * row, then, if any invalid skus exist, one header row followed by one row per invalid sku. Rows
 * are appended to the inherited ENTITIES list, which convert returns. Alongside, mTimes records a
 * timeout per valid row index, set only for the first sku of each group. setBean must be called
 * before convert, since convert reads bean without a null check.
 */
package mall.orange.home.entity;

import android.util.SparseLongArray;

import java.util.ArrayList;
import java.util.List;

import mall.orange.home.api.ShopCartInfoApi.CartInfoBean;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.other.CommonOb.ExtendFields;
import mall.orange.ui.other.CommonOb.GoodFields;
import mall.orange.ui.other.CommonOb.MultipleFields;
import mall.orange.ui.other.CommonOb.ShopCartItemFields;

public class ShopCartDataConverterV extends DataConverter {

    public CartInfoBean bean;
    /**
     * Keyed by the running valid-row index; the value is the group timeout in milliseconds for a
     * group's first sku and 0 for the others.
     */
    private SparseLongArray mTimes = new SparseLongArray();

    public SparseLongArray getmTimes() {
        return mTimes;
    }

    public void setmTimes(SparseLongArray mTimes) {
        this.mTimes = mTimes;
    }

    /**
     * Returns this so a caller can chain setBean(...).convert().
     */
    public ShopCartDataConverterV setBean(CartInfoBean bean) {
        this.bean = bean;
        return this;
    }

    @Override
    public ArrayList<MultipleItemEntity> convert() {
        List<CartInfoBean.ListBean> beanList = bean.getList();
        List<CartInfoBean.ListBean.SkuDataBean> invalid_list = bean.getInvalid_list();
        // A null list counts as empty, so its loop and its section are skipped.
        final int listSize = beanList == null ? 0 : beanList.size();
        final int invalid_listSize = invalid_list == null ? 0 : invalid_list.size();
        // Running index of valid sku rows across all groups; it keys mTimes, so keys rise 0, 1, 2
        // in row order, which suits append.
        int count = 0;
        for (int i = 0; i < listSize; i++) {//购物车中的商品
            CartInfoBean.ListBean listBean = beanList.get(i);
            List<CartInfoBean.ListBean.SkuDataBean> skuDataBeanList = listBean.getSku_data();
            // Seconds to milliseconds; a time_out of 30 gives 30000.
            long time = listBean.getTime_out() * 1000;//超时时间（毫秒）
            int skuDataListSize = skuDataBeanList.size();
            int goods_id = listBean.getGoods_id();

            for (int dc = 0; dc < skuDataListSize; dc++) {//sku
                //sku即商品
                CartInfoBean.ListBean.SkuDataBean dataBean = skuDataBeanList.get(dc);
                //从其中获取购物车中的商品信息
                final String image_url = dataBean.getThumb();
                final String desc = dataBean.getProperties_name();
                final String title = dataBean.getTitle();
                final int dzGoodId = dataBean.getGoods_id();//单品ID
                final int dzSkuId = dataBean.getId();//属性ID
                final int dzCount = dataBean.getNums();//该商品sku数量
                final int stock_num = dataBean.getShow_stock_num();//该商品sku库存
                final int max_num = dataBean.getMax_num();//限购数量
                final int cart_id = dataBean.getSku_id();//该商品sku购物id或者购物车id
                int is_insurance = dataBean.getIs_insurance();//是否已选保险
                double price = dataBean.getSell_price(); // 售价
                double insurance_fee = dataBean.getInsurance_fee(); // 保险费
                // Only a group's first sku carries the timeout: group A with two skus and time_out
                // 30, then group B with one sku and time_out 60, gives mTimes {0:30000, 1:0,
                // 2:60000}.
                if (dc == 0) {
                    mTimes.append(count, time);
                } else {
                    mTimes.append(count, 0);
                }
                // POSITION is the group index i, shared by every sku of one group. ID takes the
                // sku's getId, GOODS_ID its getGoods_id and EXTEND_99 its getSku_id. PROPERTIES_ID
                // gets the same properties name as DESC, and all three max fields take max_num.
                // EXTEND_7 is true only for a group's first sku, matching TIME.
                final MultipleItemEntity entity = MultipleItemEntity.builder()
                        .setField(MultipleFields.ITEM_TYPE, ShopCartItemType.SHOP_CART_ITEM)
                        .setField(MultipleFields.SPAN_SIZE, 12)
                        .setField(MultipleFields.ID, dzSkuId)
                        .setField(MultipleFields.IMAGE_URL, image_url)
                        .setField(ShopCartItemFields.TITLE, title)
                        .setField(ShopCartItemFields.DESC, desc)
                        .setField(ShopCartItemFields.COUNT, dzCount)
                        .setField(ShopCartItemFields.PRICE, price)
                        .setField(ShopCartItemFields.POSITION, i)
                        .setField(ShopCartItemFields.GOODS_ID, dzGoodId)
                        .setField(ShopCartItemFields.PROPERTIES_ID, desc)
                        .setField(GoodFields.STOCK, stock_num)
                        .setField(ShopCartItemFields.SINGLE_MAX, max_num)
                        .setField(ShopCartItemFields.SINGLE_MIN, 1)
                        .setField(ShopCartItemFields.DAY_MAX, max_num)
                        .setField(ShopCartItemFields.LIMIT_MAX, max_num)
                        .setField(ShopCartItemFields.ZU_NUM, 1)
                        .setField(MultipleFields.TAG, false)
                        .setField(MultipleFields.TIME, dc == 0 ? time : 0) // 只有第一个sku带时间
                        .setField(ShopCartItemFields.IS_SELECTED, false)
                        .setField(ExtendFields.EXTEND_1, is_insurance)
                        .setField(ExtendFields.EXTEND_2, insurance_fee)
                        .setField(ExtendFields.EXTEND_99,cart_id)
                        .setField(ExtendFields.EXTEND_7, dc == 0)
                        .setField(MultipleFields.TIPS, "")
                        .setField(MultipleFields.MSG, "")
                        .build();
                ENTITIES.add(entity);
                count++;
            }

        }
        // The header row is added only when invalid skus exist and carries their count in NUMBER.
        if (invalid_listSize > 0) {// 如果有过期商品
            MultipleItemEntity item = MultipleItemEntity.builder()
                    .setField(MultipleFields.ITEM_TYPE, ShopCartItemType.SHOP_CART_ITEM_TITLE)
                    .setField(MultipleFields.NUMBER,invalid_listSize)
                    .setField(MultipleFields.SPAN_SIZE, 12)
                    .build();
            ENTITIES.add(item);
        }
        for (int j = 0; j < invalid_listSize; j++) {

            CartInfoBean.ListBean.SkuDataBean skuDataBean = invalid_list.get(j);
            final String image_url = skuDataBean.getThumb();
            final String title = skuDataBean.getTitle();
            // The local goods_id holds getId and good_id holds getGoods_id, so ID and GOODS_ID map
            // the same way as in valid rows.
            final int goods_id = skuDataBean.getId();
            final int good_id = skuDataBean.getGoods_id();
            double price = skuDataBean.getSell_price();


            // Invalid rows set MultipleFields.TITLE, not ShopCartItemFields.TITLE as cart rows do,
            // and carry no count, selection or timeout fields.
            MultipleItemEntity item = MultipleItemEntity.builder()
                    .setField(MultipleFields.ITEM_TYPE, ShopCartItemType.SHOP_CART_ITEM_LOESS)
                    .setField(MultipleFields.SPAN_SIZE, 12)
                    .setField(MultipleFields.ID, goods_id)
                    .setField(ShopCartItemFields.GOODS_ID, good_id)
                    .setField(MultipleFields.IMAGE_URL, image_url)
                    .setField(MultipleFields.TITLE, title)
                    .setField(ShopCartItemFields.PRICE, price)
                    .build();
            ENTITIES.add(item);
        }
        return ENTITIES;
    }
}
