/*
 * Registers the home group's ten activity routes into the atlas: each line keys a RouteMeta by its
 * path, names "home" as group and, where the screen takes parameters, passes a name-to-code map;
 * the last two arguments are the same on every line.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

import mall.orange.home.activity.AddressAddActivity;
import mall.orange.home.activity.CommentListActivity;
import mall.orange.home.activity.GoodDetailActivity;
import mall.orange.home.activity.PaySuccessDelegate;
import mall.orange.home.activity.SearchActivity;
import mall.orange.home.activity.SearchResultActivity;
import mall.orange.home.activity.ShareActivity;
import mall.orange.home.activity.ShopCartActivity;
import mall.orange.home.activity.SkuBigImageActivity;
import mall.orange.home.activity.SortConfigDelegate;

/**
 * Routes of the "home" group: path to its screen, read when the group is first asked for.
 */
public class ARouter$$Group$$home implements IRouteGroup {

  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Map.put replaces an earlier entry with the same key, so the order of these lines matters
    // only if two of them share a path.
    atlas.put("/home/address/add", RouteMeta.build(RouteType.ACTIVITY, AddressAddActivity.class, "/home/address/add", "home", new java.util.HashMap<String, Integer>(){{put("id", 3); }}, -1, -2147483648));
    // PaySuccessDelegate gets RouteType.ACTIVITY like every other entry here, whatever its class
    // name says.
    atlas.put("/home/order/pay_success", RouteMeta.build(RouteType.ACTIVITY, PaySuccessDelegate.class, "/home/order/pay_success", "home", new java.util.HashMap<String, Integer>(){{put("order_id", 3); put("goods_type", 8); put("path", 8); }}, -1, -2147483648));
    // Codes belong to each route's own map: "uid" has code 8 here, while the store group gives its
    // "uid" code 3.
    atlas.put("/home/good/share", RouteMeta.build(RouteType.ACTIVITY, ShareActivity.class, "/home/good/share", "home", new java.util.HashMap<String, Integer>(){{put("path", 8); put("id", 3); put("uid", 8); put("bg", 10); }}, -1, -2147483648));
    // Null stands for a route with no parameters, as for the shop cart and the search screen.
    atlas.put("/home/shop_cart", RouteMeta.build(RouteType.ACTIVITY, ShopCartActivity.class, "/home/shop_cart", "home", null, -1, -2147483648));
    atlas.put("/home/good/comment/list", RouteMeta.build(RouteType.ACTIVITY, CommentListActivity.class, "/home/good/comment/list", "home", new java.util.HashMap<String, Integer>(){{put("id", 3); }}, -1, -2147483648));
    atlas.put("/home/good/detail", RouteMeta.build(RouteType.ACTIVITY, GoodDetailActivity.class, "/home/good/detail", "home", new java.util.HashMap<String, Integer>(){{put("id", 3); }}, -1, -2147483648));
    atlas.put("/home/good/sku_show_big", RouteMeta.build(RouteType.ACTIVITY, SkuBigImageActivity.class, "/home/good/sku_show_big", "home", new java.util.HashMap<String, Integer>(){{put("titles", 9); put("images", 9); put("current", 3); }}, -1, -2147483648));
    atlas.put("/home/config/sort", RouteMeta.build(RouteType.ACTIVITY, SortConfigDelegate.class, "/home/config/sort", "home", new java.util.HashMap<String, Integer>(){{put("paramsId", 8); put("title", 8); }}, -1, -2147483648));
    atlas.put("/home/search/good", RouteMeta.build(RouteType.ACTIVITY, SearchActivity.class, "/home/search/good", "home", null, -1, -2147483648));
    // This path extends /home/search/good, but the two are separate keys; a lookup of one never
    // returns the other's entry.
    atlas.put("/home/search/good/result", RouteMeta.build(RouteType.ACTIVITY, SearchResultActivity.class, "/home/search/good/result", "home", new java.util.HashMap<String, Integer>(){{put("keywords", 8); put("coupon_id", 8); }}, -1, -2147483648));
  }
}
