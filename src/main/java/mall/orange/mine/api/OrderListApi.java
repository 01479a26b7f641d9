/*
 * Builds the paged order-list request and maps the reply to Bean, a list of OrderListBean. Filters
 * are set through chained setters. status and type are boxed so they can stay null, while page is
 * an int that defaults to 0. Each order carries its number, type, status texts, fee amounts as
 * strings, item count, creation time, remaining payment seconds, receiver, the button labels in
 * button_data, and one SkuDataBean per goods line. Only cancel_time has a setter, so it is the one
 * value that can change after parsing.
 */
package mall.orange.mine.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * desc   : 我的订单列表（分页），按状态、关键字和订单类型筛选
 */
public class OrderListApi implements IRequestApi {

    private int page;
    /** 订单状态，见 OrderListType；null 为全部 */
    private Integer status;
    /**
     * Search text; it is null unless setKeywords is called.
     */
    private String keywords;
    /** 订单类型（2 积分兑换）；null 为全部 */
    private Integer type;

    @Override
    public String getApi() {
        return "v1/order/list";
    }

    public OrderListApi setPage(int page) {
        this.page = page;
        return this;
    }

    public OrderListApi setStatus(Integer status) {
        this.status = status;
        return this;
    }

    public OrderListApi setKeywords(String keywords) {
        this.keywords = keywords;
        return this;
    }

    public OrderListApi setType(Integer type) {
        this.type = type;
        return this;
    }

    public static class Bean {

        private List<OrderListBean> order_list;

        public List<OrderListBean> getOrder_list() {
            return order_list;
        }

        public static class OrderListBean {

            private int id;
            private String order_sn;
            private int type;
            private String status_name;
            private String pay_status_name;
            /**
             * Amounts are kept as the strings sent, so any arithmetic on them needs parsing first.
             */
            private String actual_fee;
            private String goods_fee;
            private String freight_fee;
            /**
             * Total count for the order; each SkuDataBean has its own nums for its own line.
             */
            private int nums;
            private String created_at;
            /** 剩余支付时间（秒） */
            private int cancel_time;
            private String receiver_name;
            private String receiver_phone;
            /**
             * Button labels as plain strings in reply order; this is null if the reply has no
             * button_data.
             */
            private List<String> button_data;
            /**
             * One entry per goods line of the order.
             */
            private List<SkuDataBean> sku_data;

            public int getId() {
                return id;
            }

            public String getOrder_sn() {
                return order_sn;
            }

            public int getType() {
                return type;
            }

            public String getStatus_name() {
                return status_name;
            }

            public String getPay_status_name() {
                return pay_status_name;
            }

            public String getActual_fee() {
                return actual_fee;
            }

            public String getGoods_fee() {
                return goods_fee;
            }

            public String getFreight_fee() {
                return freight_fee;
            }

            public int getNums() {
                return nums;
            }

            public String getCreated_at() {
                return created_at;
            }

            public int getCancel_time() {
                return cancel_time;
            }

            /**
             * Lets the stored remaining seconds be replaced after parsing, for example lowered
             * from 30 to 29 without a new request.
             */
            public void setCancel_time(int cancel_time) {
                this.cancel_time = cancel_time;
            }

            public String getReceiver_name() {
                return receiver_name;
            }

            public String getReceiver_phone() {
                return receiver_phone;
            }

            public List<String> getButton_data() {
                return button_data;
            }

            public List<SkuDataBean> getSku_data() {
                return sku_data;
            }

            public static class SkuDataBean {

                private int goods_id;
                private String goods_title;
                private String sku_name;
                private String sku_thumb;
                /**
                 * Price as display text, not as a number.
                 */
                private String show_price;
                private int nums;

                public int getGoods_id() {
                    return goods_id;
                }

                public String getGoods_title() {
                    return goods_title;
                }

                public String getSku_name() {
                    return sku_name;
                }

                public String getSku_thumb() {
                    return sku_thumb;
                }

                public String getShow_price() {
                    return show_price;
                }

                public int getNums() {
                    return nums;
                }
            }
        }
    }
}
