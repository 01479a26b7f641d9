/*
 * Fills AddressAddActivity's id from the launching Intent's "id" int extra; inject must receive
 * that activity type, or the cast fails.
 */
package mall.orange.home.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AddressAddActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AddressAddActivity substitute = (AddressAddActivity)target;
    // Passing the current field as the default keeps id unchanged when the Intent has no "id"
    // extra.
    substitute.id = substitute.getIntent().getIntExtra("id", substitute.id);
  }
}
