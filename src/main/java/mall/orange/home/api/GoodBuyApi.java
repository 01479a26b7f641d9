/*
 * Sends num, sku_id and is_insurance to "v1/order/confirm", the same path ShopCartCommitApi uses
 * with cart_ids instead.
 */
package mall.orange.home.api;

import com.hjq.http.config.IRequestApi;

import mall.orange.ui.http.api.BaseStringHandler;

public class GoodBuyApi extends BaseStringHandler implements IRequestApi {

    private int num;
    private int sku_id;
    private int is_insurance;

    /**
     * Stores into num, so the parameter goes out as "num"; all three int fields default to 0.
     */
    public GoodBuyApi setNum(int nums) {
        this.num = nums;
        return this;
    }

    public GoodBuyApi setSkuId(int id) {
        this.sku_id = id;
        return this;
    }

    public GoodBuyApi setIs_insurance(int is_insurance) {
        this.is_insurance = is_insurance;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/order/confirm";
    }

}
