/*
 * Describes one paged query of the balance log and the shape of its reply. A caller chains the
 * setters, each of which returns the same object, and getApi supplies the path the request goes
 * to. When nothing is set, the query asks for page 1 with 10 items, operate_type stays 0 and both
 * dates stay null. The reply is read into IncomeBean: a list of Items, one per change of the
 * balance, with every value kept as a String.
 */
package mall.orange.store.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 可提现明细：余额的收入与支出
 */
public class StoreIncomeApi implements IRequestApi {

    /**
     * Pages count from 1, so loading more means setting page to 2, 3 and so on; a request built
     * with no setters asks for the first 10 items.
     */
    private int page = 1;
    private int page_size = 10;
    //明细类型
    private int operate_type;
    //开始日期 yyyy-MM-dd
    private String time_start;
    //结束日期 yyyy-MM-dd
    private String time_end;

    public StoreIncomeApi setPage(int page) {
        this.page = page;
        return this;
    }

    public StoreIncomeApi setPage_size(int page_size) {
        this.page_size = page_size;
        return this;
    }

    public StoreIncomeApi setOperate_type(int operate_type) {
        this.operate_type = operate_type;
        return this;
    }

    public StoreIncomeApi setTime_start(String time_start) {
        this.time_start = time_start;
        return this;
    }

    public StoreIncomeApi setTime_end(String time_end) {
        this.time_end = time_end;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/member-store/balance-log";
    }

    public static class IncomeBean {

        /**
         * Stays null if the reply carries no items list, so check it before iterating.
         */
        private List<Items> items;

        public List<Items> getItems() {
            return items;
        }

        /**
         * One change of the balance: its type, where it came from, the amount with its sign
         * ("+"/"-"), the balance after it and when.
         */
        public static class Items {

            private String type_name;
            private String order_sn;
            private String from;
            private String symbol;
            /**
             * money is plain text without its sign; a display puts symbol in front of it, for
             * example "+" and "12.50" show as +12.50.
             */
            private String money;
            private String balance;
            private String created_at;

            public String getType_name() {
                return type_name;
            }

            public String getOrder_sn() {
                return order_sn;
            }

            public String getFrom() {
                return from;
            }

            public String getSymbol() {
                return symbol;
            }

            public String getMoney() {
                return money;
            }

            public String getBalance() {
                return balance;
            }

            public String getCreated_at() {
                return created_at;
            }
        }
    }
}
