package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * Routes of the "store" group: path to its screen, read when the group is first asked for.
 */
public class ARouter$$Group$$store implements IRouteGroup {

  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
  }
}
