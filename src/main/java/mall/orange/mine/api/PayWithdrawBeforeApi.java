/*
 * Fetches the data needed before a withdrawal: the caller sets withdraw_type, and the reply
 * carries member balances, the withdrawal config and the last_withdraw_ali and last_withdraw_bank
 * entries. Gson fills WithDrawBefore by field name; its pay_conf list reuses PayConfigApi's
 * PayConf type, and WithdrawType lists the two type codes for lint.
 */
package mall.orange.mine.api;

import androidx.annotation.IntDef;

import com.hjq.http.config.IRequestApi;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class PayWithdrawBeforeApi implements IRequestApi {

    /**
     * 提现类型 1：线上提现2:提现到余额
     * @see WithdrawType
     */
    private int withdraw_type;

    public PayWithdrawBeforeApi setWithdraw_type(int withdraw_type) {
        this.withdraw_type = withdraw_type;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/withdraw/apply-before";
    }

    public static class WithDrawBefore {
        /**
         * member_capital
         */
        private MemberCapital member_capital;

        /**
         * Fields and accessors are interleaved; Gson relies only on field names, so declaration
         * order does not matter.
         */
        private WithdrawConf withdraw_conf;

        public WithdrawConf getWithdraw_conf() {
            return withdraw_conf;
        }

        public void setWithdraw_conf(WithdrawConf withdraw_conf) {
            this.withdraw_conf = withdraw_conf;
        }

        private LastWithdrawAli last_withdraw_ali;

        /**
         * Null when the reply has no such entry, so check it before reading account_no or
         * real_name.
         */
        public LastWithdrawAli getLast_withdraw_ali() {
            return last_withdraw_ali;
        }

        public void setLast_withdraw_ali(LastWithdrawAli last_withdraw_ali) {
            this.last_withdraw_ali = last_withdraw_ali;
        }

        /**
         * Typed Object, so Gson fills it with generic values, such as a Map for a JSON object or a
         * Double for a number, and callers must check the runtime type before casting.
         */
        public Object getLast_withdraw_bank() {
            return last_withdraw_bank;
        }

        public void setLast_withdraw_bank(Object last_withdraw_bank) {
            this.last_withdraw_bank = last_withdraw_bank;
        }

        private Object last_withdraw_bank;

        public MemberCapital getMember_capital() {
            return member_capital;
        }

        public void setMember_capital(MemberCapital member_capital) {
            this.member_capital = member_capital;
        }

        /**
         * Balances are Strings, so parse them before comparing amounts; text comparison would put
         * "100" before "20".
         */
        public static class MemberCapital {
            private String balance;
            private String red_packet;

            public String getBalance() {
                return balance;
            }

            public void setBalance(String balance) {
                this.balance = balance;
            }

            public String getRed_packet() {
                return red_packet;
            }

            public void setRed_packet(String red_packet) {
                this.red_packet = red_packet;
            }
        }

        public static class LastWithdrawAli {

            private String account_no;

            private String real_name;

            public String getReal_name() {
                return real_name;
            }

            public void setReal_name(String real_name) {
                this.real_name = real_name;
            }

            public String getAccount_no() {
                return account_no;
            }

            public void setAccount_no(String account_no) {
                this.account_no = account_no;
            }
        }

        public static class WithdrawConf {

            private CommonConf common_conf;

            public CommonConf getCommon_conf() {
                return common_conf;
            }

            public void setCommon_conf(CommonConf common_conf) {
                this.common_conf = common_conf;
            }

            public List<PayConfigApi.PayConfigBean.PayConf> getPay_conf() {
                return pay_conf;
            }

            public void setPay_conf(List<PayConfigApi.PayConfigBean.PayConf> pay_conf) {
                this.pay_conf = pay_conf;
            }

            /**
             * May be null if the key is absent; unlike WatchBean.getItems there is no empty-list
             * fallback.
             */
            private List<PayConfigApi.PayConfigBean.PayConf> pay_conf;

            public static class CommonConf {
                /**
                 * Int flag; a missing key leaves it at 0.
                 */
                private int is_open;
                private String online_cash_tip;
                private String to_wallet_tip;

                public int getIs_open() {
                    return is_open;
                }

                public void setIs_open(int is_open) {
                    this.is_open = is_open;
                }

                public String getOnline_cash_tip() {
                    return online_cash_tip;
                }

                public void setOnline_cash_tip(String online_cash_tip) {
                    this.online_cash_tip = online_cash_tip;
                }

                public String getTo_wallet_tip() {
                    return to_wallet_tip;
                }

                public void setTo_wallet_tip(String to_wallet_tip) {
                    this.to_wallet_tip = to_wallet_tip;
                }
            }
        }
    }

    /**
     * Same lint-only mechanism as WithdrawPayType in PayWithdrawApi, but a separate annotation;
     * both use 1 for CONVERT_WALLET, while 2 means CONVERT_BALANCE here and ALI there.
     */
    @IntDef({
            WithdrawType.CONVERT_WALLET,
            WithdrawType.CONVERT_BALANCE,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface WithdrawType {
        //1.交换钱包提现
        int CONVERT_WALLET = 1;
        //2.提现到余额
        int CONVERT_BALANCE = 2;
    }
}
