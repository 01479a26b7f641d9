package mall.orange.ui.pay.wechat.templates;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import mall.orange.ui.pay.wechat.BaseWXActivity;
import mall.orange.ui.pay.wechat.LatteWeChat;
import mall.orange.ui.pay.wechat.callbacks.IWeChatPayCallback;

/**
 * desc : 微信支付回调页：按 errCode（0 成功，-2 取消，其余失败）通知 LatteWeChat 登记的支付回调，然后关闭
 */
public class WXPayEntryTemplate extends BaseWXActivity {

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            IWeChatPayCallback callback = LatteWeChat.getInstance().getPayCallback();
            if (callback != null) {
                switch (baseResp.errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        callback.onPaySuccess();
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        callback.onPayCancel();
                        break;
                    default:
                        callback.onPayFail();
                        break;
                }
            }
        }
        finish();
    }
}
