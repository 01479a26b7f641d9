/*
 * Describes the request for one page of settlement records, filtered by date range, search and
 * record type. It pages with a cursor: send last_id 0 for the first page, then the last_id
 * returned in InfoBean for each next page. The setters return this for chaining. The response also
 * carries the lines of the settlement rule.
 */
package mall.orange.store.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 结算记录：店铺订单的佣金，按 last_id 翻页
 */
public class StoreClearOrderApi implements IRequestApi {

    //最后获取id，0 为第一页
    private int last_id;
    //开始时间 yyyy-MM-dd
    private String time_start;
    //结束时间 yyyy-MM-dd
    private String time_end;
    //搜索类型 goods_title uid order_sn
    private String search_type;
    /**
     * Pairs with search_type. For example, search_type "order_sn" with an order number as
     * search_word.
     */
    private String search_word;
    //记录类型 1全部 2待结算 3已结算
    private String api_record_type;

    /**
     * Pass 0, the default, for the first page, and otherwise the value from InfoBean.getLast_id()
     * of the previous response.
     */
    public StoreClearOrderApi setLast_id(int last_id) {
        this.last_id = last_id;
        return this;
    }

    public StoreClearOrderApi setTime_start(String time_start) {
        this.time_start = time_start;
        return this;
    }

    /**
     * Sets time_end, the end of the range that setTime_start opens.
     */
    public StoreClearOrderApi setTime_en(String time_end) {
        this.time_end = time_end;
        return this;
    }

    public StoreClearOrderApi setSearch_type(String search_type) {
        this.search_type = search_type;
        return this;
    }

    public StoreClearOrderApi setSearch_word(String search_word) {
        this.search_word = search_word;
        return this;
    }

    /**
     * The record type is sent as text, so callers pass "2", not the number 2.
     */
    public StoreClearOrderApi setApi_record_type(String api_record_type) {
        this.api_record_type = api_record_type;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/member-store/settlement-list";
    }

    /**
     * A page of records (newest first), the cursor for the next page and the lines of the
     * settlement rule.
     */
    public static class InfoBean {

        private List<String> rule_tips;
        private List<Items> items;
        /**
         * The cursor to send back as last_id to get the following page.
         */
        private int last_id;

        public List<String> getRule_tips() {
            return rule_tips;
        }

        public List<Items> getItems() {
            return items;
        }

        public int getLast_id() {
            return last_id;
        }

        /**
         * One settlement record. The amounts in actual_fee and money are kept as strings and shown
         * as sent, never parsed as numbers.
         */
        public static class Items {

            private int uid;
            private String username;
            private String useravatar;
            private String user_type_name;
            private String record_type_name;
            private String goods_title;
            private String goods_thumb;
            private String order_sn;
            private String order_status_name;
            private String actual_fee;
            private String money;
            private String money_change_name;
            private String created_at;

            public int getUid() {
                return uid;
            }

            public String getUsername() {
                return username;
            }

            public String getUseravatar() {
                return useravatar;
            }

            public String getUser_type_name() {
                return user_type_name;
            }

            public String getRecord_type_name() {
                return record_type_name;
            }

            public String getGoods_title() {
                return goods_title;
            }

            public String getGoods_thumb() {
                return goods_thumb;
            }

            public String getOrder_sn() {
                return order_sn;
            }

            public String getOrder_status_name() {
                return order_status_name;
            }

            public String getActual_fee() {
                return actual_fee;
            }

            public String getMoney() {
                return money;
            }

            public String getMoney_change_name() {
                return money_change_name;
            }

            public String getCreated_at() {
                return created_at;
            }
        }
    }
}
