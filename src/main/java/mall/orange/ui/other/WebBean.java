/*
 * Bridge object for a WebView: the page calls its @JavascriptInterface methods by name, each
 * taking one string that is usually parsed as JSON with fastjson. Most methods turn that request
 * into a native action by opening an ARouter route, posting a MessageEvent on the EventBus for
 * other components, or showing a dialog on the main thread. The WebView and Activity given to the
 * constructor are used for back navigation, dialogs and calling page JavaScript after payment. The
 * scan request goes through PermissionsAspect and LoadScanCodeClosure so the camera permission is
 * handled before loadScanCodeBody runs.
 */
package mall.orange.ui.other;

import android.Manifest;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;

import java.io.Serializable;
import java.lang.annotation.Annotation;

import mall.orange.ui.activity.BrowserActivity;
import mall.orange.ui.aop.Permissions;
import mall.orange.ui.aop.PermissionsAspect;
import mall.orange.ui.dialog.CommonShareDialog;
import mall.orange.ui.dialog.KefuDialog;
import mall.orange.ui.dialog.PayDialog;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.manager.ActivityManager;
import mall.orange.ui.pay.wechat.LatteWeChat;
import mall.orange.ui.pay.wechat.callbacks.IWeChatSignInCallback;
import mall.orange.ui.util.AccountManager;
import mall.orange.ui.util.RpNavigationUtil;
import mall.orange.ui.util.ScreenUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * 里面的方法名称要与H5中调用的js方法名称一致
 */
public class WebBean implements Serializable {
    /**
     * Static description of loadScanCode's execution, built once by initJoinPoints and reused on
     * every call to make that call's join point.
     */
    private static JoinPoint.StaticPart loadScanCodeJoinPoint;
    private Activity mActivity;
    private WebView webView;
    public String infoStr = "";

    public WebBean(WebView webView, Activity activity) {
        this.webView = webView;
        this.mActivity = activity;
    }

    public void setInfoStr(String infostr) {
        this.infoStr = infostr;
    }

    static {
        // Runs when the class loads, so loadScanCodeJoinPoint is set before any bridge call can
        // reach loadScanCode.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("WebBean.java", WebBean.class);
        loadScanCodeJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "loadScanCode", "mall.orange.ui.other.WebBean", "java.lang.String", "jsonInfo", "", "void"), 63);
    }

    /**
     * This annotation is read back by reflection inside the method and handed to the aspect, so
     * changing its value changes what the aspect is given.
     */
    @Permissions(value = Manifest.permission.CAMERA)
    @JavascriptInterface
    public void loadScanCode(String jsonInfo) {
        // 经 PermissionsAspect 申请相机权限后再执行 loadScanCodeBody
        try {
            JoinPoint makeJP = Factory.makeJP(loadScanCodeJoinPoint, this, this, jsonInfo);
            PermissionsAspect aspectOf = PermissionsAspect.aspectOf();
            // The order this, jsonInfo, join point must match the indexes LoadScanCodeClosure.run
            // casts: 0 is the WebBean, 1 the string, 2 the join point.
            Object[] objArr = {this, jsonInfo, makeJP};
            ProceedingJoinPoint linkClosureAndJoinPoint = new LoadScanCodeClosure(objArr).linkClosureAndJoinPoint(69648);
            // The annotation is looked up by reflection on the first call and kept in the static
            // field, so later calls skip getDeclaredMethod.
            Annotation annotation = permissionsAnnotation;
            if (annotation == null) {
                annotation = WebBean.class.getDeclaredMethod("loadScanCode", String.class).getAnnotation(Permissions.class);
                permissionsAnnotation = annotation;
            }
            // Control passes to the aspect; if it calls proceed on the linked join point, the
            // closure's run executes the scanner navigation.
            aspectOf.aroundJoinPoint(linkClosureAndJoinPoint, (Permissions) annotation);
        } catch (Throwable throwable) {
            // Rethrows whatever the aspect or reflection threw, checked exceptions included,
            // unchanged rather than wrapped, since this method declares none.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Receives the state unpacked by LoadScanCodeClosure.run and opens the /common/scanner route.
     */
    static final void loadScanCodeBody(WebBean webBean, String jsonInfo, JoinPoint joinPoint) {
        //open a scanner page for result.
        ARouter.getInstance().build("/common/scanner").navigation();
    }

    /**
     * Cache for the Permissions annotation on loadScanCode; null until the first scan request
     * fills it.
     */
    private static Annotation permissionsAnnotation;

    /**
     * H5提交完成，QAback包含success时通知原生提交成功
     */

    @JavascriptInterface
    public void popCurrentVCFunc(String jsonInfo) {
        try {
            // A null or malformed string, or a missing QAback key (getString then returns null and
            // contains throws), all end in the catch below and post nothing.
            JSONObject jsonObject = JSON.parseObject(jsonInfo);
            String QAback = jsonObject.getString("QAback");
            // Matching is by substring, so a value such as "submit_success" also counts.
            if (QAback.contains("success")) {
                //提交成功
                EventBus.getDefault().post(new MessageEvent<String>("action_submit_go", ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 账号退出登录
     */
    @JavascriptInterface
    public void accountLogouFunc(String jsonInfo) {
        // Only the event key matters here; the payload is empty and jsonInfo is not read.
        EventBus.getDefault().post(new MessageEvent<String>("logout_webview", ""));
    }

    /**
     * 进入购物车
     */
    @JavascriptInterface
    public void loadShoppingCarPageFunc(String jsonInfo) {
        //进入购物车
        ARouter.getInstance().build("/home/shop_cart").navigation();
    }

    /**
     * 进入首页
     */
    @JavascriptInterface
    public void loadStoreIndexPageFunc(String jsonInfo) {
        // Posts index 1 under home_index, where loadHomePageFunc posts 0; whoever subscribes
        // decides what each index selects.
        EventBus.getDefault().post(new MessageEvent<Integer>("home_index", 1));
    }

    /**
     * 去登录
     */
    @JavascriptInterface
    public void loadLoginPage(String jsonInfo) {
        ARouter.getInstance().build("/mine/login/wx").navigation();
    }

    /**
     * 商品详情
     */
    @JavascriptInterface
    public void loadGoodsDetailFunc(String jsonInfo) {
        int id;
        try {
            JSONObject jsonObject = JSON.parseObject(jsonInfo);
            // getIntValue yields 0 when id is absent, and that 0 is still sent to the detail page;
            // a numeric string such as "12" becomes 12.
            id = jsonObject.getIntValue("id");
            ARouter.getInstance().build("/home/good/detail").withInt("id", id).navigation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 联系客服
     */
    @JavascriptInterface
    public void loadCallCenterPageFunc(final String jsonInfo) {
        //调用客服页面
        try {
            final JSONObject jsonObject = JSON.parseObject(jsonInfo);
            final int sn_code = jsonObject.getIntValue("sn_code");
            final int sn_type = jsonObject.getIntValue("sn_type");
            // Bridge methods are called on a WebView background thread, so the dialog is built on
            // the UI thread; both codes are read first and captured as finals.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new KefuDialog.Builder(mActivity).setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                            .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                            .setSn_code(sn_code)
                            .setSn_type(sn_type)
                            .setGravity(Gravity.BOTTOM).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 领取优惠券
     */
    @JavascriptInterface
    public void loadGetCouponPageFunc(String jsonInfo) {
        //进入领券中心页面
        ARouter.getInstance().build("/mine/coupon/center").navigation();
    }

    /**
     * 我的订单详情
     *
     * @param jsonInfo {"order_id":"XXXXXX"}
     */
    @JavascriptInterface
    public void loadMyOrderPageFunc(String jsonInfo) {
        // getIntValue turns the documented string form, e.g. "42", into 42; there is no catch
        // here, so unparsable input throws back into the bridge call.
        int order_id = JSON.parseObject(jsonInfo).getIntValue("order_id");
        ARouter.getInstance().build("/mine/order/detail").withInt("order_id", order_id).navigation();
    }

    /**
     * 进入首页
     */
    @JavascriptInterface
    public void loadHomePageFunc(String jsonInfo) {
        EventBus.getDefault().post(new MessageEvent<Integer>("home_index", 0));
    }

    /**
     * 商品分享
     */
    @JavascriptInterface
    public void loadSharePageFunc(String jsonInfo) {
        try {
            // A missing goods_id becomes 0 and is still passed to shareActivity.
            int goodsId = JSON.parseObject(jsonInfo).getIntValue("goods_id");
            RpNavigationUtil.shareActivity("goods", goodsId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 二维码
     */
    @JavascriptInterface
    public void loadGoodsQRCodeImgFunc(String jsonInfo) {
        try {
            int goodsId = JSON.parseObject(jsonInfo).getIntValue("goods_id");
            // Same action as loadSharePageFunc: the QR-code request opens the goods share screen
            // with goods_id.
            RpNavigationUtil.shareActivity("goods", goodsId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回上一页
     */
    @JavascriptInterface
    public void loadLastPageFunc(String jsonInfo) {
        // Back navigation touches the WebView, so it is posted to the UI thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Steps back through the page history first; the activity is finished only when
                // the WebView has nothing to go back to.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    mActivity.finish();
                }
            }
        });
    }

    /**
     * 退出账号
     */
    @JavascriptInterface
    public void loadAccountExitFunc(String jsonInfo) {
        //退出账号
        AccountManager.logout();
    }

    /**
     * 跳转积分页面
     */
    @JavascriptInterface
    public void loadIntegralDetailFunc(String jsonInfo) {
        ARouter.getInstance().build("/mine/jf").navigation();
    }

    /**
     * 积分商城
     */
    @JavascriptInterface
    public void loadIntegralStoreFunc(String jsonInfo) {
        ARouter.getInstance().build("/mine/jf/store").navigation();
    }

    /**
     * 跳转分类页面，暂不处理
     */
    @JavascriptInterface
    public void loadCategoryPageFunc(String jsonInfo) {
    }

    /**
     * 唤醒支付
     */
    @JavascriptInterface
    public void loadPayPageFunc(String jsonInfo) {
        try {
            //{"order_id":"订单ID","goods_type":"商品类型"}
            Timber.d("loadPayPageFunc = " + jsonInfo);
            JSONObject jsonObject = JSON.parseObject(jsonInfo);
            final int order_id = jsonObject.getIntValue("order_id");
            final String goods_type = jsonObject.getString("goods_type");
            // The dialog is posted to the main looper with a 10 ms delay instead of being shown
            // from the bridge thread.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Height is 80% of the screen height, truncated to int: a 2340 px screen gives
                    // 1872 px.
                    new PayDialog.Builder(mActivity).setOrderInfo(goods_type, order_id).setPath("webview").setHeight((int) (ScreenUtils.getScreenHeight(mActivity) * 0.8)).setWidth(ViewGroup.LayoutParams.MATCH_PARENT).setGravity(Gravity.BOTTOM).setCompleteListener(new PayDialog.Builder.PayCompleteListener() {
                        @Override
                        public void onSuccess() {
                            // On success the page's global loadPayPageFuncCallBack function is
                            // invoked with no arguments.
                            webView.loadUrl("javascript:loadPayPageFuncCallBack()");
                        }
                    }).show();
                }
            }, 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 商品搜索
     */
    @JavascriptInterface
    public void loadSearchPageFunc(String jsonInfo) {
        ARouter.getInstance().build("/home/search/good").navigation();
    }

    /**
     * 分享专用数据
     */
    @JavascriptInterface
    public void showSharePanelFunc(String jsonInfo) {
        // Unlike the other dialogs, this one is attached to whichever activity is on top of the
        // stack, not mActivity, and receives jsonInfo unparsed as its share data.
        new Handler(Looper.getMainLooper()).post(() -> new CommonShareDialog.Builder(ActivityManager.getInstance().getTopActivity())
                        .setShareData(jsonInfo)
                        .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                        .setGravity(Gravity.BOTTOM).show()
        );
    }

    /**
     * 点击后打开抽奖中奖页面
     */
    @JavascriptInterface
    public void loadPrizeListPage(String jsonInfo) {
        JSONObject jsonObject = JSON.parseObject(jsonInfo);
        int id = jsonObject.getIntValue("activity_id");
        int id_str = jsonObject.getIntValue("id_str");
        // An id_str of 0, which is also what a missing key gives, becomes an empty string; e.g.
        // {"activity_id":5} sends "5" and "". There is no catch here, so bad JSON throws.
        ARouter.getInstance().build("/mine/luck/list").withString("activity_id", String.valueOf(id)).withString("id_str", id_str == 0 ? "" : String.valueOf(id_str)).navigation();
    }

    /**
     * 打开小程序
     */
    @JavascriptInterface
    public void loadMiniProgramPageFunc(String jsonInfo) {
        String mall_url = JSON.parseObject(jsonInfo).getString("url");//获取h5返回的url
        // Only the failure callback acts, showing the error in a toast; the success callback is
        // empty, and the url is passed on to openMiniProgramePay.
        LatteWeChat.getInstance().onSignSuccess(new IWeChatSignInCallback() {
            @Override
            public void onSignInSuccess(String userInfo) {
            }

            @Override
            public void onSignFail(String errInfo) {
                ToastUtils.show("跳转小程序失败:" + errInfo);
            }
        }).openMiniProgramePay(mActivity, mall_url);
    }

    /**
     * 隐藏顶部导航栏
     */
    @JavascriptInterface
    public void hiddenNavBarFunc(String jsonInfo) {
        // Hiding the toolbar applies only when hosted in BrowserActivity; in any other activity
        // the call does nothing.
        if (mActivity instanceof BrowserActivity) {
            BrowserActivity browserActivity = (BrowserActivity) mActivity;
            browserActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    browserActivity.hideToolBar();
                }
            });
        }
    }

    /**
     * 保存图片到相册
     */
    @JavascriptInterface
    public void saveImg2AlbumFunc(String jsonInfo) {
        // Nothing is decoded here; the base64 text travels as-is in the event under save_64.
        String img_72 = JSON.parseObject(jsonInfo).getString("b64");
        EventBus.getDefault().post(new MessageEvent<String>("save_64", img_72));
    }

    /**
     * 订单详情
     */
    @JavascriptInterface
    public void loadOrderDetail(String jsonInfo) {
        int order_id = JSON.parseObject(jsonInfo).getIntValue("order_id");
        // Same route and key as loadMyOrderPageFunc.
        ARouter.getInstance().build("/mine/order/detail").withInt("order_id", order_id).navigation();
    }

    /**
     * 商品分享
     */
    @JavascriptInterface
    public void showShareViewFunc(String jsonInfo) {
        // Reads the goods id from id, not from goods_id as loadSharePageFunc does.
        RpNavigationUtil.shareActivity("goods", JSON.parseObject(jsonInfo).getIntValue("id"));
    }

    ///----------------------------------以下为废弃或者已经处理接口

    /**
     * 获取用户信息
     */
    @JavascriptInterface
    public void getNativeUserInfoFunc(String jsonInfo) {
    }

    /**
     * H5获取Token与用户信息
     */
    @JavascriptInterface
    public void getUserTokenFunc(String jsonInfo) {
    }


    /**
     * 退出用户
     */
    @JavascriptInterface
    public void loadAccountLogoutFunc(String jsonInfo) {
    }

    /**
     * 我的收藏页面
     */
    @JavascriptInterface
    public void loadMyCollectionPageFunc(String jsonInfo) {
    }

    /**
     * 设置沉浸式状态栏
     */
    @JavascriptInterface
    public void setBgColorFunc(String jsonInfo) {
    }

    /**
     * 抽奖商品列表页面
     */
    @JavascriptInterface
    public void loadLotteryGoodsListPage(String jsonInfo) {
    }

    /**
     * 分享到微信好友
     */
    @JavascriptInterface
    public void share2wxFriendFunc(String jsonInfo) {
    }

    /**
     * 分享到微信朋友圈
     */
    @JavascriptInterface
    public void share2wxTimlineFunc(String jsonInfo) {
    }

    /**
     * Throws the given Throwable unchanged; the cast to T is unchecked because of erasure, so
     * checked exceptions escape undeclared. It never returns, and the RuntimeException return type
     * only lets callers write throw sneakyThrow(...).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
