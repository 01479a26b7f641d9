/*
 * Collects slash-separated path strings as constants, grouped by the inline comments into home,
 * mine and common sections, plus a nested class holding one private base path. As constant fields
 * of an annotation type, each is implicitly public, static and final.
 */
package mall.orange.ui.arouter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SOURCE retention keeps the annotation out of class files, and the string fields are compile-time
 * constants, so the compiler inlines each value where it is read.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface CommonPath {
    //home
    class Guide {
        private static final String GUIDE_BASE = "/page/index/guide";
    }

    String HOME = "/main/home";

    String GOOD_DETAIL = "/home/good/detail";
    String GOOD_SEARCH = "/home/search/good";
    String GOOD_SEARCH_RESULT = "/home/search/good/result";
    String SHARE_PLATFORM = "/home/good/share";
    String ADDRESS_ADD = "/home/address/add";
    String ORDER_LIST = "/mine/order/list";
    String ORDER_DETAIL = "/mine/order/detail";
    String SHOP_CART = "/home/shop_cart";
    String PAY_SUCCESS = "/home/order/pay_success";
    String FRIEND_PAY = "/friend/pay";

    //mine
    String LOGIN_WX = "/mine/login/wx";
    String MINE_COUPON = "/mine/coupon/list";//我的优惠券
    String COUPON_CENTER = "/mine/coupon/center";//优惠券中心
    String MINE_JF_WATCH = "/mine/jf";//我的积分
    String MINE_JF_STORE = "/mine/jf/store";//积分商城

    String MINE_PAY_PAY = "/mine/pay/pay/withdraw"; // 提现中心
    String MINE_WITHDRAW_ACCOUNT = "/mine/pay/withdraw/account"; // 提现账户
    String LUCK_LIST = "/mine/luck/list";


    //common
    String WEBVIEW = "/common/webview/webview";
    String SCANNER = "/common/scanner";
    String PLAY_VIDEO = "/common/play/video";
    String CONFIG_SORT = "/home/config/sort"; // 分类顺序
}
