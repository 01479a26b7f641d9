/*
 * Fills the activity's waitClearing field from the launching intent's "money" extra when ARouter
 * injects it, and keeps the field's current value if the intent has no extras or no such key.
 */
package mall.orange.store.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class StoreClearingRecordActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    StoreClearingRecordActivity substitute = (StoreClearingRecordActivity)target;
    substitute.waitClearing = substitute.getIntent().getExtras() == null ? substitute.waitClearing : substitute.getIntent().getExtras().getString("money", substitute.waitClearing);
  }
}
