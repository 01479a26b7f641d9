/*
 * Copies the "index" int extra of the launching intent into HomeActivity's index field, keeping
 * the field's current value when the extra is absent; ARouter passes the activity to inject.
 */
package mall.orange.shop.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class HomeActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    HomeActivity substitute = (HomeActivity)target;
    substitute.index = substitute.getIntent().getIntExtra("index", substitute.index);
  }
}
