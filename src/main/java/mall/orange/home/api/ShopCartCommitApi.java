/*
 * Sends only cart_ids to "v1/order/confirm", the path GoodBuyApi uses with sku_id and num instead.
 */
package mall.orange.home.api;

import com.hjq.http.config.IRequestApi;

import mall.orange.ui.http.api.BaseStringHandler;

public class ShopCartCommitApi extends BaseStringHandler implements IRequestApi {
    private String cart_ids;

    public ShopCartCommitApi setCart_ids(String cart_ids) {
        this.cart_ids = cart_ids;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/order/confirm";
    }

}
