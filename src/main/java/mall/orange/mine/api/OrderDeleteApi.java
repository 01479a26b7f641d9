/*
 * Sends one order id to the delete-order endpoint; the id is 0 unless setOrder_id is called.
 */
package mall.orange.mine.api;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : 删除订单
 */
public class OrderDeleteApi implements IRequestApi {

    private int order_id;

    @Override
    public String getApi() {
        return "v1/order/delete-order";
    }

    public OrderDeleteApi setOrder_id(int order_id) {
        this.order_id = order_id;
        return this;
    }
}
