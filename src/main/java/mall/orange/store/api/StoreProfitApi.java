/*
 * Requests profit statistics for a time window set by chaining setBegin_at and setEnd_at. It reads
 * the single profit_amount String from the reply's profit_stat object.
 */
package mall.orange.store.api;

import com.hjq.http.config.IRequestApi;

/**
 * 收益统计
 */
public class StoreProfitApi  implements IRequestApi {

    /**
     * Primitive long, so a bound that is never set holds 0 rather than null.
     */
    private long begin_at;
    private long end_at;

    public StoreProfitApi setBegin_at(long begin_at) {
        this.begin_at = begin_at;
        return this;
    }

    public StoreProfitApi setEnd_at(long end_at) {
        this.end_at = end_at;
        return this;
    }


    @Override
    public String getApi() {
        return "v1/member-store/profit-stat";
    }

    public static class Bean {

        /**
         * profit_stat is null when the reply omits it, and profit_amount is a String that needs
         * parsing for arithmetic.
         */
        private ProfitStatBean profit_stat;

        public ProfitStatBean getProfit_stat() {
            return profit_stat;
        }

        public void setProfit_stat(ProfitStatBean profit_stat) {
            this.profit_stat = profit_stat;
        }

        public static class ProfitStatBean {

            private String profit_amount;

            public String getProfit_amount() {
                return profit_amount;
            }

            public void setProfit_amount(String profit_amount) {
                this.profit_amount = profit_amount;
            }
        }
    }


}
