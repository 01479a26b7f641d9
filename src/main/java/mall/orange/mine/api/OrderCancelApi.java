/*
 * Sends an order id and the id of the chosen cancel reason to cancel that order; both are ints and
 * are 0 unless set.
 */
package mall.orange.mine.api;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : 取消订单（带取消原因）
 */
public class OrderCancelApi implements IRequestApi {

    private int order_id;
    /**
     * Id of a reason from OrderCancelReasonApi's reason_list.
     */
    private int reason_id;

    @Override
    public String getApi() {
        return "v1/order/cancel-order";
    }

    public OrderCancelApi setOrder_id(int order_id) {
        this.order_id = order_id;
        return this;
    }

    public OrderCancelApi setReason_id(int reason_id) {
        this.reason_id = reason_id;
        return this;
    }
}
