/*
 * Fills the mine group's table, which the mine root table maps to this class, with thirty-two
 * activity routes listed in path order. Each line keys a RouteMeta by the same path it passes to
 * build, gives "mine" as group, passes null or a map from parameter name to integer code, and ends
 * with the same two numbers, -1 and Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

import mall.orange.mine.activity.AboutActivity;
import mall.orange.mine.activity.AddressListActivity;
import mall.orange.mine.activity.BindPhoneActivity;
import mall.orange.mine.activity.BindWxActivity;
import mall.orange.mine.activity.ConvertWalletActivity;
import mall.orange.mine.activity.CouponCenterActivity;
import mall.orange.mine.activity.CouponHistoryActivity;
import mall.orange.mine.activity.LoginOut1Activity;
import mall.orange.mine.activity.LoginOut2Activity;
import mall.orange.mine.activity.LoginOut3Activity;
import mall.orange.mine.activity.LoginPasswordActivity;
import mall.orange.mine.activity.LoginPhoneActivity;
import mall.orange.mine.activity.LoginWxActivity;
import mall.orange.mine.activity.MineCouponActivity;
import mall.orange.mine.activity.MineLuckListActivity;
import mall.orange.mine.activity.OrderDetailActivity;
import mall.orange.mine.activity.OrderListActivity;
import mall.orange.mine.activity.PasswordSettingActivity;
import mall.orange.mine.activity.PayChargeDelegate;
import mall.orange.mine.activity.PersonJfDelegate;
import mall.orange.mine.activity.PersonJtDelegate;
import mall.orange.mine.activity.PersonSettingDelegate;
import mall.orange.mine.activity.PersonYeDelegate;
import mall.orange.mine.activity.ProtocolListActivity;
import mall.orange.mine.activity.RechargeBalanceActivity;
import mall.orange.mine.activity.SettingActivity;
import mall.orange.mine.activity.SuggestAddActivity;
import mall.orange.mine.activity.SuggestDetailActivity;
import mall.orange.mine.activity.SuggestListActivity;
import mall.orange.mine.activity.WithdrawToAccountActivity;
import mall.orange.mine.jf.MineJfGoodsListActivity;
import mall.orange.mine.jf.MineJfStoreActivity;

/**
 * Routes of the "mine" group: path to its screen, read when the group is first asked for.
 */
public class ARouter$$Group$$mine implements IRouteGroup {

  /**
   * Receives the map to fill; put replaces any entry already under the same path, so a repeated
   * path here would keep only its later line.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Key and path argument are the same string on this and every line below; callers must use it
    // character for character.
    atlas.put("/mine/account/abort", RouteMeta.build(RouteType.ACTIVITY, AboutActivity.class, "/mine/account/abort", "mine", null, -1, -2147483648));
    atlas.put("/mine/account/setting", RouteMeta.build(RouteType.ACTIVITY, SettingActivity.class, "/mine/account/setting", "mine", null, -1, -2147483648));
    atlas.put("/mine/address/list", RouteMeta.build(RouteType.ACTIVITY, AddressListActivity.class, "/mine/address/list", "mine", null, -1, -2147483648));
    atlas.put("/mine/convert/wallet", RouteMeta.build(RouteType.ACTIVITY, ConvertWalletActivity.class, "/mine/convert/wallet", "mine", null, -1, -2147483648));
    atlas.put("/mine/coupon/center", RouteMeta.build(RouteType.ACTIVITY, CouponCenterActivity.class, "/mine/coupon/center", "mine", null, -1, -2147483648));
    atlas.put("/mine/coupon/history", RouteMeta.build(RouteType.ACTIVITY, CouponHistoryActivity.class, "/mine/coupon/history", "mine", null, -1, -2147483648));
    atlas.put("/mine/coupon/list", RouteMeta.build(RouteType.ACTIVITY, MineCouponActivity.class, "/mine/coupon/list", "mine", null, -1, -2147483648));
    // /mine/jf, /mine/jf/goods/list and /mine/jf/store are three unrelated keys; nothing in this
    // table links a shorter path to the longer ones.
    atlas.put("/mine/jf", RouteMeta.build(RouteType.ACTIVITY, PersonJfDelegate.class, "/mine/jf", "mine", null, -1, -2147483648));
    atlas.put("/mine/jf/goods/list", RouteMeta.build(RouteType.ACTIVITY, MineJfGoodsListActivity.class, "/mine/jf/goods/list", "mine", null, -1, -2147483648));
    atlas.put("/mine/jf/store", RouteMeta.build(RouteType.ACTIVITY, MineJfStoreActivity.class, "/mine/jf/store", "mine", null, -1, -2147483648));
    atlas.put("/mine/jt", RouteMeta.build(RouteType.ACTIVITY, PersonJtDelegate.class, "/mine/jt", "mine", null, -1, -2147483648));
    // Both parameters, uid and token, carry code 8; routes without parameters, like those above,
    // pass null rather than an empty map.
    atlas.put("/mine/login/bind_phone", RouteMeta.build(RouteType.ACTIVITY, BindPhoneActivity.class, "/mine/login/bind_phone", "mine", new HashMap<String, Integer>(){{put("uid", 8); put("token", 8); }}, -1, -2147483648));
    atlas.put("/mine/login/bind_wx", RouteMeta.build(RouteType.ACTIVITY, BindWxActivity.class, "/mine/login/bind_wx", "mine", new HashMap<String, Integer>(){{put("phone", 8); }}, -1, -2147483648));
    // /mine/login/phone and /mine/login/phone_password lead to two different classes and take no
    // parameters.
    atlas.put("/mine/login/phone", RouteMeta.build(RouteType.ACTIVITY, LoginPhoneActivity.class, "/mine/login/phone", "mine", null, -1, -2147483648));
    atlas.put("/mine/login/phone_password", RouteMeta.build(RouteType.ACTIVITY, LoginPasswordActivity.class, "/mine/login/phone_password", "mine", null, -1, -2147483648));
    atlas.put("/mine/login/setting_pwd", RouteMeta.build(RouteType.ACTIVITY, PasswordSettingActivity.class, "/mine/login/setting_pwd", "mine", null, -1, -2147483648));
    atlas.put("/mine/login/wx", RouteMeta.build(RouteType.ACTIVITY, LoginWxActivity.class, "/mine/login/wx", "mine", null, -1, -2147483648));
    // Three separate routes, one class each, differing only in the trailing number of the path.
    atlas.put("/mine/logout_1", RouteMeta.build(RouteType.ACTIVITY, LoginOut1Activity.class, "/mine/logout_1", "mine", null, -1, -2147483648));
    atlas.put("/mine/logout_2", RouteMeta.build(RouteType.ACTIVITY, LoginOut2Activity.class, "/mine/logout_2", "mine", null, -1, -2147483648));
    atlas.put("/mine/logout_3", RouteMeta.build(RouteType.ACTIVITY, LoginOut3Activity.class, "/mine/logout_3", "mine", null, -1, -2147483648));
    atlas.put("/mine/luck/list", RouteMeta.build(RouteType.ACTIVITY, MineLuckListActivity.class, "/mine/luck/list", "mine", new HashMap<String, Integer>(){{put("activity_id", 3); }}, -1, -2147483648));
    // Code 3 for order_id and 8 for position: each name keeps whatever code its own route gives
    // it.
    atlas.put("/mine/order/detail", RouteMeta.build(RouteType.ACTIVITY, OrderDetailActivity.class, "/mine/order/detail", "mine", new HashMap<String, Integer>(){{put("order_id", 3); put("position", 8); }}, -1, -2147483648));
    // type has code 8 here but code 3 three lines below at /mine/pay/withdraw/account, so a code
    // belongs to the route, not to the parameter name.
    atlas.put("/mine/order/list", RouteMeta.build(RouteType.ACTIVITY, OrderListActivity.class, "/mine/order/list", "mine", new HashMap<String, Integer>(){{put("type", 8); }}, -1, -2147483648));
    // PayChargeDelegate, like the Person...Delegate classes in this table, is registered as
    // RouteType.ACTIVITY, the same type as every other line here.
    atlas.put("/mine/pay/charge/withdraw", RouteMeta.build(RouteType.ACTIVITY, PayChargeDelegate.class, "/mine/pay/charge/withdraw", "mine", null, -1, -2147483648));
    atlas.put("/mine/pay/pay/withdraw", RouteMeta.build(RouteType.ACTIVITY, RechargeBalanceActivity.class, "/mine/pay/pay/withdraw", "mine", null, -1, -2147483648));
    atlas.put("/mine/pay/withdraw/account", RouteMeta.build(RouteType.ACTIVITY, WithdrawToAccountActivity.class, "/mine/pay/withdraw/account", "mine", new HashMap<String, Integer>(){{put("type", 3); }}, -1, -2147483648));
    atlas.put("/mine/protocol/list", RouteMeta.build(RouteType.ACTIVITY, ProtocolListActivity.class, "/mine/protocol/list", "mine", null, -1, -2147483648));
    atlas.put("/mine/setting", RouteMeta.build(RouteType.ACTIVITY, PersonSettingDelegate.class, "/mine/setting", "mine", null, -1, -2147483648));
    // The only parameter in this group with code 11.
    atlas.put("/mine/suggest/add", RouteMeta.build(RouteType.ACTIVITY, SuggestAddActivity.class, "/mine/suggest/add", "mine", new HashMap<String, Integer>(){{put("types", 11); }}, -1, -2147483648));
    atlas.put("/mine/suggest/detail", RouteMeta.build(RouteType.ACTIVITY, SuggestDetailActivity.class, "/mine/suggest/detail", "mine", new HashMap<String, Integer>(){{put("id", 3); }}, -1, -2147483648));
    atlas.put("/mine/suggest/list", RouteMeta.build(RouteType.ACTIVITY, SuggestListActivity.class, "/mine/suggest/list", "mine", null, -1, -2147483648));
    // Last line in path order; since lines are keyed, their order does not change what ends up in
    // the map.
    atlas.put("/mine/ye", RouteMeta.build(RouteType.ACTIVITY, PersonYeDelegate.class, "/mine/ye", "mine", null, -1, -2147483648));
  }
}
