/*
 * Asks "v1/order/calculate-freight" about cart_ids and an address; OrderSureBuyApi hits the same
 * path with sku_id and num instead.
 */
package mall.orange.home.api;

import com.hjq.http.config.IRequestApi;

import mall.orange.ui.http.api.BaseStringHandler;

public class OrderSureApi extends BaseStringHandler implements IRequestApi {
    private String cart_ids;
    /**
     * A plain int, so it is 0 until setAddress_id runs.
     */
    private int address_id;

    public OrderSureApi setCart_ids(String cart_ids) {
        this.cart_ids = cart_ids;
        return this;
    }

    public OrderSureApi setAddress_id(int address_id) {
        this.address_id = address_id;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/order/calculate-freight";
    }


}
