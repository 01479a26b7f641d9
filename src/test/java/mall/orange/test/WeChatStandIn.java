package mall.orange.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import mall.orange.shop.wxapi.WXEntryActivity;
import mall.orange.ui.pay.wechat.LatteWeChat;
import shopstub.ShopServer;

/**
 * desc   : Plays WeChat (an outside service, not on the test machine) for the app's sign-in:
 *          install() makes it present, so LatteWeChat.signIn() sends its SendAuth.Req (which the
 *          real SDK drops, finding no genuine WeChat); authorize(...) is the user agreeing in
 *          WeChat: the app's WXEntryActivity gets the SendAuth.Resp WeChat would send, with the
 *          request's state and a code that the shop stand-in's WeChat (State.wxAuthorize) issued
 *          (answer(...) hands it any other answer, e.g. a share's result);
 *          receive() is WeChat getting what the app sends it (shares), each request the app hands
 *          to LatteWeChat's API from then on (the real SDK is still called, and drops it).
 */
public final class WeChatStandIn {

    private WeChatStandIn() {
    }

    /** WeChat installed (a package of its name; a signature that the SDK finds not genuine). */
    public static void install() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature("00")};
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application.getPackageManager()).installPackage(weChat);
    }

    /** The WeChat user agrees: the app's pending sign-in is answered with a code for this user. */
    public static void authorize(ShopServer server, String openid, String nickname) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.state = pendingState();
        resp.code = server.state().wxAuthorize(openid, nickname);
        answer(resp);
    }

    /** WeChat answers the app (a sign-in, a share's result): WXEntryActivity gets it, and is handed back. */
    public static WXEntryActivity answer(BaseResp resp) {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        entry.onResp(resp);
        return entry;
    }

    /** The requests (SendMessageToWX.Req for shares) the app sends to WeChat from now on. */
    public static List<BaseReq> receive() {
        List<BaseReq> received = new ArrayList<>();
        IWXAPI sdk = LatteWeChat.getInstance().getWXAPI();
        IWXAPI weChat = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    if ("sendReq".equals(method.getName())) {
                        received.add((BaseReq) args[0]);
                    }
                    return method.invoke(sdk, args);
                });
        try {
            Field api = LatteWeChat.class.getDeclaredField("WXAPI");
            api.setAccessible(true);
            api.set(LatteWeChat.getInstance(), weChat);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return received;
    }

    /** The state of the SendAuth.Req that LatteWeChat.signIn() sent (WeChat reads it from the request). */
    private static String pendingState() {
        try {
            Field state = LatteWeChat.class.getDeclaredField("mSignInState");
            state.setAccessible(true);
            return (String) state.get(LatteWeChat.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
