/*
 * Queries a paged list of balance records and models the reply. The caller sets an optional date
 * range or month, the wallet type and paging through chained setters, and the EasyHttp client
 * sends the fields as parameters to the list path. Gson fills WatchBean with a list of ItemsBean
 * records and a CapitalBean of current amounts, and PayWatchJumpPage declares two String constants
 * whose comments match the jump_page targets.
 */
package mall.orange.mine.api;

import androidx.annotation.StringDef;

import com.hjq.http.config.IRequestApi;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * Most parameters are public fields with defaults, so they can also be assigned directly;
 * balance_type is private and changes only through its setter.
 */
public class PayWatchApi implements IRequestApi {

    /**
     * 查询开始时间 eg： 2019-06-06
     */
    public String time_start = "";

    /**
     * 查询结束时间 eg： 2019-07-07
     */
    public String time_end = "";

    //查询月份
    public String month = "";

    //查询钱包余额类型：1=交换钱包，2=收益钱包，3=余额钱包，4=金币钱包，5=提现钱包，6=智富钱包，7=供应商钱包，8=销售钱包
    private int balance_type=1;

    //分页
    public int page = 1;
    /**
     * The defaults request the first page of ten rows; to load more, the caller raises page, so
     * setPage(2) with the same size asks for the second batch of ten.
     */
    public int page_size = 10;

    /**
     * Dates are sent as text exactly as given, in the year-month-day form of the field comments;
     * nothing here parses them or checks that start comes before end.
     */
    public PayWatchApi setTime_start(String time_start) {
        this.time_start = time_start;
        return this;
    }

    public PayWatchApi setTime_end(String time_end) {
        this.time_end = time_end;
        return this;
    }

    /**
     * Nothing keeps month consistent with time_start and time_end; all three are sent as given.
     */
    public PayWatchApi setMonth(String month) {
        this.month = month;
        return this;
    }

    public PayWatchApi setPage(int page) {
        this.page = page;
        return this;
    }

    public PayWatchApi setPage_size(int page_size) {
        this.page_size = page_size;
        return this;
    }

    /**
     * Accepts any int, so codes outside the 1 to 8 listed in the field comment are not rejected
     * here; the default 1 applies if this is never called.
     */
    public PayWatchApi setBalance_type(int balance_type) {
        this.balance_type = balance_type;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/balance-record/list";
    }

    public static class WatchBean {

        private List<ItemsBean> items;

        /**
         * Never returns null: a missing items key yields a new empty list on each call, and that
         * list is not stored, so adding to it leaves the Bean unchanged; use setItems to keep a
         * list.
         */
        public List<ItemsBean> getItems() {
            return items == null ? new ArrayList<>() : items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }


        private CapitalBean capital;

        /**
         * Unlike getItems there is no fallback, so this returns null when the reply lacks capital.
         */
        public CapitalBean getCapital() {
            return capital;
        }

        public void setCapital(CapitalBean capital) {
            this.capital = capital;
        }

        /**
         * One balance record; money and balance are Strings and symbol is a separate String beside
         * money, and this class does not combine them or do arithmetic on them.
         */
        public static class ItemsBean {

            /**
             * 时间
             */
            private String created_at;


            /**
             * 余额类型 1：普通余额 2：冻结余额
             */
            private int balance_type;


            /**
             * 余额类型 1：普通余额 2：冻结余额
             */
            private String balance_type_name;


            /**
             * 类型
             * 10002:商品交易
             *     1:线上充值
             *     2:充值兑换金币
             *     3:提现
             *     4:提现失败回退
             *   3001:销售收益
             *   7001:后台修改
             *   2001:佣金收益
             *   '':全部
             */
            private int type;

            /**
             * The server's name for the numeric type; this class keeps both and does not map one
             * to the other.
             */
            private String type_name;

            /**
             * 目标id
             */
            private int target_id;

            /**
             * 目标单号
             */
            private String order_sn;
            /**
             * 备注
             */
            private String remark;
            /**
             * 金额
             */
            private String money;

            private String symbol;

            /**
             * 剩余余额
             */
            private String balance;

            /**
             * 跳转到不同的页面
             * 1.订单的购买记录
             * 2.营销中心的销售收益
             */
            private String jump_page;


            /**
             * 跳转id
             */
            private int jump_id;

            public String getCreated_at() {
                return created_at;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public int getBalance_type() {
                return balance_type;
            }

            public void setBalance_type(int balance_type) {
                this.balance_type = balance_type;
            }

            public String getBalance_type_name() {
                return balance_type_name;
            }

            public void setBalance_type_name(String balance_type_name) {
                this.balance_type_name = balance_type_name;
            }

            /**
             * Returned as the raw int; a missing key gives 0, which matches none of the codes in
             * the field comment.
             */
            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getType_name() {
                return type_name;
            }

            public void setType_name(String type_name) {
                this.type_name = type_name;
            }

            public int getTarget_id() {
                return target_id;
            }

            public void setTarget_id(int target_id) {
                this.target_id = target_id;
            }

            public String getOrder_sn() {
                return order_sn;
            }

            public void setOrder_sn(String order_sn) {
                this.order_sn = order_sn;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public String getSymbol() {
                return symbol;
            }

            public void setSymbol(String symbol) {
                this.symbol = symbol;
            }

            public String getBalance() {
                return balance;
            }

            public void setBalance(String balance) {
                this.balance = balance;
            }

            /**
             * Plain String; the PayWatchJumpPage annotation below is not applied to it, so lint
             * does not check its values.
             */
            public String getJump_page() {
                return jump_page;
            }

            public void setJump_page(String jump_page) {
                this.jump_page = jump_page;
            }

            public int getJump_id() {
                return jump_id;
            }

            public void setJump_id(int jump_id) {
                this.jump_id = jump_id;
            }
        }

        /**
         * Current amounts as Strings; each one is null if its key is absent from the reply.
         */
        public static class CapitalBean {
            /**
             * 红包
             */
            private String red_packet;


            private String balance;
            private String wallet;


            public String getBalance() {
                return balance;
            }

            public void setBalance(String balance) {
                this.balance = balance;
            }

            public String getWallet() {
                return wallet;
            }

            public void setWallet(String wallet) {
                this.wallet = wallet;
            }

            public String getRed_packet() {
                return red_packet;
            }

            public void setRed_packet(String red_packet) {
                this.red_packet = red_packet;
            }


        }
    }

    @StringDef({
            PayWatchJumpPage.ORDER,
            PayWatchJumpPage.ORDER_SALE,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface PayWatchJumpPage {
        //1.订单的购买记录
        String ORDER = "order";
        //2.营销中心的销售收益
        String ORDER_SALE = "order_sale";
    }
}
