/*
 * Carries two public double prices, shop_price and store_price, on an AutoConverObject.
 */
package mall.orange.store.bean;

import mall.orange.ui.other.AutoConverObject;

public class VisitorConvert extends AutoConverObject {
       public  double shop_price;
       public double store_price;
}
