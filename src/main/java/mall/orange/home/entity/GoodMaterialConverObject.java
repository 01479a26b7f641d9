/*
 * Adds four public double price fields to AutoConverObject: market, store, member-special and
 * post-first-order.
 */
package mall.orange.home.entity;

import mall.orange.ui.other.AutoConverObject;

public class GoodMaterialConverObject extends AutoConverObject {

    /** 原价 */
    public double market_price;
    /** 售价 */
    public double store_price;
    /** 会员特价 */
    public double shop_price;
    /** 首单后的价格 */
    public double first_store_price;


}
