/*
 * Payment outcome listener: success, failure or cancellation, with no details passed.
 */
package mall.orange.ui.pay.wechat.callbacks;

public interface IWeChatPayCallback {
    void onPaySuccess();
    void onPayFail();
    void onPayCancel();
}
