/*
 * Adds the route groups "friend" and "home" to the caller's map, storing group classes rather than
 * instances.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$home implements IRouteRoot {

  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // Only these keys are written; entries under other names stay as they were.
    routes.put("friend", ARouter$$Group$$friend.class);
    routes.put("home", ARouter$$Group$$home.class);
  }
}
