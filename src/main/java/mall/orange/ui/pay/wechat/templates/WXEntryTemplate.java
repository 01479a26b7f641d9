package mall.orange.ui.pay.wechat.templates;

import mall.orange.ui.pay.wechat.BaseWXEntryActivity;
import mall.orange.ui.pay.wechat.LatteWeChat;
import mall.orange.ui.pay.wechat.callbacks.IWeChatSignInCallback;

/**
 * desc : 微信登录（授权）回调页：把结果交给 LatteWeChat 登记的登录回调，然后关闭
 */
public class WXEntryTemplate extends BaseWXEntryActivity {

    @Override
    protected void onSignInSuccess(String account) {
        IWeChatSignInCallback callback = LatteWeChat.getInstance().getSignInCallback();
        if (callback != null) {
            callback.onSignInSuccess(account);
        }
        finish();
    }

    @Override
    protected void onSignInFail(String account) {
        IWeChatSignInCallback callback = LatteWeChat.getInstance().getSignInCallback();
        if (callback != null) {
            callback.onSignFail(account);
        }
        finish();
    }
}
