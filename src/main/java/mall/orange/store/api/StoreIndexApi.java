/*
 * Requests the store home page and holds its reply; the request itself carries no fields, only the
 * path from getApi. The reply is read into Bean, which has three parts. store_info holds the
 * user's store and its money figures. apply_progress is present only while an application is
 * pending. date_conf holds the statistics periods, keyed and kept in the order they were read.
 */
package mall.orange.store.api;

import com.hjq.http.config.IRequestApi;

import java.util.LinkedHashMap;

/**
 * 店铺首页：店铺信息、店铺申请进度、统计时间段
 */
public class StoreIndexApi implements IRequestApi {

    @Override
    public String getApi() {
        return "v1/member-store/index";
    }

    /**
     * apply_progress is set only while the user's store application is in progress; date_conf
     * keeps the server's key order (the first period is the default one).
     */
    public static class Bean {

        /**
         * Read through getStore_info; stays null if the reply has no store_info object.
         */
        private StoreInfoBean store_info;
        private ApplyBean apply_progress;
        /**
         * A LinkedHashMap iterates in insertion order, so walking entrySet gives the periods in
         * the order the reply listed them; the first entry is therefore the default period.
         */
        private LinkedHashMap<String, DateConfBean> date_conf;

        public StoreInfoBean getStore_info() {
            return store_info;
        }

        public ApplyBean getApply_progress() {
            return apply_progress;
        }

        public LinkedHashMap<String, DateConfBean> getDate_conf() {
            return date_conf;
        }

        public static class StoreInfoBean {

            /**
             * A boolean defaults to false, so a reply without is_store reads as not a store.
             */
            private boolean is_store;
            private int id;
            private String username;
            /**
             * Integer rather than int, so a missing type stays null instead of 0; compare it with
             * equals or check for null before unboxing.
             */
            private Integer type;
            private String type_name;
            //可提现
            private String balance;
            //待结算
            private String wait_profit;
            //待审核的店铺申请数
            private int wait_verify_cnt;

            /**
             * Named getIs_store rather than isIs_store, so it matches the field name one to one.
             */
            public boolean getIs_store() {
                return is_store;
            }

            public int getId() {
                return id;
            }

            public String getUsername() {
                return username;
            }

            public Integer getType() {
                return type;
            }

            public String getType_name() {
                return type_name;
            }

            public String getBalance() {
                return balance;
            }

            public String getWait_profit() {
                return wait_profit;
            }

            public int getWait_verify_cnt() {
                return wait_verify_cnt;
            }
        }

        /**
         * The application in progress; the app only checks that it is there.
         */
        public static class ApplyBean {
        }

        /**
         * One statistics period: name, begin and end as text and as timestamps (seconds).
         */
        public static class DateConfBean {

            private String name;
            /**
             * Boxed, so it is null when the key is absent; assigning it to a long or int throws a
             * NullPointerException, so check it first.
             */
            private Integer begin_at;
            private String begin_time;
            /**
             * Same rule as begin_at: null when absent, so check it before unboxing.
             */
            private Integer end_at;
            private String end_time;

            public String getName() {
                return name;
            }

            public Integer getBegin_at() {
                return begin_at;
            }

            public String getBegin_time() {
                return begin_time;
            }

            public Integer getEnd_at() {
                return end_at;
            }

            public String getEnd_time() {
                return end_time;
            }
        }
    }
}
