/*
 * Sends sku_id, num, is_insurance and type to "v1/goods/push-cart"; the empty Bean means no
 * response field is read.
 */
package mall.orange.home.api;

import com.hjq.http.config.IRequestApi;

public class GoodNumberApi implements IRequestApi {
    /**
     * A String here, whereas GoodBuyApi and OrderSureBuyApi hold sku_id as an int.
     */
    private String sku_id;
    private int is_insurance;
    private int num;
    private int type;

    /**
     * Writes the field num, so the parameter name is "num", not "number".
     */
    public GoodNumberApi setNumber(int number) {
        this.num = number;
        return this;
    }

    public GoodNumberApi setSku_id(String id) {
        this.sku_id = id;
        return this;
    }

    public GoodNumberApi setIs_insurance(int is_insurance) {
        this.is_insurance = is_insurance;
        return this;
    }

    public GoodNumberApi setType(int type) {
        this.type = type;
        return this;
    }


    @Override
    public String getApi() {
        return "v1/goods/push-cart";
    }

    public final  static class Bean {

    }
}
