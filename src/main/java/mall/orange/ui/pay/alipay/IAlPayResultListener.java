/*
 * Callback contract an Alipay payment flow reports into: success, paying, failure with a message,
 * cancellation or connection error.
 */
package mall.orange.ui.pay.alipay;

public interface IAlPayResultListener {

    /**
     * 支付成功
     */
    void onPaySuccess();

    /**
     * 正在支付
     */
    void onPaying();

    /**
     * 支付失败
     */
    void onPayFail(String message);

    /**
     * 取消支付
     */
    void onPayCancel();

    /**
     * 支付连接异常
     */
    void onPayConnectError();

}
