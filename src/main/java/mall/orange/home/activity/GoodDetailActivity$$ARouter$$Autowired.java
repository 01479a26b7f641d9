/*
 * Copies the "id" int extra from the launching Intent of a GoodDetailActivity into its id_2 field,
 * and keeps the field's current value when the extra is missing.
 */
package mall.orange.home.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class GoodDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    GoodDetailActivity substitute = (GoodDetailActivity)target;
    // The key is "id" while the field is id_2, so callers must put the value under "id".
    substitute.id_2 = substitute.getIntent().getIntExtra("id", substitute.id_2);
  }
}
