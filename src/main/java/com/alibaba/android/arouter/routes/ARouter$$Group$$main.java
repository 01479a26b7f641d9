/*
 * Gives the main group, which the app root table maps to this class, its single activity route
 * /main/home with one parameter, index.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

import mall.orange.shop.ui.activity.HomeActivity;

/**
 * Routes of the "main" group: the app's home screen with its tabs.
 */
public class ARouter$$Group$$main implements IRouteGroup {

  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Key, path argument and group name must agree with each other and with the root entry "main".
    atlas.put("/main/home", RouteMeta.build(RouteType.ACTIVITY, HomeActivity.class, "/main/home", "main", new HashMap<String, Integer>(){{put("index", 3); }}, -1, -2147483648));
  }
}
