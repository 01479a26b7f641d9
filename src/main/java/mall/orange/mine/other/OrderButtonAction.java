/*
 * Limits order-button action strings to nine constants, checked by lint. With SOURCE retention
 * only the plain strings such as "pay" or "delete" exist at run time, so any code that compares
 * them must match these exact values.
 */
package mall.orange.mine.other;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@StringDef({OrderButtonAction.PAY_NOW, OrderButtonAction.CANCEL_ORDER, OrderButtonAction.CONTACT_SERVICE, OrderButtonAction.FLOW, OrderButtonAction.ORDER_RECEIPT, OrderButtonAction.APPLY_AFTER_SALE, OrderButtonAction.CONFIRM_GOODS, OrderButtonAction.ORDER_DELETE, OrderButtonAction.ADDRESS_CHANGE})
@Retention(RetentionPolicy.SOURCE)
public @interface OrderButtonAction {
    String PAY_NOW = "pay";
    String CANCEL_ORDER = "cancel";
    String CONTACT_SERVICE = "service";
    String FLOW = "flow";
    String ORDER_RECEIPT = "receive";
    String APPLY_AFTER_SALE = "after";
    String CONFIRM_GOODS = "sure";
    String ORDER_DELETE = "delete";
    String ADDRESS_CHANGE = "address";
}
