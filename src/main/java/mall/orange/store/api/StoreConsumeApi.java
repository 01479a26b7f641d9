/*
 * Builds the consumption ranking request. Callers chain setters for a time window, paging and sort
 * order, and the fields form the query for the cost-rank path. Results arrive as ConsumeBean, a
 * list of per-user entries with an order count and an amount.
 */
package mall.orange.store.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 消费排行
 */
public class StoreConsumeApi  implements IRequestApi {

    //开始时间(秒)
    private Long begin_at=null;

    //结束时间(秒)
    private Long end_at=null;

    //页码
    private int page=1;

    //分页大小
    private int page_size=10;

    //排序方式(0下单数量从高到低 1下单数量 从低到高 2消费金额 从高到低 3消费金额 从低到高)
    private Integer sort_type=null;


    public StoreConsumeApi setBegin_at(Long begin_at) {
        this.begin_at = begin_at;
        return this;
    }

    public StoreConsumeApi setEnd_at(Long end_at) {
        this.end_at = end_at;
        return this;
    }

    public StoreConsumeApi setPage(int page) {
        this.page = page;
        return this;
    }

    public StoreConsumeApi setPage_size(int page_size) {
        this.page_size = page_size;
        return this;
    }

    public StoreConsumeApi setSort_type(Integer sort_type) {
        this.sort_type = sort_type;
        return this;
    }

    public static class ConsumeBean {

        /**
         * items is null when the reply omits it. getItems has no empty-list fallback, so loops
         * need a null check.
         */
        private List<Items> items;

        public List<Items> getItems() {
            return items;
        }

        public void setItems(List<Items> items) {
            this.items = items;
        }

        public static class Items {
            private int uid;
            private int order_cnt;
            /**
             * order_amount is a String while order_cnt is an int, so the amount must be parsed for
             * arithmetic.
             */
            private String order_amount;
            private String username;

            public int getUid() {
                return uid;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public int getOrder_cnt() {
                return order_cnt;
            }

            public void setOrder_cnt(int order_cnt) {
                this.order_cnt = order_cnt;
            }

            public String getOrder_amount() {
                return order_amount;
            }

            public void setOrder_amount(String order_amount) {
                this.order_amount = order_amount;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }
        }
    }

    @Override
    public String getApi() {
        return "v1/management/cost-rank";
    }
}
