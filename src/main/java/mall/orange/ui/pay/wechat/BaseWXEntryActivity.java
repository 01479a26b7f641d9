package mall.orange.ui.pay.wechat;

import android.text.TextUtils;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

public abstract class BaseWXEntryActivity extends BaseWXActivity {

    @Override
    public void onReq(BaseReq baseReq) {
        // Launch requests from WeChat are accepted but ignored; no request type triggers any
        // action.
        switch (baseReq.getType()) {
            case ConstantsAPI.COMMAND_LAUNCH_BY_WX:
                break;

            default:
                break;
        }

    }

    @Override
    public void onResp(BaseResp baseResp) {
        /*
        errCode = 0：(ERR_OK = 0) ：成功
        errCode = -1：(ERR_COMM = -1) ：普通错误
        errCode = -2：(ERR_USER_CANCEL = -2) ：用户点击取消并返回
        errCode = -3：(ERR_SENT_FAILED = -3) ：发送失败
        errCode = -4：(ERR_AUTH_DENIED = -4) ：授权失败
        errCode = -5：(ERR_UNSUPPORT = -5) ：微信不支持
        */
        if (baseResp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            // Any response of the mini program launch type is treated as success, whatever its
            // errCode.
            WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) baseResp;
            String extraData = launchMiniProResp.extMsg; //对应小程序组件 <button open-type="launchApp"> 中的 app-parameter 属性

            onSignInSuccess(extraData);
        } else if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            // Only a sign-in's answer is a SendAuth.Resp: a share's result (SendMessageToWX.Resp)
            // cast here threw ClassCastException.
            SendAuth.Resp resp = (SendAuth.Resp) baseResp;
            String code = resp.code;

            // A code is passed on only when errCode is 0 and the state matches the one from
            // signIn; a mismatched state is dropped with no callback.
            if (resp.errCode == 0) {
                if (LatteWeChat.getInstance().checkSignInState(resp.state)) {
                    onSignInSuccess(code);
                }
            } else {
                onSignInFail(resp.errStr);
            }
        }
        // The page closes after every answer: a share's result runs no callback and left it
        // open as a blank screen.
        finish();
    }

    /**
     * 登录成功
     */
    protected abstract void onSignInSuccess(String account);

    /**
     * Receives the SDK error string, not an account.
     */
    protected abstract void onSignInFail(String account);
}
