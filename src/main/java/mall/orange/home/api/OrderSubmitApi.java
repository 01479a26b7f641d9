/*
 * Builds the "v1/order/submit" request with chained setters. cart_ids, num, sku_id and
 * coupon_record_id start null, address_id starts at 0 and goods_map starts non-null.
 */
package mall.orange.home.api;

import com.hjq.http.config.IRequestApi;

import mall.orange.ui.http.api.BaseStringHandler;

public class OrderSubmitApi extends BaseStringHandler implements IRequestApi {

    /**
     * Both ways to name the goods are present: cart_ids as ShopCartCommitApi sends it, or sku_id
     * with num as GoodBuyApi sends them.
     */
    private String cart_ids = null;
    private Integer num = null;
    private Integer sku_id = null;
    private int address_id = 0;
    private String goods_map = "";
    private String coupon_record_id;

    public OrderSubmitApi setCoupon_record_id(String coupon_record_id) {
        this.coupon_record_id = coupon_record_id;
        return this;
    }

    public OrderSubmitApi setCart_ids(String cart_ids) {
        this.cart_ids = cart_ids;
        return this;
    }

    /**
     * Writes the field num, so the parameter is sent as "num" despite the setter's name.
     */
    public OrderSubmitApi setNums(Integer nums) {
        this.num = nums;
        return this;
    }

    public OrderSubmitApi setSku_id(Integer sku_id) {
        this.sku_id = sku_id;
        return this;
    }

    public OrderSubmitApi setAddress_id(int address_id) {
        this.address_id = address_id;
        return this;
    }

    public OrderSubmitApi setGoods_map(String goods_map) {
        this.goods_map = goods_map;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/order/submit";
    }


}
