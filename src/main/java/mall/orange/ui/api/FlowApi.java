/*
 * Request for an order's logistics at v1/order/logistics, keyed by order_id. Bean holds the
 * carrier's name, tracking number and phone, the order status label, a goods image, and the
 * tracking trail as pairs of time and station.
 */
package mall.orange.ui.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 订单物流信息
 */
public class FlowApi implements IRequestApi {

    @Override
    public String getApi() {
        return "v1/order/logistics";
    }

    /**
     * Sent under this field's name. It stays 0 unless setOrder_id is called.
     */
    private int order_id;

    public FlowApi setOrder_id(int order_id) {
        this.order_id = order_id;
        return this;
    }

    public static class Bean {
        private String logistics_name; // 快递公司
        private String logistics_sn; // 运单号
        private String logistics_phone; // 快递公司电话
        private String order_status_name;
        private String thumb; // 商品图
        private List<LogisticsInfoBean> logistics_info; // 物流轨迹，新的在前

        public String getLogistics_name() {
            return logistics_name;
        }

        public String getLogistics_sn() {
            return logistics_sn;
        }

        public String getLogistics_phone() {
            return logistics_phone;
        }

        public String getOrder_status_name() {
            return order_status_name;
        }

        public String getThumb() {
            return thumb;
        }

        public List<LogisticsInfoBean> getLogistics_info() {
            return logistics_info;
        }

        public static class LogisticsInfoBean {
            /**
             * Kept as a string, so the time is used exactly as the server formats it, with no
             * parsing here.
             */
            private String time;
            private String station; // 这一站的描述

            public String getTime() {
                return time;
            }

            public String getStation() {
                return station;
            }
        }
    }
}
