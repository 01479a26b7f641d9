/*
 * Copies the integer extra "activity_id" from the target activity's launching Intent into its
 * activity_id field during ARouter injection. If the extra is absent, the field keeps the value it
 * already had.
 */
package mall.orange.mine.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MineLuckListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MineLuckListActivity substitute = (MineLuckListActivity)target;
        substitute.activity_id = substitute.getIntent().getIntExtra("activity_id", substitute.activity_id);
  }
}
