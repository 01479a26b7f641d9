/*
 * Groups the order list codes -1 and 1 to 8 (there is no 0) as boxed Integer constants. Without
 * @IntDef, lint checks nothing, and these values cannot be switch case labels.
 */
package mall.orange.ui.other;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface OrderListType {
    Integer ORDER_ALL = -1;
    Integer ORDER_UN_PAY = 1;
    Integer ORDER_UN_SEND = 2;
    Integer ORDER_UN_GET = 3;
    Integer ORDER_OUT_OF_STOCK=4;
    Integer ORDER_COMPLETE = 5;
    Integer ORDER_AFTER_SALE = 6;
    Integer ORDER_CLOSE = 7;
    Integer ORDER_CANCEL = 8;

}
