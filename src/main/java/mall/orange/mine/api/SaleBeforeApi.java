/*
 * Request naming the order-sale type-list endpoint, with the order id, set through a chained
 * setter, as its parameter.
 */
package mall.orange.mine.api;

import com.hjq.http.config.IRequestApi;

/**
 * 申请售后中获取可退售后方式的列表
 */
public class SaleBeforeApi implements IRequestApi {
    /**
     * Boxed Integer, so it stays null when setOrder_id is never called.
     */
    private Integer order_id;

    public SaleBeforeApi setOrder_id(Integer order_id) {
        this.order_id = order_id;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/order-sale/type-list";
    }
}
