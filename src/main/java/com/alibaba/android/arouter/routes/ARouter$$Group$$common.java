/*
 * Fills the common group's route table with three activity routes, each keyed by the same path
 * string it passes to RouteMeta.build, with "common" as the group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

import mall.orange.ui.activity.BrowserActivity;
import mall.orange.ui.activity.VideoPlayActivity;
import mall.orange.ui.widget.scanner.ScannerDelegate;

/**
 * Routes of the "common" group: path to its screen, read when the group is first asked for.
 */
public class ARouter$$Group$$common implements IRouteGroup {

  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/common/play/video", RouteMeta.build(RouteType.ACTIVITY, VideoPlayActivity.class, "/common/play/video", "common", null, -1, -2147483648));
    atlas.put("/common/scanner", RouteMeta.build(RouteType.ACTIVITY, ScannerDelegate.class, "/common/scanner", "common", null, -1, -2147483648));
    // The anonymous HashMap subclass fills itself in its initializer, mapping each of four
    // parameter names to the integer code RouteMeta keeps; the two routes above pass null instead.
    atlas.put("/common/webview/webview", RouteMeta.build(RouteType.ACTIVITY, BrowserActivity.class, "/common/webview/webview", "common", new HashMap<String, Integer>(){{put("data", 8); put("toolbar", 0); put("title", 8); put("url", 8); }}, -1, -2147483648));
  }
}
