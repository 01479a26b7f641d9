/*
 * Describes a request for one order's detail, built from order_id and the uid of the user who
 * placed it. Both setters return the same object so they can be chained, and both ids stay 0 if
 * never set. The reply is read into Bean: the order number, status and creation time, then its
 * fees, its goods lines and its delivery. Every money value is kept as a String exactly as sent,
 * so any sum or comparison must parse it first. Delivery comes in two forms: the logistics object
 * for the latest tracking step, and the flat logistics_name and logistics_sn fields for the
 * courier and waybill number.
 */
package mall.orange.store.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 店铺订单详情
 */
public class StoreOrderDetailApi implements IRequestApi {

    /**
     * An int, so an unset id is sent as 0 rather than left out.
     */
    private int order_id;
    //下单用户
    private int uid;

    public StoreOrderDetailApi setOrder_id(int order_id) {
        this.order_id = order_id;
        return this;
    }

    public StoreOrderDetailApi setUid(int uid) {
        this.uid = uid;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/member-store/order-detail";
    }

    /**
     * One order of the store: its goods lines, fees (text), the expected commission (profit_fee),
     * and its delivery: the latest logistics step, or else the courier and waybill number.
     */
    public static class Bean {

        private String order_sn;
        private String status_name;
        private String created_at;
        /**
         * goods_fee, freight_fee, insurance_fee, coupon_fee and deduct_fee are all display
         * strings; turn them into BigDecimal or a similar type before doing arithmetic, because
         * adding the strings would only join them.
         */
        private String goods_fee;
        private String freight_fee;
        private String insurance_fee;
        private String coupon_fee;
        private String deduct_fee;
        /**
         * The text describing how deduct_fee was taken; it is shown next to that amount.
         */
        private String deduct_type_words;
        /**
         * actual_fee is sent by the server, not computed here, so it stays as given even if the
         * other fees do not add up to it.
         */
        private String actual_fee;
        private String profit_fee;
        private String logistics_name;
        private String logistics_sn;
        private String send_at;
        /**
         * Null when there is no tracking step yet; a display then falls back to logistics_name and
         * logistics_sn.
         */
        private LogisticsBean logistics;
        /**
         * Stays null if the reply has no goods list, so check it before binding an adapter.
         */
        private List<SkuDataBean> order_goods_info;

        public String getOrder_sn() {
            return order_sn;
        }

        public String getStatus_name() {
            return status_name;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getGoods_fee() {
            return goods_fee;
        }

        public String getFreight_fee() {
            return freight_fee;
        }

        public String getInsurance_fee() {
            return insurance_fee;
        }

        public String getCoupon_fee() {
            return coupon_fee;
        }

        public String getDeduct_fee() {
            return deduct_fee;
        }

        public String getDeduct_type_words() {
            return deduct_type_words;
        }

        public String getActual_fee() {
            return actual_fee;
        }

        public String getProfit_fee() {
            return profit_fee;
        }

        public String getLogistics_name() {
            return logistics_name;
        }

        public String getLogistics_sn() {
            return logistics_sn;
        }

        public String getSend_at() {
            return send_at;
        }

        public LogisticsBean getLogistics() {
            return logistics;
        }

        public List<SkuDataBean> getOrder_goods_info() {
            return order_goods_info;
        }

        /**
         * The latest tracking step: when it happened (time), where (location), and the station
         * text.
         */
        public static class LogisticsBean {

            private String time;
            private String location;
            private String station;

            public String getTime() {
                return time;
            }

            public String getLocation() {
                return location;
            }

            public String getStation() {
                return station;
            }
        }

        /**
         * One goods line of the order: its title, the chosen SKU name and thumbnail, the unit
         * price shown, and the quantity.
         */
        public static class SkuDataBean {

            private String goods_title;
            private String sku_name;
            private String sku_thumb;
            private String show_price;
            /**
             * The quantity is text; parse it before doing any arithmetic with it.
             */
            private String nums;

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

            public String getNums() {
                return nums;
            }
        }
    }
}
