/*
 * Copies the "title" and "paramsId" string extras from a SortConfigDelegate's launch intent into
 * its fields. When the intent has no extras or lacks a key, the field keeps its current value.
 */
package mall.orange.home.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SortConfigDelegate$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast means target must be a SortConfigDelegate.
    SortConfigDelegate substitute = (SortConfigDelegate)target;
    substitute.title = substitute.getIntent().getExtras() == null ? substitute.title : substitute.getIntent().getExtras().getString("title", substitute.title);
    substitute.paramsId = substitute.getIntent().getExtras() == null ? substitute.paramsId : substitute.getIntent().getExtras().getString("paramsId", substitute.paramsId);
  }
}
