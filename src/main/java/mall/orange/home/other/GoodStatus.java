/*
 * Integer codes for a product's sale state: pre-sale 1, sold out 2, taken down 0, and on sale 10.
 */
package mall.orange.home.other;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface GoodStatus {
    /**
     * 预售
     */
    int STATUS_PRE = 1;
    /**
     * 已售罄
     */
    int STATUS_SOLD_OUT = 2;
    /**
     * 商品下架
     */
    int STATUS_TAKE_DOWN = 0;
    /**
     * 商品在售
     */
    int STATUS_ON_THE_SELF = 10;
}
