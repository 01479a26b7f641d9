/*
 * Declares the string keys that tag event-bus messages, and an annotation type that lint uses to
 * check that a String annotated with it is one of them. Retention is SOURCE, so the annotation
 * leaves no trace at run time and receivers still compare plain strings, as BrowserFragment does
 * in onMessageEvent.
 */
package mall.orange.ui.eventbus;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@StringDef({
        EventBusAction.ACTION_SUBMIT_GO,

        EventBusAction.REFRESH_AVATAR_NAME,
        EventBusAction.TOKEN_INVI,

        EventBusAction.LOGIN_OUT,
        EventBusAction.LOGIN_SUCCESS,
        EventBusAction.LOGIN_CLOSE_CODE,
        EventBusAction.LOGIN_CLOSE_PASSWORD,
        EventBusAction.NOTICE_NOT_CLOSE,

        EventBusAction.GOOD_SHOW_SKU,
        EventBusAction.SHOP_CART_SKU_RESELECTED,
        EventBusAction.SHOP_CART_ALL_CHANGE,
        EventBusAction.CART_NUMBER,

        EventBusAction.GOOD_DETAIL_SKU_SELECT,
        EventBusAction.GOOD_DETAIL_DOWN_PICTURE,
        EventBusAction.GOOD_DETAIL_DOWN_VIDEO,
        EventBusAction.GOOD_DETAIL_SKU_UNSELECT,
        EventBusAction.HOME_INDEX,

        EventBusAction.ORDER_LIST_KEYWORD,
        EventBusAction.ACTIVITY_POP,
        EventBusAction.ORDER_TIME_OUT,
        EventBusAction.ADDRESS_ADD,
        EventBusAction.RANK_MONTH,
        EventBusAction.HOME_CLICK,
        EventBusAction.STORE_TEAM_TYPE_CHANGE,
        EventBusAction.HOME_STORE_CHANGE,
        EventBusAction.STORE_UP_APPLY,

        EventBusAction.PAY_DIALOG_ORDER_DETAIL,
        EventBusAction.LOGIN_CLOSE_WX,
        EventBusAction.LOGIN_MEMBER_TYPE_UPDATE,
        EventBusAction.ORDER_DETAIL_DELETE,
        EventBusAction.LOGOUT_WEBVIEW,

        EventBusAction.SCANNER_SUCCESS,
        EventBusAction.CART_GOOD_CLEARING,
        EventBusAction.SAVE_64

})
@Retention(RetentionPolicy.SOURCE)
public @interface EventBusAction  {
    // Receivers match on these string values, not on the constant names, so two keys sharing a
    // value could not be told apart.
    String REFRESH_AVATAR_NAME = "refresh_avatar_name";

    String TOKEN_INVI = "token_invi";
    String LOGIN_OUT = "login_out";
    // BrowserFragment reacts to this key by flagging its web view for a rebuild on the next
    // onResume.
    String LOGIN_SUCCESS = "login_success";
    String RANK_MONTH = "rank_month";


    String LOGIN_CLOSE_CODE = "login_close_code";
    String LOGIN_CLOSE_PASSWORD = "login_close_password";
    String LOGIN_CLOSE_WX = "login_close_wx";
    // The value does not echo the name, so code that matches the literal must use
    // update_member_ok.
    String LOGIN_MEMBER_TYPE_UPDATE = "update_member_ok";


    String GOOD_SHOW_SKU = "good_show_sku";
    String SHOP_CART_SKU_RESELECTED = "shop_cart_sku_reselected";
    // Likewise its value is good_cart_cancel_all rather than a form of the constant's name.
    String SHOP_CART_ALL_CHANGE = "good_cart_cancel_all";
    String GOOD_DETAIL_SKU_SELECT = "good_detail_sku_select";//详情sku多选
    String GOOD_DETAIL_DOWN_PICTURE = "good_detail_down_picture";
    String GOOD_DETAIL_DOWN_VIDEO = "good_detail_down_video";
    String GOOD_DETAIL_SKU_UNSELECT = "good_detail_sku_unselect";
    String HOME_INDEX = "home_index";

    String ACTIVITY_POP = "activity_pop";

    String ADDRESS_ADD = "address_add";
    String CART_NUMBER = "cart_number";

    String ACTION_SUBMIT_GO = "action_submit_go";
    String NOTICE_NOT_CLOSE = "notice_not_close";
    String ORDER_LIST_KEYWORD = "order_list_keyword";

    String ORDER_TIME_OUT = "order_time_out";
    String HOME_CLICK = "home_click";
    String STORE_TEAM_TYPE_CHANGE = "store_team_type_change";


    String HOME_STORE_CHANGE = "home_store_change";
    String STORE_UP_APPLY= "store_up_apply";//用户升级，返回刷新个人中心

    String PAY_DIALOG_ORDER_DETAIL= "pay_dialog_order_detail";
    String ORDER_DETAIL_DELETE = "order_detail_delete";

    String LOGOUT_WEBVIEW = "logout_webview";
    String SCANNER_SUCCESS = "scanner_success";
    String CART_GOOD_CLEARING = "cart_good_clearing";
    String SAVE_64 = "save_64";

}
