/*
 * Describes the friend-pay request at "v1/pay/friend-info" for one order id. The response nests
 * the order's amount to pay, the seconds left before it is cancelled, and one line per purchased
 * item.
 */
package mall.orange.home.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * desc   : 好友代付：待付款订单的金额、剩余支付时间和商品
 */
public class FriendPayApi implements IRequestApi {

    /**
     * The order to look up, set through the chained setter.
     */
    private int order_id;

    public FriendPayApi setOrder_id(int order_id) {
        this.order_id = order_id;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/pay/friend-info";
    }

    public static class FriendBeanList {

        /**
         * The whole response sits under order_info.
         */
        private OrderInfoBean order_info;

        public OrderInfoBean getOrder_info() {
            return order_info;
        }

        public static class OrderInfoBean {
            /**
             * The amount is kept as a string, exactly as the server sends it.
             */
            private String actual_fee;
            private int cancel_time; // 剩余支付时间（秒）
            /**
             * One entry per item line in the order.
             */
            private List<SkuDataBean> sku_data;

            public String getActual_fee() {
                return actual_fee;
            }

            public int getCancel_time() {
                return cancel_time;
            }

            public List<SkuDataBean> getSku_data() {
                return sku_data;
            }

            public static class SkuDataBean {
                /**
                 * Thumbnail, title, spec name, quantity and display price of one ordered item;
                 * prices stay strings.
                 */
                private String sku_thumb;
                private String goods_title;
                private String sku_name;
                private int nums;
                private String show_price;

                public String getSku_thumb() {
                    return sku_thumb;
                }

                public String getGoods_title() {
                    return goods_title;
                }

                public String getSku_name() {
                    return sku_name;
                }

                public int getNums() {
                    return nums;
                }

                public String getShow_price() {
                    return show_price;
                }
            }
        }
    }
}
