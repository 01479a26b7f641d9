/*
 * Asks for one daily series of store statistics. The constructor's type only picks the path and is
 * excluded from the sent fields; date_type picks the time span. The reply is a list of Items, one
 * date and one value per day.
 */
package mall.orange.store.api;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 店铺管理统计：每天一个值
 */
public class StoreStatisticApi implements IRequestApi {

    /**
     * 0 店铺访客，1 新增客户，2 订单数，3 业绩; it picks the path.
     */
    @HttpIgnore
    private int type;

    //last_7_day, last_30_day, last_half_year
    private String date_type;

    public StoreStatisticApi(int type) {
        this.type = type;
    }

    public StoreStatisticApi setDate_type(String date_type) {
        this.date_type = date_type;
        return this;
    }

    @Override
    public String getApi() {
        // Types 1, 2 and 3 each pick their own path. Every other number, including 0 and
        // out-of-range values such as 5, falls through to visitor-stat.
        if (type == 1) {
            return "v1/management/customer-stat";
        } else if (type == 2) {
            return "v1/management/order-stat";
        } else if (type == 3) {
            return "v1/management/sales-stat";
        } else {
            return "v1/management/visitor-stat";
        }
    }

    public static class StatisticBean {

        private List<Items> items;

        public List<Items> getItems() {
            return items;
        }

        /**
         * One day: its date label and the value of that day.
         */
        public static class Items {

            private String date;
            /**
             * An int, so sales figures arrive as whole numbers and a missing value reads as 0.
             */
            private int value;

            public String getDate() {
                return date;
            }

            public int getValue() {
                return value;
            }
        }
    }
}
