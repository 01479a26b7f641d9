package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

import mall.orange.ui.arouter.JsonServiceImpl;

/**
 * Providers of this module by the interface they serve: ARouter finds its SerializationService
 * (withObject and the Autowired injectors) here.
 */
public class ARouter$$Providers$$baseui implements IProviderGroup {

  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The key is the interface's full class name. The RouteMeta repeats the /service/json entry of
    // the service group, so change both together.
    providers.put("com.alibaba.android.arouter.facade.service.SerializationService", RouteMeta.build(RouteType.PROVIDER, JsonServiceImpl.class, "/service/json", "service", null, -1, -2147483648));
  }
}
