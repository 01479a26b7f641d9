/*
 * Fills BindPhoneActivity's uid and token fields from the launching intent's extras under the keys
 * "uid" and "token". Each field keeps its current value when the intent has no extras or the key
 * is absent. BindPhoneActivity uses both when it submits the bind request.
 */
package mall.orange.mine.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BindPhoneActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BindPhoneActivity substitute = (BindPhoneActivity)target;
    substitute.uid = substitute.getIntent().getExtras() == null ? substitute.uid : substitute.getIntent().getExtras().getString("uid", substitute.uid);
    substitute.token = substitute.getIntent().getExtras() == null ? substitute.token : substitute.getIntent().getExtras().getString("token", substitute.token);
  }
}
