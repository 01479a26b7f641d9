package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

import mall.orange.ui.widget.scanner.ScannerDelegate;

/**
 * Routes of the "common" group: path to its screen, read when the group is first asked for.
 */
public class ARouter$$Group$$common implements IRouteGroup {

  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/common/scanner", RouteMeta.build(RouteType.ACTIVITY, ScannerDelegate.class, "/common/scanner", "common", null, -1, -2147483648));
  }
}
