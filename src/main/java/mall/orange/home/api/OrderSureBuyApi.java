/*
 * Asks "v1/order/calculate-freight" about one sku, a quantity and an address, the same path
 * OrderSureApi uses with cart_ids.
 */
package mall.orange.home.api;

import com.hjq.http.config.IRequestApi;

import mall.orange.ui.http.api.BaseStringHandler;

public class OrderSureBuyApi extends BaseStringHandler implements IRequestApi {
    private int num;
    private int sku_id;
    private int address_id;


    /**
     * Stores into num, so the parameter is named "num"; all three int fields default to 0 when
     * unset.
     */
    public OrderSureBuyApi setNums(int nums) {
        this.num = nums;
        return this;
    }

    public OrderSureBuyApi setSku_id(int sku_id) {
        this.sku_id = sku_id;
        return this;
    }

    public OrderSureBuyApi setAddress_id(int address_id) {
        this.address_id = address_id;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/order/calculate-freight";
    }


}
