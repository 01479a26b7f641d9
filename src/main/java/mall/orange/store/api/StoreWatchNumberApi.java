/*
 * Requests store visit statistics from a fixed path with no parameters, and reads three counts
 * from the reply's stat object.
 */
package mall.orange.store.api;

import com.hjq.http.config.IRequestApi;

/**
 * 店铺访问量
 */
public class StoreWatchNumberApi implements IRequestApi {
    @Override
    public String getApi() {
        return "v1/management/store-flow-stat";
    }

    public static class WatchBean {

        /**
         * stat is null when the reply omits it, so check it before reading any count.
         */
        private Stat stat;

        public Stat getStat() {
            return stat;
        }

        public void setStat(Stat stat) {
            this.stat = stat;
        }

        public static class Stat {

            /**
             * The counts are ints, so a missing key reads 0. Any rate, such as visitor_order_cnt
             * over visitor_cnt, must guard against visitor_cnt being 0.
             */
            private int visitor_cnt;
            private int goods_visitor_cnt;
            private int visitor_order_cnt;

            public int getVisitor_cnt() {
                return visitor_cnt;
            }

            public void setVisitor_cnt(int visitor_cnt) {
                this.visitor_cnt = visitor_cnt;
            }

            public int getGoods_visitor_cnt() {
                return goods_visitor_cnt;
            }

            public void setGoods_visitor_cnt(int goods_visitor_cnt) {
                this.goods_visitor_cnt = goods_visitor_cnt;
            }

            public int getVisitor_order_cnt() {
                return visitor_order_cnt;
            }

            public void setVisitor_order_cnt(int visitor_order_cnt) {
                this.visitor_order_cnt = visitor_order_cnt;
            }
        }
    }
}
