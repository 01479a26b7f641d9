/*
 * Fills the caller's map from route group name to the IRouteGroup class for that group, here
 * "common" and "service".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$baseui implements IRouteRoot {

  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // Map.put replaces any class already stored under the same group name.
    routes.put("common", ARouter$$Group$$common.class);
    routes.put("service", ARouter$$Group$$service.class);
  }
}
