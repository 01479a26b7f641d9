/*
 * Request with no parameters to v1/goods/cart-num. The response's nums field is the number of
 * goods in the cart.
 */
package mall.orange.ui.api;

import com.hjq.http.config.IRequestApi;

/**
 * 购物车商品数量（底部导航角标）
 */
public final class CartNumberApi implements IRequestApi {

    @Override
    public String getApi() {
        return "v1/goods/cart-num";
    }

    public static final class Bean {
        private int nums;

        public int getNums() {
            return nums;
        }
    }
}
