/*
 * Describes the balance statistics request. getApi gives the relative endpoint path, and because
 * the class declares no fields the request carries no parameters of its own. The reply is read
 * into Bean, whose single stat object holds six amounts, each kept as a String.
 */
package mall.orange.store.api;

import com.hjq.http.config.IRequestApi;

/**
 * 余额 声明
 */
public class BalanceStatApi  implements IRequestApi {


    @Override
    public String getApi() {
        // Path only, with no host and no leading slash.
        return "v1/balance-record/api-balance-stat";
    }

    /**
     * Response wrapper. stat is null when the reply has no stat object, so check it before reading
     * any amount.
     */
    public static class Bean {

        private StatBean stat;

        public StatBean getStat() {
            return stat;
        }

        public void setStat(StatBean stat) {
            this.stat = stat;
        }

        public static class StatBean {

            /**
             * All six amounts are Strings, so any sum or comparison needs parsing first. An amount
             * the reply leaves out reads as null.
             */
            private String settle_ok;
            private String settle_close;
            private String withdraw_ok;
            private String sys_reward;
            private String act_reward;
            private String sys_add;

            public String getSettle_ok() {
                return settle_ok;
            }

            public void setSettle_ok(String settle_ok) {
                this.settle_ok = settle_ok;
            }

            public String getSettle_close() {
                return settle_close;
            }

            public void setSettle_close(String settle_close) {
                this.settle_close = settle_close;
            }

            public String getWithdraw_ok() {
                return withdraw_ok;
            }

            public void setWithdraw_ok(String withdraw_ok) {
                this.withdraw_ok = withdraw_ok;
            }

            public String getSys_reward() {
                return sys_reward;
            }

            public void setSys_reward(String sys_reward) {
                this.sys_reward = sys_reward;
            }

            public String getAct_reward() {
                return act_reward;
            }

            public void setAct_reward(String act_reward) {
                this.act_reward = act_reward;
            }

            public String getSys_add() {
                return sys_add;
            }

            public void setSys_add(String sys_add) {
                this.sys_add = sys_add;
            }
        }
    }
}
