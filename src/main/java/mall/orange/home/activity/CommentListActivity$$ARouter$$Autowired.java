/*
 * Fills CommentListActivity's id from the launching Intent's "id" int extra; inject must receive
 * that activity type, or the cast fails.
 */
package mall.orange.home.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CommentListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CommentListActivity substitute = (CommentListActivity)target;
    // Using the field as the default leaves id unchanged when the extra is absent.
    substitute.id = substitute.getIntent().getIntExtra("id", substitute.id);
  }
}
