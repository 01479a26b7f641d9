/*
 * Process-wide holder for the WeChat SDK handle, built with the app id stored in MMKV, and the
 * entry point for WeChat sign-in, payment and mini-program launches. Each send first checks that
 * WeChat is installed, showing a toast and returning if not, and rebuilds the handle when it is
 * still null. Sign-in stores a random one-time state that the result screen later verifies through
 * checkSignInState. Sign-in and pay callbacks are only stored here for other classes to fetch.
 */
package mall.orange.ui.pay.wechat;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.hjq.toast.ToastUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;

import java.security.SecureRandom;
import java.util.List;

import mall.orange.ui.manager.ActivityManager;
import mall.orange.ui.pay.wechat.callbacks.IWeChatPayCallback;
import mall.orange.ui.pay.wechat.callbacks.IWeChatSignInCallback;

public class LatteWeChat {
    /**
     * Loaded from the MMKV key WX_APPID each time the handle is built; it stays null until then.
     */
    private String APP_ID = null;
    private IWXAPI WXAPI = null;
    private IWeChatSignInCallback mSignInCallback = null;

    private IWeChatPayCallback mPayCallback = null;

    /**
     * Pending sign-in state, written by signIn and cleared by the next checkSignInState call,
     * always under this object's lock.
     */
    private String mSignInState = null;

    private LatteWeChat() {
        initWxApi();
    }

    /**
     * Builds and registers the handle only when ActivityManager already holds the Application;
     * otherwise both fields stay null and later sends call this again. The receiver registers the
     * app again whenever WeChat broadcasts ACTION_REFRESH_WXAPP.
     */
    private void initWxApi(){
        Application application = ActivityManager.getInstance().getApplication();
        if(application !=null){
            APP_ID = MMKV.defaultMMKV().decodeString("WX_APPID");
            WXAPI = WXAPIFactory.createWXAPI(application, APP_ID, true);
            WXAPI.registerApp(APP_ID);
            ActivityManager.getInstance().getApplication().registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // 将该app注册到微信
                    WXAPI.registerApp(APP_ID);
                }
            }, new IntentFilter(ConstantsAPI.ACTION_REFRESH_WXAPP));
        }
    }

    public  IWeChatPayCallback getPayCallback() {
        return mPayCallback;
    }

    /**
     * Returns this so setting the callback can be chained with a send such as pay.
     */
    public  LatteWeChat setPayCallback(IWeChatPayCallback payCallback) {
        mPayCallback = payCallback;
        return this;
    }


    public static LatteWeChat getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Holder is initialized on the first getInstance call, and JVM class initialization runs the
     * private constructor exactly once.
     */
    private static final class Holder {
        private static final LatteWeChat INSTANCE = new LatteWeChat();
    }

    /**
     * Builds and registers the handle on demand when initWxApi could not; this path registers no
     * refresh receiver.
     */
    public final IWXAPI getWXAPI() {
        if (WXAPI == null) {
            APP_ID = MMKV.defaultMMKV().decodeString("WX_APPID");
            WXAPI = WXAPIFactory.createWXAPI(ActivityManager.getInstance().getApplication(), APP_ID, true);
            WXAPI.registerApp(APP_ID);
        }

        return WXAPI;
    }

    /**
     * Only stores the sign-in callback and returns this; nothing is invoked here.
     */
    public LatteWeChat onSignSuccess(IWeChatSignInCallback callback) {
        this.mSignInCallback = callback;

        return this;
    }

    public IWeChatSignInCallback getSignInCallback() {
        return this.mSignInCallback;
    }

    /**
     * 校验登录回调中的 state 是否与本次授权请求一致（校验后即失效）
     */
    final synchronized boolean checkSignInState(String state) {
        // Reading and clearing happen under the lock, so a state can match once. A repeated
        // response, or one arriving with no sign-in pending, gets false.
        final String expected = mSignInState;
        mSignInState = null;
        return expected != null && expected.equals(state);
    }

    /**
     * 登陆到微信
     */
    public final void signIn() {
        if (!isWeixinAvilible(ActivityManager.getInstance().getApplication())) {
            ToastUtils.show("未检测到微信客户端，请先安装微信客户端");
            return;
        }
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The 16 random bytes become 32 lowercase hex characters, two per byte: -1 becomes ff and
        // 10 becomes 0a.
        final byte[] stateBytes = new byte[16];
        new SecureRandom().nextBytes(stateBytes);
        final StringBuilder stateBuilder = new StringBuilder();
        for (byte b : stateBytes) {
            stateBuilder.append(String.format("%02x", b));
        }
        // Uses the same lock as checkSignInState. A new signIn replaces any earlier pending state,
        // so only the latest request can be accepted.
        synchronized (this) {
            mSignInState = stateBuilder.toString();
            req.state = mSignInState;
        }

        if (WXAPI == null) {
            initWxApi();
        }
        WXAPI.sendReq(req);
    }

    /**
     * 微信支付
     *
     * @param request
     */
    public final void pay(final PayReq request) {
        if (!isWeixinAvilible(ActivityManager.getInstance().getApplication())) {
            ToastUtils.show("未检测到微信客户端，请先安装微信客户端");
            return;
        }

        if (WXAPI == null) {
            initWxApi();
        }
        WXAPI.sendReq(request);
    }

    /**
     * 打开微信小程序
     *
     * @param mContext
     * @param path     小程序地址
     */
    public final void openMiniProgramePay(Context mContext, String path) {
        // Takes the mini-program id from the MMKV key WX_USERNAME and always opens type 0.
        String userName = MMKV.defaultMMKV().decodeString("WX_USERNAME");
        openMiniProgramePaywithId(mContext, 0, path, userName);
    }

    /**
     * 打开微信小程序
     *
     * @param mContext
     * @param path        小程序地址
     * @param miniprogram 小程序原始id
     */
    public final void openMiniProgramePaywithId(final Context mContext, final String path, String miniprogram) {
        int miniprogramType = 0;

        // If WX_MINI_TYPE is missing or not numeric, Integer.valueOf throws. The catch only prints
        // the error and the type stays 0.
        String miniType = MMKV.defaultMMKV().decodeString("WX_MINI_TYPE");

        try{
            miniprogramType = Integer.valueOf(miniType);
        }catch (Exception e){
            e.printStackTrace();
        }

        openMiniProgramePaywithId(mContext,miniprogramType,path,miniprogram);
    }

    /**
     * 打开微信小程序
     *
     * @param mContext
     * @param path        小程序地址
     * @param miniprogram 小程序原始id
     */
    public final void openMiniProgramePaywithId(final Context mContext, int miniprogramType, final String path, String miniprogram) {
        if (!isWeixinAvilible(mContext)) {
            ToastUtils.show("未检测到微信客户端，请先安装微信客户端");
            return;
        }

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = miniprogram; // 小程序原始id
        req.path = path;    // 拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果
        req.miniprogramType = miniprogramType;// 可选打开 开发版，体验版和正式版
        if (WXAPI == null) {
            initWxApi();
        }
        WXAPI.sendReq(req);
    }


    /**
     * Returns true as soon as the SDK handle reports WeChat installed. If the handle is missing or
     * reports no, it scans the installed packages for com.tencent.mm, ignoring case. A null
     * package list gives false.
     */
    private boolean isWeixinAvilible(Context context) {
        if (WXAPI != null && WXAPI.isWXAppInstalled()) {
            return true;
        }

        PackageManager pm = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> installedPackages = pm.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (installedPackages != null) {
            for (int i = 0; i < installedPackages.size(); i++) {
                if ("com.tencent.mm".equalsIgnoreCase(installedPackages.get(i).packageName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
