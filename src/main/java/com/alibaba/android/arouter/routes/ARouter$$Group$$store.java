/*
 * Fills the store group's table with fifteen activity routes, in path order, each keyed by the
 * same path string it passes to RouteMeta.build with "store" as group. Lines with parameters pass
 * an anonymous HashMap from parameter name to integer code; the rest pass null.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

import mall.orange.store.activity.GoodHistoryActivity;
import mall.orange.store.activity.StoreApplyDetailActivity;
import mall.orange.store.activity.StoreApplyListDelegate;
import mall.orange.store.activity.StoreCanClearingActivity;
import mall.orange.store.activity.StoreClearingRecordActivity;
import mall.orange.store.activity.StoreManagerDelegate;
import mall.orange.store.activity.StoreMemberDelegate;
import mall.orange.store.activity.StoreOrderDetailActivity;
import mall.orange.store.activity.StoreOrderListActivity;
import mall.orange.store.activity.StoreRankActivity;
import mall.orange.store.activity.StoreSyDelegate;
import mall.orange.store.activity.StoreTaskListDelegate;
import mall.orange.store.activity.StoreTeamActivity;
import mall.orange.store.activity.StoreWithDrawDelegate;
import mall.orange.store.activity.StoreWithDrawedDelegate;

/**
 * Routes of the "store" group: path to its screen, read when the group is first asked for.
 */
public class ARouter$$Group$$store implements IRouteGroup {

  /**
   * put replaces earlier entries under the same key, so the final contents depend only on the set
   * of paths, not on line order, while paths stay unique as they are here.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // data with code 9 is this route's only parameter; code 9 also appears in the home group for
    // titles and images.
    atlas.put("/store/apply/detail", RouteMeta.build(RouteType.ACTIVITY, StoreApplyDetailActivity.class, "/store/apply/detail", "store", new HashMap<String, Integer>(){{put("data", 9); }}, -1, -2147483648));
    atlas.put("/store/apply/list", RouteMeta.build(RouteType.ACTIVITY, StoreApplyListDelegate.class, "/store/apply/list", "store", null, -1, -2147483648));
    atlas.put("/store/can/clearing", RouteMeta.build(RouteType.ACTIVITY, StoreCanClearingActivity.class, "/store/can/clearing", "store", null, -1, -2147483648));
    atlas.put("/store/clearing/record", RouteMeta.build(RouteType.ACTIVITY, StoreClearingRecordActivity.class, "/store/clearing/record", "store", new HashMap<String, Integer>(){{put("money", 8); }}, -1, -2147483648));
    // Three parameters with three different codes, 3, 11 and 8, on one route.
    atlas.put("/store/good/history", RouteMeta.build(RouteType.ACTIVITY, GoodHistoryActivity.class, "/store/good/history", "store", new HashMap<String, Integer>(){{put("id", 3); put("goods", 11); put("type", 8); }}, -1, -2147483648));
    atlas.put("/store/manager", RouteMeta.build(RouteType.ACTIVITY, StoreManagerDelegate.class, "/store/manager", "store", null, -1, -2147483648));
    // order_id and uid both carry code 3 here, while the home group gives uid code 8; codes are
    // read per route.
    atlas.put("/store/order/detail", RouteMeta.build(RouteType.ACTIVITY, StoreOrderDetailActivity.class, "/store/order/detail", "store", new HashMap<String, Integer>(){{put("order_id", 3); put("uid", 3); }}, -1, -2147483648));
    atlas.put("/store/order/list", RouteMeta.build(RouteType.ACTIVITY, StoreOrderListActivity.class, "/store/order/list", "store", new HashMap<String, Integer>(){{put("type", 8); }}, -1, -2147483648));
    // Same uid code 3 as the order detail route, with type as code 8 as in /store/order/list.
    atlas.put("/store/person/info", RouteMeta.build(RouteType.ACTIVITY, StoreMemberDelegate.class, "/store/person/info", "store", new HashMap<String, Integer>(){{put("uid", 3); put("type", 8); }}, -1, -2147483648));
    atlas.put("/store/rank/list", RouteMeta.build(RouteType.ACTIVITY, StoreRankActivity.class, "/store/rank/list", "store", null, -1, -2147483648));
    // The key is the whole string, group segment included, so "store" appears twice in it.
    atlas.put("/store/store/sy", RouteMeta.build(RouteType.ACTIVITY, StoreSyDelegate.class, "/store/store/sy", "store", null, -1, -2147483648));
    atlas.put("/store/task/list", RouteMeta.build(RouteType.ACTIVITY, StoreTaskListDelegate.class, "/store/task/list", "store", null, -1, -2147483648));
    atlas.put("/store/team/list", RouteMeta.build(RouteType.ACTIVITY, StoreTeamActivity.class, "/store/team/list", "store", null, -1, -2147483648));
    // /store/withdraw/list and /store/withdrawing/list are separate keys, mapped to
    // StoreWithDrawDelegate and StoreWithDrawedDelegate.
    atlas.put("/store/withdraw/list", RouteMeta.build(RouteType.ACTIVITY, StoreWithDrawDelegate.class, "/store/withdraw/list", "store", null, -1, -2147483648));
    atlas.put("/store/withdrawing/list", RouteMeta.build(RouteType.ACTIVITY, StoreWithDrawedDelegate.class, "/store/withdrawing/list", "store", null, -1, -2147483648));
  }
}
