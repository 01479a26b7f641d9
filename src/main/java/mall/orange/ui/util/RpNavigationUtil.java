/*
 * Routes configured link entities to app screens. redirectTo reads the link type, text and params
 * from a MultipleItemEntity, then opens an ARouter route, posts a "home_index" EventBus event,
 * opens a WebView URL or launches a WeChat mini program. Several targets first check the
 * access_token stored in the default MMKV instance and open the WeChat login route instead when it
 * is empty. shareActivity turns a blurred bitmap of the top AppActivity into JPEG bytes and hands
 * them to the share screen inside a Bundle.
 */
package mall.orange.ui.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.mmkv.MMKV;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;

import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.aop.LoginCheck;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.manager.ActivityManager;
import mall.orange.ui.other.BigBinder;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.pay.wechat.LatteWeChat;
import mall.orange.ui.pay.wechat.callbacks.IWeChatSignInCallback;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class RpNavigationUtil {

    private static List<String> loginListOrder = Arrays.asList("coupon", "service", "shopCart", "home", "memberUp", "supplierIn", "collect", "myCoupon", "storeAct");

    @LoginCheck
    private static void luckdraw(String param,String title){
        // This is the login gate: an empty or missing access_token sends the user to WeChat login
        // instead of the target. balance, the myCoupon case and shareActivity use the same check.
        if(TextUtils.isEmpty(MMKV.defaultMMKV().decodeString("access_token"))){
            ARouter.getInstance().build("/mine/login/wx").navigation();
        } else {
            // An empty param does nothing, even for a logged-in user.
            if(EmptyUtils.isNotEmpty(param)){
                String url = param;
                // A param that does not start with "http" is taken as an activity id, so "15"
                // becomes the relative path "/luckyDraw?activity_id=15" for the WebView route.
                if(!url.startsWith("http")){
                    url ="/luckyDraw?activity_id="+param;
                }
                ARouter.getInstance().build("/common/webview/webview")
                        .withString("url",url)
                        .withString("title",title)
                        .navigation();
            }
        }
    }

    @LoginCheck
    public static void balance(){
        if(TextUtils.isEmpty(MMKV.defaultMMKV().decodeString("access_token"))){
            ARouter.getInstance().build("/mine/login/wx").navigation();
        } else {
            ARouter.getInstance().build("/mine/pay/pay/withdraw").navigation();
        }
    }

    public static void redirectTo(Context context, MultipleItemEntity entity){
        if(EmptyUtils.isEmpty(entity)){
            return;
        }
        String type = entity.getField(CommonOb.CommonFields.LINKTYPE);
        String text = entity.getField(CommonOb.CommonFields.TEXT);
        if(EmptyUtils.isNotEmpty(type)){
            // Any exception in the dispatch is caught and only printed, including a
            // NumberFormatException from the detail case, so bad link data never reaches the
            // caller.
            try {
                switch (type){
                    case "luckdraw":
                    // otherLink shares the luckdraw path, so a full http URL in the params opens
                    // directly in the WebView.
                    case "otherLink":

                        String param = entity.getField(CommonOb.CommonFields.LINKPARAMS);
                        luckdraw(param, text);

                        break;
                    case "coupon": //优惠券
                        ARouter.getInstance().build("/mine/coupon/center").navigation();
                        break;
                    case "store":  //门店
                        boolean isShow = MMKV.defaultMMKV().decodeBool("show_store");
                        // home_index events carry an int code: 1 or 0 here depending on the
                        // show_store flag, 0 for index and 9999 for home.
                        EventBus.getDefault().post(new MessageEvent("home_index", isShow ? 1 : 0));
                        break;
                    case "balance": { //导航栏 绑定的是余额
                        RpNavigationUtil.balance();
                        break;
                    }
                    case "customize":
                        String id = entity.getField(CommonOb.CommonFields.LINKPARAMS);
                        ARouter.getInstance().build("/home/config/sort")
                                .withString("title",text)
                                .withString("paramsId",id)
                                .navigation();
                        break;
                    case "shopCart":  //购物车
                        ARouter.getInstance().build("/home/shop_cart").navigation();
                        break;
                    case "home":
                        EventBus.getDefault().post(new MessageEvent("home_index", 9999));
                        break;
                    case "myCoupon": //我的券
                        if(TextUtils.isEmpty(MMKV.defaultMMKV().decodeString("access_token"))){
                            ARouter.getInstance().build("/mine/login/wx").navigation();
                        } else {
                            ARouter.getInstance().build("/mine/coupon/list").navigation();
                        }
                        break;
                    case "index":
                        EventBus.getDefault().post(new MessageEvent("home_index", 0));
                        break;
                    case "order": //我的订单
                        ARouter.getInstance().build("/mine/order/list").navigation();
                        break;
                    case "sign": //签到
                        String linkParams = entity.getField(CommonOb.CommonFields.LINKPARAMS);
                        String domain = MMKV.defaultMMKV().decodeString("h5_domain");
                        StringBuffer skipUrl = new StringBuffer();
                        // The sign page URL is absolute, built from the stored h5_domain: domain D
                        // with params "7" gives D/sign?id=7. A missing domain is appended as the
                        // text "null".
                        skipUrl.append(domain).append("/sign").append("?id=").append(linkParams);
                        ARouter.getInstance().build("/common/webview/webview")
                                .withString("url",skipUrl.toString())
                                .withString("title",text)
                                .navigation();
                        break;
                    case "liveplay":
                        //直播
                        String liveParams = entity.getField(CommonOb.CommonFields.LINKPARAMS);
                        // user_id is stored as an int and widens to the long parameter.
                        goToLivingWeiXin(context, liveParams, MMKV.defaultMMKV().decodeInt("user_id"));
                        break;
                    case "detail": //商品详情
                        String detailId = entity.getField(CommonOb.CommonFields.LINKPARAMS);
                        // Integer.valueOf throws on null or non-numeric params, and the
                        // surrounding catch swallows it, so no screen opens.
                        ARouter.getInstance().build("/home/good/detail")
                                .withInt("id",Integer.valueOf(detailId))
                                .navigation();
                        break;
                    // Unknown link types are ignored.
                    default:
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void goToLivingWeiXin(Context context,String roomId,long userId){
        final StringBuffer urlName = new StringBuffer();
        String srtParams = "";
        try {
            JSONObject customParams = new JSONObject();
            customParams.put("referrer_id",userId);
            // For userId 42, the JSON {"referrer_id":42} is URL-encoded so it can sit in one query
            // value. If encoding fails, custom_params is left empty.
            srtParams =  URLEncoder.encode(customParams.toString(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The room id is appended unencoded, while custom_params carries the encoded JSON.
        urlName.append("plugin-private://wx2b03c6e691cd7370/pages/live-player-plugin").append("?room_id=").append(roomId).append("&custom_params=").append(srtParams);
        // The sign-in callback is registered on the shared LatteWeChat instance before the mini
        // program is opened with the built path.
        LatteWeChat.getInstance().onSignSuccess(new IWeChatSignInCallback() {
            @Override
            public void onSignInSuccess(String openId) {
                boolean isBackRefresh = "true".equals(openId) ? true:false;
            }

            @Override
            public void onSignFail(String error) {

            }
        }).openMiniProgramePaywithId(context, urlName.toString(), "YOUR_MINI_PROGRAM_ID");
    }

    /**
     * 小游戏
     * @param url
     */
    public static void goToLuckyDrawGame(String title,String url, String appId) {
        // An empty url opens nothing. The url is passed through unchanged, with no domain prefix.
        if(EmptyUtils.isNotEmpty(url)){
            StringBuffer skipUrl = new StringBuffer();
            skipUrl.append(url);
            ARouter.getInstance().build("/common/webview/webview")
                    .withString("url",skipUrl.toString())
                    .withString("title",title)
                    .navigation();
        }
    }

    /**
     * 售后
     */
    public static void goToAfterSale() {
        // The path is relative, like the lucky-draw path, so the WebView route must resolve it.
        ARouter.getInstance().build("/common/webview/webview")
                .withString("url","/afterSaleList")
                .withString("title","售后")
                .navigation();
    }

    public static void shareActivity(String path, int activityId){
        // Calls the three-argument overload with a null share uid, which is passed to the share
        // route as the "uid" extra.
        shareActivity(path, activityId, null);
    }

    @LoginCheck
    public static void shareActivity(String path, int activityId, String share_uid) {
        if(TextUtils.isEmpty(MMKV.defaultMMKV().decodeString("access_token"))){
            ARouter.getInstance().build("/mine/login/wx").navigation();
        } else {
            Activity activity = ActivityManager.getInstance().getTopActivity();
            if(activity instanceof AppActivity) {
                byte[] data = null;
                try {
                    // Any failure here, such as a null bitmap, is caught and leaves data null, so
                    // the share screen then opens without a background.
                    Bitmap bitmap = ((AppActivity)activity).getBlurBitmap();
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // JPEG at quality 100 keeps the blurred background at full quality, at the
                    // cost of a larger byte array.
                    bitmap.compress(Bitmap.CompressFormat.JPEG,100,baos);
                    data = baos.toByteArray();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Bundle bg = null;
                if(data != null) {
                    bg = new Bundle();
                    // The bytes travel wrapped in a BigBinder under key "bg", inside a Bundle
                    // extra that is also named "bg".
                    bg.putBinder("bg", new BigBinder(data));
                }

                ARouter.getInstance().build("/home/good/share")
                        .withBundle("bg", bg)
                        .withString("path", path)
                        .withInt("id",activityId)
                        .withString("uid", share_uid)
                        .navigation(ActivityManager.getInstance().getTopActivity());
            } else {
                // When the top activity is not an AppActivity, no blurred background is captured
                // and the share screen gets only the path, id and uid.
                ARouter.getInstance().build("/home/good/share")
                        .withString("path", path)
                        .withInt("id",activityId)
                        .withString("uid", share_uid)
                        .navigation(ActivityManager.getInstance().getTopActivity());
            }
        }
    }
}
