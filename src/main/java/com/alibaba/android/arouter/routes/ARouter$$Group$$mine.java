package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

import mall.orange.mine.activity.BindPhoneActivity;
import mall.orange.mine.activity.BindWxActivity;
import mall.orange.mine.activity.LoginPasswordActivity;
import mall.orange.mine.activity.LoginPhoneActivity;
import mall.orange.mine.activity.LoginWxActivity;
import mall.orange.mine.activity.PasswordSettingActivity;

/**
 * Routes of the "mine" group: path to its screen, read when the group is first asked for.
 */
public class ARouter$$Group$$mine implements IRouteGroup {

  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/mine/login/bind_phone", RouteMeta.build(RouteType.ACTIVITY, BindPhoneActivity.class, "/mine/login/bind_phone", "mine", new HashMap<String, Integer>(){{put("uid", 8); put("token", 8); }}, -1, -2147483648));
    atlas.put("/mine/login/bind_wx", RouteMeta.build(RouteType.ACTIVITY, BindWxActivity.class, "/mine/login/bind_wx", "mine", new HashMap<String, Integer>(){{put("phone", 8); }}, -1, -2147483648));
    atlas.put("/mine/login/phone", RouteMeta.build(RouteType.ACTIVITY, LoginPhoneActivity.class, "/mine/login/phone", "mine", null, -1, -2147483648));
    atlas.put("/mine/login/phone_password", RouteMeta.build(RouteType.ACTIVITY, LoginPasswordActivity.class, "/mine/login/phone_password", "mine", null, -1, -2147483648));
    atlas.put("/mine/login/setting_pwd", RouteMeta.build(RouteType.ACTIVITY, PasswordSettingActivity.class, "/mine/login/setting_pwd", "mine", null, -1, -2147483648));
    atlas.put("/mine/login/wx", RouteMeta.build(RouteType.ACTIVITY, LoginWxActivity.class, "/mine/login/wx", "mine", null, -1, -2147483648));
  }
}
