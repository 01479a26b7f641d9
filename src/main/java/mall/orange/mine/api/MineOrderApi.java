/*
 * Requests, with no parameters, the data for the order block of the user page and maps it to
 * MineOandLBean. That bean pairs order_num, the per-status order counts shown as badges, with
 * logistic, a list of recent shipment updates. Each update names its order and gives a goods
 * image, the update text and its time.
 */
package mall.orange.mine.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * desc   : 我的页面：各状态订单数和最近的物流动态
 */
public class MineOrderApi implements IRequestApi {

    @Override
    public String getApi() {
        return "v1/member/order-logistic";
    }

    public static class MineOandLBean {

        /**
         * The counts are ints, so a status the reply omits reads as 0.
         */
        private OrderNumBean order_num;
        /**
         * Recent updates; this is null if the reply has no logistic field.
         */
        private List<LogisticBean> logistic;

        public OrderNumBean getOrder_num() {
            return order_num;
        }

        public List<LogisticBean> getLogistic() {
            return logistic;
        }

        /**
         * 角标数：1 待付款，2 待发货，22 出库中，3 待收货，6 售后中
         */
        public static class OrderNumBean {

            private int num_status_1;
            private int num_status_2;
            private int num_status_22;
            private int num_status_3;
            private int num_status_6;

            public int getNum_status_1() {
                return num_status_1;
            }

            public int getNum_status_2() {
                return num_status_2;
            }

            public int getNum_status_22() {
                return num_status_22;
            }

            public int getNum_status_3() {
                return num_status_3;
            }

            public int getNum_status_6() {
                return num_status_6;
            }
        }

        public static class LogisticBean {

            /**
             * Boxed, so it is null rather than 0 when the reply omits it; order_sn holds the order
             * number as text.
             */
            private Integer order_id;
            private String order_sn;
            private String goods_img;
            private String logistic_content;
            private String logistic_time;

            public Integer getOrder_id() {
                return order_id;
            }

            public String getOrder_sn() {
                return order_sn;
            }

            public String getGoods_img() {
                return goods_img;
            }

            public String getLogistic_content() {
                return logistic_content;
            }

            public String getLogistic_time() {
                return logistic_time;
            }
        }
    }
}
