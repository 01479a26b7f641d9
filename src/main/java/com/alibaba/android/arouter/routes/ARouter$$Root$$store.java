/*
 * Registers one route group, "store", in the caller's map from group name to IRouteGroup class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$store implements IRouteRoot {

  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // A later put under the key "store" would replace this class.
    routes.put("store", ARouter$$Group$$store.class);
  }
}
