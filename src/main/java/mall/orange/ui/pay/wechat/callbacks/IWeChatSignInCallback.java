/*
 * Sign-in outcome listener: an account string on success, an error message on failure.
 */
package mall.orange.ui.pay.wechat.callbacks;

public interface IWeChatSignInCallback {
    void onSignInSuccess(String account);
    void onSignFail(String errMsg);
}
