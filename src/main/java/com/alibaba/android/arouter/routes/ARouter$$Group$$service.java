package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

import mall.orange.ui.arouter.JsonServiceImpl;

/**
 * Routes of the "service" group: path to its screen, read when the group is first asked for.
 */
public class ARouter$$Group$$service implements IRouteGroup {

  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // A provider, not an activity: the same class is also listed by interface name in
    // ARouter$$Providers$$baseui.
    atlas.put("/service/json", RouteMeta.build(RouteType.PROVIDER, JsonServiceImpl.class, "/service/json", "service", null, -1, -2147483648));
  }
}
