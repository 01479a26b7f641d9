/*
 * Asks for order statistics over a time window. setBegin_at and setEnd_at are chained before the
 * request goes to the order-stat path, and the reply's order_stat gives an order count and an
 * amount.
 */
package mall.orange.store.api;

import com.hjq.http.config.IRequestApi;

/**
 * 订单统计
 */
public class StoreOrderApi implements IRequestApi {

    /**
     * Primitive long, so a bound that is never set holds 0 rather than null.
     */
    private long begin_at;
    private long end_at;

    public StoreOrderApi setBegin_at(long begin_at) {
        this.begin_at = begin_at;
        return this;
    }

    public StoreOrderApi setEnd_at(long end_at) {
        this.end_at = end_at;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/member-store/order-stat";
    }

    public static class Bean {

        private OrderStatBean order_stat;

        public OrderStatBean getOrder_stat() {
            return order_stat;
        }

        public void setOrder_stat(OrderStatBean order_stat) {
            this.order_stat = order_stat;
        }

        public static class OrderStatBean {

            /**
             * order_cnt is an int that reads 0 when absent, while order_amount is a String that
             * reads null.
             */
            private int order_cnt;
            private String order_amount;

            public int getOrder_cnt() {
                return order_cnt;
            }

            public void setOrder_cnt(int order_cnt) {
                this.order_cnt = order_cnt;
            }

            public String getOrder_amount() {
                return order_amount;
            }

            public void setOrder_amount(String order_amount) {
                this.order_amount = order_amount;
            }
        }
    }


}
