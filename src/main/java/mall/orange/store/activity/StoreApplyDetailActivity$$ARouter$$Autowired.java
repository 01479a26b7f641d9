/*
 * Sets the apply detail screen's data field by casting the launch intent's "data" serializable
 * extra to the application item type; a missing extra leaves data null.
 */
package mall.orange.store.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

import mall.orange.store.api.StoreApplyApi;

public class StoreApplyDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    StoreApplyDetailActivity substitute = (StoreApplyDetailActivity)target;
    substitute.data = (StoreApplyApi.StoreAppInfo.Items) substitute.getIntent().getSerializableExtra("data");
  }
}
