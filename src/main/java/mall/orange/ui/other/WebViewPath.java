/*
 * Path and query fragments for building web-page and mini-program addresses; those ending in "="
 * expect a value appended, e.g. AFTER_APPLY + 42 gives "/createAfterSale?order_id=42". The
 * source-only StringDef lets lint restrict annotated strings to these ten constants.
 */
package mall.orange.ui.other;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@StringDef({WebViewPath.AFTER_LIST,
        WebViewPath.AFTER_APPLY,
        WebViewPath.MINI_INDEX,
        WebViewPath.LUCKY,
        WebViewPath.ACTIVITY_PAGE,
        WebViewPath.BE_STORE,
        WebViewPath.WECHAT_ACTIVITY_PAGE,
        WebViewPath.SIGN,
        WebViewPath.FRIEND_PAY_X,
        WebViewPath.FRIEND_PAY})
@Retention(RetentionPolicy.SOURCE)
public @interface WebViewPath {
    /**
     * 售后列表
     */
    String AFTER_LIST = "/afterSaleList";

    /**
     * 申请售后
     */
    String AFTER_APPLY = "/createAfterSale?order_id=";

    /**
     * 小程序启动首页地址
     */
    String MINI_INDEX = "pages/index/index?referrer_id=";

    //抽奖链接
    String LUCKY = "/luckyDraw?activity_id=";
    //活动链接
    String ACTIVITY_PAGE = "/pages/AutoPage/AutoPage?id=";
    //活动链接
    String WECHAT_ACTIVITY_PAGE = "/activityPage?id=";
    //签到
    String SIGN = "/sign?id=";
    //成为会员
    String BE_STORE = "/beStore";
    //好友代付h5
    String FRIEND_PAY = "/openFriendPay?order_id=";
    //好友代付小程序
    String FRIEND_PAY_X = "/pages/payForAnother/get/get?id=";
}
