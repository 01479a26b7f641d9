/*
 * Builds a withdrawal request for the apply path; chained setters fill the type, wallet type,
 * amount, name and account, and the client sends these fields as parameters.
 */
package mall.orange.mine.api;

import androidx.annotation.IntDef;

import com.hjq.http.config.IRequestApi;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PayWithdrawApi implements IRequestApi {

    /**
     * 提现类型
     * @see WithdrawPayType
     */
    private Integer pay_type = null;

    //兑换钱包类型 兑换钱包类型，1：交换钱包，2：优选钱包 余额钱包不需要传
    private Integer capital_type = null;

    /**
     * 提现金额
     */
    private String money = null;

    /**
     * 真实姓名
     */
    private String real_name = null;

    /**
     * 支付账户支付宝账号
     */
    private String account_no = null;


    public PayWithdrawApi setPay_type(Integer pay_type) {
        this.pay_type = pay_type;
        return this;
    }

    public PayWithdrawApi setCapital_type(Integer capital_type) {
        this.capital_type = capital_type;
        return this;
    }


    public PayWithdrawApi setMoney(String money) {
        this.money = money;
        return this;
    }

    public PayWithdrawApi setReal_name(String real_name) {
        this.real_name = real_name;
        return this;
    }

    public PayWithdrawApi setAccount_no(String account_no) {
        this.account_no = account_no;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/withdraw/apply";
    }

    public static class WithDrawBean {

    }

    /**
     * Lint-only check, dropped at compile time, so any other int still reaches the server.
     */
    @IntDef({
            WithdrawPayType.CONVERT_WALLET,
            WithdrawPayType.ALI,
            WithdrawPayType.BANK,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface WithdrawPayType {
        //1：线上提现
        int CONVERT_WALLET = 1;
        //2:支付宝
        int ALI = 2;
        //4:银行提现
        int BANK = 4;
    }

}
