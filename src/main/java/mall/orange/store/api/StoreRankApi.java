/*
 * Requests one of three store rankings for a month. The type field only picks the endpoint inside
 * getApi and, being marked @HttpIgnore, is kept out of the parameters, while month is sent. The
 * reply holds a list of RankBean rows plus a MyRankDataBean that repeats the row fields and adds
 * is_up_rank and distance_val.
 */
package mall.orange.store.api;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

import java.util.List;

public class StoreRankApi implements IRequestApi {
    @HttpIgnore
    private int type;

    public StoreRankApi setType(int type) {
        this.type = type;
        return this;
    }

    /**
     * Sent as a String with no format check here, and null until setMonth is called.
     */
    private String month;

    @Override
    public String getApi() {
        // type 1 gives order-cnt and type 2 gives order-amount. Every other value falls through to
        // person-order, including the default 0 when setType is never called; for example,
        // setType(5) requests person-order.
        if (type == 1) {
            return "v1/store-rank/order-cnt";
        } else if (type == 2) {
            return "v1/store-rank/order-amount";
        } else {
            return "v1/store-rank/person-order";
        }
    }

    public StoreRankApi setMonth(String month) {
        this.month = month;
        return this;
    }

    /**
     * Reply wrapper. items and my_rank_data are each null when the reply omits them, and getItems
     * has no empty-list fallback.
     */
    public static class Bean {

        private List<RankBean> items;
        private MyRankDataBean my_rank_data;

        public List<RankBean> getItems() {
            return items;
        }

        public void setItems(List<RankBean> items) {
            this.items = items;
        }

        public MyRankDataBean getMy_rank_data() {
            return my_rank_data;
        }

        public void setMy_rank_data(MyRankDataBean my_rank_data) {
            this.my_rank_data = my_rank_data;
        }

        /**
         * One ranking row. rank, uid and order_cnt are ints that read 0 when absent, while the
         * amount, name and avatar are Strings.
         */
        public static class RankBean {
            private int rank;
            private String username;
            private String useravatar;
            private int uid;
            private String order_amount;
            private int order_cnt;

            public void setOrder_cnt(int order_cnt) {
                this.order_cnt = order_cnt;
            }

            public int getOrder_cnt() {
                return order_cnt;
            }

            public int getRank() {
                return rank;
            }

            public void setRank(int rank) {
                this.rank = rank;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getUseravatar() {
                return useravatar;
            }

            public void setUseravatar(String useravatar) {
                this.useravatar = useravatar;
            }

            public int getUid() {
                return uid;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public String getOrder_amount() {
                return order_amount;
            }

            public void setOrder_amount(String order_amount) {
                this.order_amount = order_amount;
            }
        }

        /**
         * Same fields as RankBean plus is_up_rank and distance_val, but it is not a subclass, so
         * code that handles rows cannot take this type directly.
         */
        public static class MyRankDataBean {
            private int is_up_rank;
            private int rank;
            /**
             * distance_val is a String and is_up_rank an int; both are kept exactly as received,
             * with nothing computed here.
             */
            private String distance_val;
            private String username;
            private String useravatar;
            private int uid;
            private String order_amount;
            private int order_cnt;

            public void setOrder_cnt(int order_cnt) {
                this.order_cnt = order_cnt;
            }

            public int getOrder_cnt() {
                return order_cnt;
            }

            public int getIs_up_rank() {
                return is_up_rank;
            }

            public void setIs_up_rank(int is_up_rank) {
                this.is_up_rank = is_up_rank;
            }

            public int getRank() {
                return rank;
            }

            public void setRank(int rank) {
                this.rank = rank;
            }

            public String getDistance_val() {
                return distance_val;
            }

            public void setDistance_val(String distance_val) {
                this.distance_val = distance_val;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getUseravatar() {
                return useravatar;
            }

            public void setUseravatar(String useravatar) {
                this.useravatar = useravatar;
            }

            public int getUid() {
                return uid;
            }

            public void setUid(int uid) {
                this.uid = uid;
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
