/*
 * Copies the "order_id" int extra from the launching Intent of a FriendPayActivity into its
 * order_id field, and keeps the field's current value when the extra is absent.
 */
package mall.orange.home.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class FriendPayActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The serialization service is looked up first, before the target is cast.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FriendPayActivity substitute = (FriendPayActivity)target;
    substitute.order_id = substitute.getIntent().getIntExtra("order_id", substitute.order_id);
  }
}
