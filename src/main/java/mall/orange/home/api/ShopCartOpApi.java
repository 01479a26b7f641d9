/*
 * Builds the push-cart request. Every setter returns this, so a request can be filled in one
 * chain. CartInfoBean is a nested holder with a single nums count.
 */
package mall.orange.home.api;

import com.hjq.http.config.IRequestApi;

public class ShopCartOpApi implements IRequestApi {

    /**
     * sku_id is a String while cart_id is an int; any field left unset keeps its default, null or
     * 0.
     */
    public String sku_id;
    public int num;
    public int is_insurance;
    public int type;
    public int cart_id;

    public ShopCartOpApi setSku_id(String sku_id) {
        this.sku_id = sku_id;
        return this;
    }

    public ShopCartOpApi setNum(int num) {
        this.num = num;
        return this;
    }

    public ShopCartOpApi setIs_insurance(int is_insurance) {
        this.is_insurance = is_insurance;
        return this;
    }

    public ShopCartOpApi setType(int type) {
        this.type = type;
        return this;
    }

    public ShopCartOpApi setCart_id(int cart_id) {
        this.cart_id = cart_id;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/goods/push-cart";
    }


    public static class CartInfoBean {

        private int nums;


        public int getNums() {
            return nums;
        }

        public void setNums(int nums) {
            this.nums = nums;
        }
    }
}
