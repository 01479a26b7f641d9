/*
 * Sets a StoreOrderListActivity's type from the "type" string extra of the intent that launched
 * it.
 */
package mall.orange.store.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class StoreOrderListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    StoreOrderListActivity substitute = (StoreOrderListActivity)target;
    // Keeps the current type when the intent has no extras bundle, or when getString finds no such
    // key.
    substitute.type = substitute.getIntent().getExtras() == null ? substitute.type : substitute.getIntent().getExtras().getString("type", substitute.type);
  }
}
