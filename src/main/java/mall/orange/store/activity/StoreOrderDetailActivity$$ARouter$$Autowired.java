/*
 * Fills a StoreOrderDetailActivity's orderId and uid from the "order_id" and "uid" int extras of
 * the intent that launched it.
 */
package mall.orange.store.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class StoreOrderDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    StoreOrderDetailActivity substitute = (StoreOrderDetailActivity)target;
    // A missing extra falls back to the field's current value, so that field is left unchanged.
    substitute.orderId = substitute.getIntent().getIntExtra("order_id", substitute.orderId);
    substitute.uid = substitute.getIntent().getIntExtra("uid", substitute.uid);
  }
}
