/*
 * Requests "v1/goods/clear-cart" with no parameters; its empty Bean reads nothing from the reply.
 */
package mall.orange.home.api;

import com.hjq.http.config.IRequestApi;

public class ShopCartCleanApi implements IRequestApi {

    @Override
    public String getApi() {
        return "v1/goods/clear-cart";
    }

    public static class Bean {

    }
}
