/*
 * Sets suggestId of a SuggestDetailActivity from the int extra "id" of its Intent, and keeps the
 * field's current value when that extra is absent.
 */
package mall.orange.mine.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SuggestDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SuggestDetailActivity substitute = (SuggestDetailActivity)target;
    substitute.suggestId = substitute.getIntent().getIntExtra("id", substitute.suggestId);
  }
}
