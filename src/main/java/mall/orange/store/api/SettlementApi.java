/*
 * Requests the member store's settlement figures from one fixed path with no parameters. The reply
 * is read into SetBean, whose capital object carries five money values as Strings.
 */
package mall.orange.store.api;

import com.hjq.http.config.IRequestApi;

/**
 * 我的资金
 */
public class SettlementApi implements IRequestApi {


    @Override
    public String getApi() {
        // Path only, with no host and no leading slash.
        return "v1/member-store/settlement-stat";
    }

    /**
     * Response wrapper. capital is null when the reply omits it, so getCapital needs a null check
     * before its fields are read.
     */
    public static class SetBean {

        private Capital capital;

        public Capital getCapital() {
            return capital;
        }

        public void setCapital(Capital capital) {
            this.capital = capital;
        }

        public static class Capital {

            /**
             * Every amount here is a String, not a number. It can be shown as received but must be
             * parsed before any arithmetic, and a key the reply leaves out reads as null.
             */
            private String balance;
            private String withdraw_ok_amount;
            private String withdraw_ing_amount;
            // 待结算金额
            private String wait_profit;
            // 累计收入
            private String total_income;

            public String getBalance() {
                return balance;
            }

            public void setBalance(String balance) {
                this.balance = balance;
            }

            public String getWithdraw_ok_amount() {
                return withdraw_ok_amount;
            }

            public void setWithdraw_ok_amount(String withdraw_ok_amount) {
                this.withdraw_ok_amount = withdraw_ok_amount;
            }

            public String getWithdraw_ing_amount() {
                return withdraw_ing_amount;
            }

            public void setWithdraw_ing_amount(String withdraw_ing_amount) {
                this.withdraw_ing_amount = withdraw_ing_amount;
            }

            public String getWait_profit() {
                return wait_profit;
            }

            public void setWait_profit(String wait_profit) {
                this.wait_profit = wait_profit;
            }

            public String getTotal_income() {
                return total_income;
            }

            public void setTotal_income(String total_income) {
                this.total_income = total_income;
            }
        }
    }
}
