/*
 * Holds the route path strings for the mine module, each built by appending a suffix to the
 * "/mine/" group prefix: for example, SETTING resolves to "/mine/account/setting". Interface
 * fields are implicitly static final compile-time constants, so they can be used inside
 * annotations such as @Route. The @StringDef with SOURCE retention lets lint limit String values
 * annotated with MinePath to these constants, and the annotation is not kept in the compiled
 * class. AddressListActivity registers under ADDRESS_LIST and BindPhoneActivity under
 * LOGIN_BIND_PHONE.
 */
package mall.orange.mine;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 商城路径管理
 */
@Retention(RetentionPolicy.SOURCE)
@StringDef({
        // Every constant declared below must also appear in this list, or lint flags it wherever a
        // MinePath-annotated String is expected.
        MinePath._GROUP,
        MinePath.LOGOUT_1,
        MinePath.LOGOUT_2,
        MinePath.LOGOUT_3,
        MinePath.LOGIN_PHONE,
        MinePath.LOGIN_BIND_WX,
        MinePath.LOGIN_PHONE_PASSWORD,
        MinePath.SETTING,
        MinePath.ABORT,
        MinePath.SUGGEST_ADD,
        MinePath.SUGGEST,
        MinePath.SUGGEST_DETAIL,
        MinePath.PROTOCOL_LIST,
        MinePath.ADDRESS_LIST,
        MinePath.CONVERT_WALLET,
        MinePath.COUPON_HISTORY,
        MinePath.MINE_JF_WATCH,
        MinePath.MINE_YE_WATCH,
        MinePath.MINE_JT_WATCH,
        MinePath.MINE_PAY_CHARGE_WITHDRAW,
        MinePath.MINE_SETTING,
        MinePath.MINE_JF_GOODS_LIST,
        MinePath.MINE_JF_STORE,
        MinePath.LOGIN_BIND_PHONE,
        MinePath.LOGIN_SETTING_PASSWORD,
})
public @interface MinePath {

    /**
     * 我的模块
     */
    String _GROUP = "/mine/";

    // Resolves to "/mine/logout_1".
    String LOGOUT_1 = _GROUP + "logout_1";

    // Resolves to "/mine/logout_2".
    String LOGOUT_2 = _GROUP + "logout_2";

    // Resolves to "/mine/logout_3".
    String LOGOUT_3 = _GROUP + "logout_3";

    /**
     * 登录页
     */
    String LOGIN_PHONE = _GROUP + "login/phone";

    /**
     * 绑定微信
     */
    String LOGIN_BIND_WX = _GROUP + "login/bind_wx";

    /**
     * 手机号+密码
     */
    String LOGIN_PHONE_PASSWORD = _GROUP + "login/phone_password";

    /**
     * 账号设置
     */
    String SETTING = _GROUP + "account/setting";

    // Resolves to "/mine/account/abort", next to SETTING under the same "account/" segment.
    String ABORT = _GROUP + "account/abort";

    String SUGGEST_ADD = _GROUP + "suggest/add";

    String SUGGEST = _GROUP + "suggest/list";

    String SUGGEST_DETAIL = _GROUP + "suggest/detail";

    /**
     * 协议列表
     */
    String PROTOCOL_LIST = _GROUP + "protocol/list";
    /**
     * 收货地址
     */
    String ADDRESS_LIST = _GROUP + "address/list";

    // 兑换卡券
    String CONVERT_WALLET = _GROUP + "convert/wallet";

    // 优惠券列表
    String COUPON_HISTORY = _GROUP + "coupon/history";

    // 积分记录
    String MINE_JF_WATCH = _GROUP + "jf";
    // 旺值记录
    String MINE_YE_WATCH = _GROUP + "ye";

    // Resolves to "/mine/jt", alongside "/mine/jf" and "/mine/ye" above.
    String MINE_JT_WATCH = _GROUP + "jt";

    //上下分
    String MINE_PAY_CHARGE_WITHDRAW = _GROUP + "pay/charge/withdraw";

    //设置
    String MINE_SETTING = _GROUP + "setting";

    // 积分商品列表
    String MINE_JF_GOODS_LIST = _GROUP + "jf/goods/list";

    // 积分门店
    String MINE_JF_STORE = _GROUP + "jf/store";

    // Resolves to "/mine/login/bind_phone", the route BindPhoneActivity is registered under.
    String LOGIN_BIND_PHONE = _GROUP + "login/bind_phone";

    // Resolves to "/mine/login/setting_pwd"; BindPhoneActivity opens it after a bind when the
    // account reports is_pwd 0.
    String LOGIN_SETTING_PASSWORD = _GROUP + "login/setting_pwd";
}
