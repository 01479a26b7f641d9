/*
 * Request for the receive-order endpoint, confirming an order's receipt; its one parameter is the
 * int order_id, set by a chained call.
 */
package mall.orange.mine.api;

import com.hjq.http.config.IRequestApi;

public class OrderGetSureApi implements IRequestApi {

    private int order_id;
    @Override
    public String getApi() {
        return "v1/order/receive-order";
    }

    public OrderGetSureApi setOrder_id(int order_id) {
        this.order_id = order_id;
        return this;
    }
}
