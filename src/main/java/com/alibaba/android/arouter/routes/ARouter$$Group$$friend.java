package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

import mall.orange.home.activity.FriendPayActivity;

/**
 * Routes of the "friend" group: path to its screen, read when the group is first asked for.
 */
public class ARouter$$Group$$friend implements IRouteGroup {

  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key, the path argument and the group agree: the path starts with /friend/. Change all
    // three together.
    atlas.put("/friend/pay", RouteMeta.build(RouteType.ACTIVITY, FriendPayActivity.class, "/friend/pay", "friend", new java.util.HashMap<String, Integer>(){{put("order_id", 3); }}, -1, -2147483648));
  }
}
