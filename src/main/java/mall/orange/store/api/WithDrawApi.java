/*
 * Describes a paged, filterable query of withdrawal records. It filters by capital type, status
 * and a date range, and pages with page and page_size. The setters can be chained, and each field
 * keeps its default until set. The reply is read into WithDrawBean, a list of ItemsBean, one per
 * withdrawal, with its channel, amount, status text and number.
 */
package mall.orange.store.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 提现记录
 */
public class WithDrawApi implements IRequestApi {

    //资金类型 1余额
    private int capital_type;
    //状态 -1全部 0审核中 1已提现 2审核失败
    private Integer api_status;
    /**
     * Pages count from 1, with 10 records per page unless set.
     */
    private int page = 1;
    private int page_size = 10;
    //开始日期 yyyy-MM-dd
    private String time_start;
    //结束日期 yyyy-MM-dd
    private String time_end;

    /**
     * If never called, capital_type stays 0 rather than 1.
     */
    public WithDrawApi setCapital_type(int capital_type) {
        this.capital_type = capital_type;
        return this;
    }

    public WithDrawApi setApi_status(Integer api_status) {
        this.api_status = api_status;
        return this;
    }

    public WithDrawApi setPage(int page) {
        this.page = page;
        return this;
    }

    public WithDrawApi setPage_size(int page_size) {
        this.page_size = page_size;
        return this;
    }

    public WithDrawApi setTime_start(String time_start) {
        this.time_start = time_start;
        return this;
    }

    public WithDrawApi setTime_end(String time_end) {
        this.time_end = time_end;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/member-store/withdraw-list";
    }

    public static class WithDrawBean {

        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        /**
         * One withdrawal, newest first: where it went, the amount, its state and number.
         */
        public static class ItemsBean {

            private String pay_type_name;
            /**
             * The amount as display text; parse it before summing.
             */
            private String money;
            private String status_name;
            private String withdraw_sn;
            /**
             * Extra text about the record, for example why a review failed; it may be null.
             */
            private String remark;
            private String created_at;

            public String getPay_type_name() {
                return pay_type_name;
            }

            public String getMoney() {
                return money;
            }

            public String getStatus_name() {
                return status_name;
            }

            public String getWithdraw_sn() {
                return withdraw_sn;
            }

            public String getRemark() {
                return remark;
            }

            public String getCreated_at() {
                return created_at;
            }
        }
    }
}
