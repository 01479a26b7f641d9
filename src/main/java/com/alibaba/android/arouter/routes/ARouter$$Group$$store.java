package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

import mall.orange.store.activity.StoreApplyDetailActivity;
import mall.orange.store.activity.StoreApplyListDelegate;
import mall.orange.store.activity.StoreManagerDelegate;
import mall.orange.store.activity.StoreMemberDelegate;
import mall.orange.store.activity.StoreSyDelegate;
import mall.orange.store.activity.StoreTaskListDelegate;

/**
 * Routes of the "store" group: path to its screen, read when the group is first asked for.
 */
public class ARouter$$Group$$store implements IRouteGroup {

  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/store/apply/detail", RouteMeta.build(RouteType.ACTIVITY, StoreApplyDetailActivity.class, "/store/apply/detail", "store", new HashMap<String, Integer>(){{put("data", 9); }}, -1, -2147483648));
    atlas.put("/store/apply/list", RouteMeta.build(RouteType.ACTIVITY, StoreApplyListDelegate.class, "/store/apply/list", "store", null, -1, -2147483648));
    atlas.put("/store/manager", RouteMeta.build(RouteType.ACTIVITY, StoreManagerDelegate.class, "/store/manager", "store", null, -1, -2147483648));
    atlas.put("/store/person/info", RouteMeta.build(RouteType.ACTIVITY, StoreMemberDelegate.class, "/store/person/info", "store", new HashMap<String, Integer>(){{put("uid", 3); put("type", 8); }}, -1, -2147483648));
    atlas.put("/store/store/sy", RouteMeta.build(RouteType.ACTIVITY, StoreSyDelegate.class, "/store/store/sy", "store", null, -1, -2147483648));
    atlas.put("/store/task/list", RouteMeta.build(RouteType.ACTIVITY, StoreTaskListDelegate.class, "/store/task/list", "store", null, -1, -2147483648));
  }
}
