/*
 * Fills the annotated field of WithdrawToAccountActivity from its launching intent: the int extra
 * "type" goes into capitalType, and if the extra is absent the field keeps its current value, 2 by
 * default.
 */
package mall.orange.mine.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class WithdrawToAccountActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    WithdrawToAccountActivity substitute = (WithdrawToAccountActivity)target;
    substitute.capitalType = substitute.getIntent().getIntExtra("type", substitute.capitalType);
  }
}
